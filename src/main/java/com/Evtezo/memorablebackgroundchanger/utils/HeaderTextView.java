package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Every constructor applies the header typeface from AppStatus. Instances inflated from XML and
 * instances built in code therefore look the same.
 */
public class HeaderTextView extends AppCompatTextView {
    public HeaderTextView(Context context) {
        super(context);
        setTypeface(AppStatus.getHeaderTypeface(context));
    }

    public HeaderTextView(Context context, AttributeSet set) {
        super(context, set);
        setTypeface(AppStatus.getHeaderTypeface(context));
    }

    public HeaderTextView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        setTypeface(AppStatus.getHeaderTypeface(context));
    }
}
