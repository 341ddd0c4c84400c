/*
 * Tints the image with a colour filter and remembers the colour so that getCurrColor can return
 * it.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The scooter's lights picture, tinted with the colour currently set; 0 clears the tint.
 */
public class ScooterLightsView extends AppCompatImageView {
    private int currColor;

    public ScooterLightsView(Context context) {
        this(context, null);
    }

    public ScooterLightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrColor(int color) {
        currColor = color;
        if (color == 0) {
            clearColorFilter();
        } else {
            // SRC_ATOP recolours only the image's non-transparent pixels. A colour of 0, fully
            // transparent, is treated as no tint.
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public int getCurrColor() {
        return currColor;
    }
}
