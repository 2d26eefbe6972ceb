/*
 * A button that always uses AppStatus's regular typeface. Each constructor sets it after super has
 * applied XML attributes and style, so the regular font replaces any typeface those set.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SimpleFontButton extends AppCompatButton {
    public SimpleFontButton(Context context) {
        super(context);
        setTypeface(AppStatus.getRegularTypeface(context));
    }

    public SimpleFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppStatus.getRegularTypeface(context));
    }

    public SimpleFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(AppStatus.getRegularTypeface(context));
    }
}
