package unnamed;

import java.util.Locale;

/**
 * Frames an LQ scooter command: the hex of "55", id, length and payload, followed by its check
 * byte, the inverted XOR of all the bytes before it ("550400" gives "550400AE").
 */
public final class CommandEncoder {

    private CommandEncoder() {
    }

    public static String encode(String hex) {
        int check = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            check ^= Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return hex.toUpperCase(Locale.ROOT) + String.format(Locale.ROOT, "%02X", ~check & 0xFF);
    }
}
