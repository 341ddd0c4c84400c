package unnamed;

/** String helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The parts joined into one string, null parts written as "null". */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
