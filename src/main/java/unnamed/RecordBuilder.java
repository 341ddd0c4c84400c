/*
 * Writes a message record into a BitStream as one startRecord/endRecord bracket. In that bracket
 * it places two longs, five ints, a short and a byte at fixed field indexes.
 */
package unnamed;

public final class RecordBuilder extends CharsetHolder {

    /**
     * 写入一条record的全部字段
     */
    public static int writeRecord(
            BitStream bs,
            long ts,
            long utc,
            int fromUid,
            int toUid,
            int groupId,
            int msgCate,
            int msgType,
            short msgLen,
            byte msgCont) {
        // Each value goes to a fixed index: ts 0, utc 1, fromUid 2, toUid 3, groupId 4, msgCate 5,
        // msgType 6, msgLen 7, msgCont 8.
        bs.startRecord(10);

        // The longs are written first, then the ints, the short and the byte, so values are
        // written from widest to narrowest rather than by index.
        addUtc(bs, utc);
        addTs(bs, ts);
        addIntField(bs, 6, msgType);
        addIntField(bs, 5, msgCate);
        addIntField(bs, 4, groupId);
        addIntField(bs, 3, toUid);
        addIntField(bs, 2, fromUid);
        addShortField(bs, 7, msgLen);
        addByteField(bs, 8, msgCont);

        // The caller receives whatever int the stream's endRecord returns.
        return finishRecord(bs);
    }

    private static int finishRecord(BitStream bs) {
        return bs.endRecord();
    }

    public static void addTs(BitStream bs, long ts) {
        bs.putLong(0, ts);
    }

    public static void addUtc(BitStream bs, long utc) {
        bs.putLong(1, utc);
    }

    private static void addIntField(BitStream bs, int index, int value) {
        bs.putInt(index, value);
    }

    private static void addShortField(BitStream bs, int index, short value) {
        bs.putShort(index, value);
    }

    private static void addByteField(BitStream bs, int index, byte value) {
        bs.putByte(index, value);
    }
}
