package com.Evtezo.memorablebackgroundchanger.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context) {
        super(context);
    }

    public CustomSquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Height is set to the width spec, so the layout is always square whatever height the
        // parent offers.
        setMeasuredDimension(i, i);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        // Width is passed as the height too, so size-change handling sees a square.
        super.onSizeChanged(i, i, i3, i4);
    }
}
