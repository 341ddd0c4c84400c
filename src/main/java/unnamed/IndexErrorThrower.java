package unnamed;

public final class IndexErrorThrower {
  /**
   * Always throws. The index is appended to prefix, so "index: " and 5 give "index: 5".
   */
  public static void throwIndexError(String prefix, int index) {
    StringBuilder sb = new StringBuilder(prefix);
    sb.append(index);
    throw new StringIndexOutOfBoundsException(sb.toString());
  }
}
