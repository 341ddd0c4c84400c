/*
 * Opens EXIF metadata for a file path, reporting a null path instead of opening it.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;

public final class ExifInterfaceFactory {
  public static ExifInterface open(String filename) throws IOException {
    if (filename != null) {
      return new ExifInterface(filename);
    }
    // If reportNull returns, the caller gets null rather than an exception.
    NullChecks2.reportNull("filename should not be null");
    return null;
  }
}
