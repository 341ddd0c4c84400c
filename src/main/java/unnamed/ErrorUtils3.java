/*
 * Throws IllegalArgumentException carrying the buffer's current text; it never returns normally.
 */
package unnamed;

public final class ErrorUtils3 {

  public static void fail(StringBuffer reason) {
    String message = reason.toString();
    throw new IllegalArgumentException(message);
  }
}
