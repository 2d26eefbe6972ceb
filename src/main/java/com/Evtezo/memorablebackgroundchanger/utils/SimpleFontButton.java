package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Every constructor applies the regular typeface from AppStatus, whether the button is inflated or
 * built in code.
 */
public class SimpleFontButton extends AppCompatButton {
    public SimpleFontButton(Context context) {
        super(context);
        setTypeface(AppStatus.getRegularTypeface(context));
    }

    public SimpleFontButton(Context context, AttributeSet set) {
        super(context, set);
        setTypeface(AppStatus.getRegularTypeface(context));
    }

    public SimpleFontButton(Context context, AttributeSet set, int i) {
        super(context, set, i);
        setTypeface(AppStatus.getRegularTypeface(context));
    }
}
