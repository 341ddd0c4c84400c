/*
 * Always throws ConversionException, with str followed directly by obj's string form as the
 * message and no separator between them.
 */
package unnamed;

import org.apache.commons.beanutils.ConversionException;

public final class ConversionThrower {
  public static void throwConversionError(String str, Object obj) {
    StringBuilder sb = new StringBuilder(str);
    sb.append(obj);
    throw new ConversionException(sb.toString());
  }
}
