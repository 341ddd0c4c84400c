package unnamed;

public final class NullChecks {
  /**
   * Returns value unchanged when it is not null. Otherwise it hands str to NullChecks2.throwNpe.
   */
  public static <T> T requireNonNull(T value, String str) {
    if(value == null) {
      NullChecks2.throwNpe(str);
    }

    return value;
  }

  /** Same as requireNonNull. */
  public static <T> T checkNotNull(T value, String str) {
    return requireNonNull(value, str);
  }

  /** Always throws, through NullChecks2.throwNpe. */
  public static void throwNpe(String str) {
    NullChecks2.throwNpe(str);
  }

  /** Same as throwNpe. */
  public static void fail(String str) {
    NullChecks2.throwNpe(str);
  }
}
