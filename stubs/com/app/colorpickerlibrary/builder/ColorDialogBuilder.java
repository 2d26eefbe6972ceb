/*
 * Stand-in for the colour picker library (not served here): builds an AlertDialog around a
 * ColorWheelView; OK reports the selected colour to a ColorDialogClickListener.
 */
package com.app.colorpickerlibrary.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.colorpickerlibrary.ColorSelectedListener;
import com.app.colorpickerlibrary.ColorWheelView;

public class ColorDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorWheelView wheel;

    private ColorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        wheel = new ColorWheelView(context);
        builder.setView(wheel);
    }

    public static ColorDialogBuilder create(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder setInitialColor(int color) {
        wheel.setSelectedColor(color);
        return this;
    }

    /** Only FLOWER exists, so the type changes nothing. */
    public ColorDialogBuilder setWheelType(ColorWheelView.WheelType type) {
        return this;
    }

    public ColorDialogBuilder setDensity(int density) {
        wheel.setDensity(density);
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        wheel.setOnColorSelectedListener(listener);
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, final ColorDialogClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = wheel.getSelectedColor();
            listener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
