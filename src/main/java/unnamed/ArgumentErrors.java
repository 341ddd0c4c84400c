package unnamed;

/**
 * Builds an error message from its parts and throws it as an {@link IllegalArgumentException}.
 */
public final class ArgumentErrors {

  /**
   * Never returns normally. The three parts are appended to sb in order, so sb is changed.
   */
  public static void throwIllegalArgument(StringBuilder sb, Object first,
      Object second, Object third) {
    sb.append(first);
    sb.append(second);
    sb.append(third);
    String finalMessage = sb.toString();
    throw new IllegalArgumentException(finalMessage);
  }
}
