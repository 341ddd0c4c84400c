/*
 * Writes one table of six slots into a BitStream and returns what endTable returns: a long in slot
 * 1, an int in slot 3, shorts in slots 5, 4 and 2, then the boolean.
 */
package unnamed;

/*
* Table writers
* */
public final class TableWriter extends CharsetHolder {


    private static int endTable(BitStream buffer) {
        return buffer.endTable();
    }

    /**
     * Parameter order differs from slot order: shortField goes to slot 2, shortField2 to slot 4
     * and secondShortField to slot 5.
     */
    public static int createTable(BitStream buffer, boolean boolSlot, long firstValue,
                           short shortField, int intField, short shortField2, short secondShortField) {
        buffer.startTable(6);
        addLongSlot1(buffer, firstValue);
        addIntSlot3(buffer, intField);
        addShortSlot5(buffer, secondShortField);
        addShortSlot4(buffer, shortField2);
        addShortSlot2(buffer, shortField);
        addBoolSlot(buffer, boolSlot);

        return endTable(buffer);
    }

    private static void addIntSlot3(BitStream buffer, int value) {
        buffer.addInt(3, value);
    }

    private static void addLongSlot1(BitStream buffer, long value) {
        buffer.addLong(1, value);
    }

    private static void addShortSlot2(BitStream buffer, short shortValue) {
        buffer.addShort(2, shortValue);
    }

    public static void addBoolSlot(BitStream buffer, boolean boolValue) {
        // addBoolean takes no slot index, unlike the other adders.
        buffer.addBoolean(boolValue);
    }

    public static void addShortSlot4(BitStream buffer, short shortValue) {
        buffer.addShort(4, shortValue);
    }

    public static void addShortSlot5(BitStream buffer, short shortValue) {
        buffer.addShort(5, shortValue);
    }

}
