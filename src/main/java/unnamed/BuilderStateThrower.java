/*
 * Appends two values to a caller-supplied builder and throws IllegalStateException with the
 * combined text.
 */
package unnamed;

public final class BuilderStateThrower {

  public static void fail(final StringBuilder sb, final Object arg1, final Object arg2) {
    sb.append(arg1);
    sb.append(arg2);
    final String message = sb.toString();
    throw new IllegalStateException(message);
  }

}
