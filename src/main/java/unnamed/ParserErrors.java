package unnamed;

import com.google.android.exoplayer2.ParserException;

/** Utility class to handle errors thrown by the media parser. */
public final class ParserErrors {

  /**
   * Throws a {@link ParserException} whose message is {@code bitstreamType} followed by
   * {@code value}.
   */
  public static void fail(String bitstreamType, int value) throws ParserException {
    // No separator is added: fail("type=", 3) throws with message "type=3".
    String message = new StringBuilder(bitstreamType).append(value).toString();
    throw new ParserException(message);
  }
}
