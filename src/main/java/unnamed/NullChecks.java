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
}
