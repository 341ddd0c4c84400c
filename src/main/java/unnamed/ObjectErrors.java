package unnamed;

public final class ObjectErrors {
  /**
   * Always throws. The message is the builder's existing text followed by value.
   */
  public static void fail(StringBuilder builder, Object value) {
    builder.append(value);
    String message = builder.toString();
    throw new IllegalArgumentException(message);
  }
}
