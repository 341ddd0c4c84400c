package unnamed;

public final class IndexErrorThrower {
  /**
   * Always throws. The index is appended to str, so "index: " and 5 give "index: 5".
   */
  public static void throwIndexError(String str, int index) {
    StringBuilder sb = new StringBuilder(str);
    sb.append(index);
    throw new StringIndexOutOfBoundsException(sb.toString());
  }
}
