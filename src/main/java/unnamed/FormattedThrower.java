/*
 * Builds a message with String.format and always throws it as an exception.
 */
package unnamed;

public final class FormattedThrower {
   public static void throwFormatted(String format, Object[] args) {
      String sb = String.format(format, args);
      throw new com.xiaomi.mipush.sdk.m.a(sb);
   }
}
