package unnamed;

public final class IllegalStateThrower {
  /**
   * Always throws. The message is prefix followed by both objects' string forms, with no separators.
   */
  public static void throwIllegalState(String prefix, Object first, Object second) {
    StringBuilder sb = new StringBuilder(prefix);
    sb.append(first);
    sb.append(second);
    throw new IllegalStateException(sb.toString());
  }
}
