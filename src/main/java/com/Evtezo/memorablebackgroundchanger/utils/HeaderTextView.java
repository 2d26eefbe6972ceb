/*
 * A TextView that always uses the header typeface from AppStatus. Each constructor sets it after
 * super has applied XML attributes and style, so it replaces any typeface those set.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HeaderTextView extends AppCompatTextView {
    public HeaderTextView(Context context) {
        super(context);
        setTypeface(AppStatus.getHeaderTypeface(context));
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppStatus.getHeaderTypeface(context));
    }

    public HeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(AppStatus.getHeaderTypeface(context));
    }
}
