/*
 * Receives an int color through two callbacks, onColorChange and onMoveUp.
 */
package com.melvivan.widget.colorpicker;

public interface ColorPickerListener {
    void onColorChange(int color);

    void onMoveUp(int color);
}
