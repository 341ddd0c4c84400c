package unnamed;

public final class ObjectErrors {
  /**
   * Always throws. The message is the builder's existing text followed by obj.
   */
  public static void fail(StringBuilder builder, Object obj) {
    builder.append(obj);
    String message = builder.toString();
    throw new IllegalArgumentException(message);
  }
}
