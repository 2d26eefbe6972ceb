/*
 * Stand-in for the colour picker library (not served here): told the colour under the finger.
 */
package com.app.colorpickerlibrary;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
