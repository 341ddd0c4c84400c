package unnamed;

public final class IndexErrors {

    /**
     * Throws an IndexOutOfBoundsException for the index.
     * @param start prefix
     * @param index the index
     * @param middle middle
     * @param end end
     * @throws IndexOutOfBoundsException always thrown
     */
    public static void throwIndexError(String start, int index, Object middle, int end) {
        // The message is start, index, middle and end joined as given, then ')'. For example
        // "Index: ", 5, ", Size(", 3 gives "Index: 5, Size(3)".
        StringBuilder sb = new StringBuilder(start);
        sb.append(index);
        sb.append(middle);
        sb.append(end);
        sb.append(')');
        throw new IndexOutOfBoundsException(sb.toString());
    }

}
