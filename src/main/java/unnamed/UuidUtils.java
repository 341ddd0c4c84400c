/*
 * Formats strings in the English locale, and shortens UUIDs built on the Bluetooth base UUID to a
 * 0x-prefixed four-digit hex form.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

public class UuidUtils {

    /**
     * Locale.ENGLISH keeps the formatted digits and separators the same whatever the device's
     * locale.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    /**
     * A null UUID gives an empty string. For example, 0000180d-0000-1000-8000-00805f9b34fb has the
     * base suffix, so its first group "0000180d" loses its first four digits and the result is
     * "0x180D". The first four digits are dropped without any check, so 1234180d with the same
     * suffix also gives "0x180D". Any other suffix returns the full UUID string.
     */
    public static String toShortHex(UUID u) {
        if (u == null) {
            return "";
        }
        String[] splitStr = u.toString().split("-", 2);
        if (splitStr.length != 2) {
            return u.toString();
        } else if (!splitStr[1].equalsIgnoreCase("0000-1000-8000-00805F9B34FB")) {
            return u.toString();
        } else {
            String shortStr = splitStr[0];
            if (shortStr.length() != 8) {
                return u.toString();
            } else {
                shortStr = shortStr.substring(4);
                return format("0x%s", shortStr.toUpperCase(Locale.getDefault()));
            }
        }
    }

}
