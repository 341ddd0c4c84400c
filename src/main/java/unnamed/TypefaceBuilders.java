/*
 * Wraps the Typeface.Builder constructor so a builder can be created from a font file.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.File;

public final class TypefaceBuilders {

    public static Typeface.Builder createBuilder(final File file) {
        return new Typeface.Builder(file);
    }
}
