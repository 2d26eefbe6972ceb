/*
 * Stand-in for the colour picker library (not served here): the picker dialog's positive button.
 */
package com.app.colorpickerlibrary.builder;

import android.content.DialogInterface;

public interface ColorDialogClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
