package unnamed;

public final class NullChecks {
  /**
   * Returns value unchanged when it is not null. Otherwise it hands message to NullChecks2.throwNpe.
   */
  public static <T> T requireNonNull(T value, String message) {
    if(value == null) {
      NullChecks2.throwNpe(message);
    }

    return value;
  }

  /** Same as requireNonNull. */
  public static <T> T checkNotNull(T value, String message) {
    return requireNonNull(value, message);
  }

  /** Always throws, through NullChecks2.throwNpe. */
  public static void throwNpe(String message) {
    NullChecks2.throwNpe(message);
  }

  /** Same as throwNpe. */
  public static void fail(String message) {
    NullChecks2.throwNpe(message);
  }
}
