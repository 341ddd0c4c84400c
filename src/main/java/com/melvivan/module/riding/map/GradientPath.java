/*
 * Holds one drawable route section: its path, plus the gradient's start and end colours and
 * coordinates.
 */
package com.melvivan.module.riding.map;

import android.graphics.Path;

public class GradientPath {
    public Path path;
    public int startColor;
    public int endColor;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
}
