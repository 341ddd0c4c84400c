package unnamed;

public final class IllegalStateThrower {
  /**
   * Always throws. The message is str followed by both objects' string forms, with no separators.
   */
  public static void throwIllegalState(String str, Object obj, Object obj2) {
    StringBuilder sb = new StringBuilder(str);
    sb.append(obj);
    sb.append(obj2);
    throw new IllegalStateException(sb.toString());
  }
}
