package unnamed;

/** Number parsing that falls back to a default instead of throwing. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** The int in text (surrounding spaces allowed), or def when there is none. */
    public static int parseInt(String text, int def) {
        if (text == null) return def;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
