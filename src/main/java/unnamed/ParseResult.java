/*
 * Parses a decimal or hexadecimal integer from a slice of a string. It returns the value with the
 * index just past the last digit read. It returns null when no digit is found or the value leaves
 * its allowed range.
 */
package unnamed;

public class ParseResult {
    public long value;
    public int end;

    public ParseResult(long value, int end) {
        this.value = value;
        this.end = end;
    }

    public int getEnd() {
        return this.end;
    }

    public int getIntValue() {
        return (int) this.value;
    }

    /**
     * Reads digits from offset up to max, with one leading sign when allowSign is set, stopping at
     * the first non-digit. Example: "-12x" from 0 gives value -12 and end 3. A lone sign gives
     * null.
     */
    public static ParseResult parseDecimal(String value, int offset, int max, boolean allowSign) {
        if (offset >= max) {
            return null;
        }
        int i = offset;
        char ch = value.charAt(i);
        boolean negative = false;
        if (allowSign) {
            if (ch == '-') {
                i++;
                negative = true;
            } else if (ch == '+') {
                i++;
            }
        }
        int numberStart = i;
        long result = 0;
        while (i < max) {
            ch = value.charAt(i);
            if (ch < '0' || ch > '9') {
                break;
            }
            // Negative values build downward so that -2147483648 fits; each step is checked
            // against the int range.
            if (negative) {
                result = (result * 10) - ((long) (ch - '0'));
                if (result < -2147483648L) {
                    return null;
                }
            } else {
                result = (result * 10) + ((long) (ch - '0'));
                if (result > 2147483647L) {
                    return null;
                }
            }
            i++;
        }
        if (i == numberStart) {
            return null;
        }
        return new ParseResult(result, i);
    }

    /**
     * Accepts upper- and lower-case hex digits with no prefix or sign and caps the value at 32
     * unsigned bits. So "ffffffff" gives 4294967295, which getIntValue turns into -1.
     */
    public static ParseResult parseHex(String value, int start, int end) {
        if (start >= end) {
            return null;
        }
        int i = start;
        long result = 0;
        while (i < end) {
            char ch = value.charAt(i);
            if (ch >= '0' && ch <= '9') {
                result = (result * 16) + (ch - '0');
            } else if (ch >= 'A' && ch <= 'F') {
                result = (result * 16) + ((ch - 'A') + 10);
            } else if (ch < 'a' || ch > 'f') {
                break;
            } else {
                result = (result * 16) + ((ch - 'a') + 10);
            }
            if (result > 4294967295L) {
                return null;
            }
            i++;
        }
        if (i == start) {
            return null;
        }
        return new ParseResult(result, i);
    }
}
