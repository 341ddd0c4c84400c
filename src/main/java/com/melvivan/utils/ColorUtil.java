package com.melvivan.utils;

/** Colour conversions for the speed-coloured tracks. */
public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * HSB to RGB: hue in degrees (0 red, 120 green; taken modulo 360), saturation and brightness
     * 0..1. Returns {r, g, b}, each 0..255.
     */
    public static int[] hsb2rgb(float hue, float saturation, float brightness) {
        float h = ((hue % 360f) + 360f) % 360f / 60f;
        int sector = (int) Math.floor(h) % 6;
        float f = h - (float) Math.floor(h);
        float p = brightness * (1 - saturation);
        float q = brightness * (1 - saturation * f);
        float t = brightness * (1 - saturation * (1 - f));
        float r, g, b;
        switch (sector) {
            case 0: r = brightness; g = t; b = p; break;
            case 1: r = q; g = brightness; b = p; break;
            case 2: r = p; g = brightness; b = t; break;
            case 3: r = p; g = q; b = brightness; break;
            case 4: r = t; g = p; b = brightness; break;
            default: r = brightness; g = p; b = q; break;
        }
        return new int[]{Math.round(r * 255), Math.round(g * 255), Math.round(b * 255)};
    }
}
