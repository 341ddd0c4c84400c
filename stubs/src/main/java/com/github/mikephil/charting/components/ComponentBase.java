package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's ComponentBase: shown or not, text colour and size, offsets. */
public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = 0xff000000;
    protected float textSize = 10f, xOffset = 5f, yOffset = 5f;

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int c) {
        textColor = c;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float s) {
        // Stored as given: no 6..24 clamp or dp conversion, which the library applies.
        textSize = s;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setXOffset(float x) {
        xOffset = x;
    }

    public void setYOffset(float y) {
        yOffset = y;
    }
}
