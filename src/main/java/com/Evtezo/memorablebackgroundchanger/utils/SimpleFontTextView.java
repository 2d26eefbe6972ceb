/*
 * A TextView that always uses AppStatus's regular typeface. Each constructor sets it after super
 * has applied XML attributes and style, so it overrides any typeface given in layout XML.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SimpleFontTextView extends AppCompatTextView {
    public SimpleFontTextView(Context context) {
        super(context);
        setTypeface(AppStatus.getRegularTypeface(context));
    }

    public SimpleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppStatus.getRegularTypeface(context));
    }

    public SimpleFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(AppStatus.getRegularTypeface(context));
    }
}
