package unnamed;

/** Provides convenience functions to report errors. */
public class ErrorUtils4 {
  /**
   * Wraps {@link String#format} and throws an {@link IllegalArgumentException} with the
   * formatted message.
   */
  public static void fail(String format, Object... args) {
    // Never returns normally. A malformed format string throws IllegalFormatException instead.
    throw new IllegalArgumentException(String.format(format, args));
  }
}
