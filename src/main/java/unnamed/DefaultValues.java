/*
 * Returns first unless it is null, otherwise defaultObj, throwing NullPointerException when both
 * are null.
 */
package unnamed;

import java.util.Objects;

public final class DefaultValues {

  public static Object firstNonNull(Object first, Object defaultObj) {
    return first != null ? first : Objects.requireNonNull(defaultObj, "defaultObj");
  }
}
