/*
 * Turns a millisecond duration into clock text, and shows an hours field only when there is at
 * least one full hour.
 */
package unnamed;

import java.util.Locale;

public final class DurationFormatter {
    /**
     * Milliseconds are truncated to whole seconds. For example, 3 725 000 gives "1:02:05" and 65
     * 000 gives "1:05".
     */
    public static String formatDuration(long timeInMillis) {
        int totalSeconds = (int) (timeInMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        // Hours are not reduced modulo 24, so 90 000 000 ms gives 25:00:00.
        int hours = totalSeconds / 3600;
        if (hours > 0) return String.format(Locale.getDefault(), "%1$d:%2$02d:%3$02d", hours, minutes, seconds);
        else return String.format(Locale.getDefault(), "%1$d:%2$02d", minutes, seconds);
    }
}
