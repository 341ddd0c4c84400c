package unnamed;

import android.graphics.Path;

/** One path segment of the map overlay, stroked with a gradient from (f,g) in colour e to (b,c) in colour a. */
public class GradientPathSegment {
    public int a;
    public float b;
    public float c;
    public Path d;
    public int e;
    public float f;
    public float g;
}
