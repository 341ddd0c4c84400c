/*
 * Builds a Typeface.Builder that reads font data from an open file descriptor.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.FileDescriptor;

public final class TypefaceBuilderFactory {
  public static Typeface.Builder createBuilder(FileDescriptor descriptor) {
    return new Typeface.Builder(descriptor);
  }
}
