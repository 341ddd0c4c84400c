/*
 * Unchecked cast to MediaParser.InputReader; any other object throws ClassCastException.
 */
package unnamed;

import android.media.MediaParser;

public final class InputReaderCast {
  public static MediaParser.InputReader asInputReader(Object object) {
    return ((MediaParser.InputReader)object);
  }
}
