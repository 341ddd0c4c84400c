/*
 * Writes eight int values into a BitStream object and returns the int produced by endObject. Each
 * value goes to the slot index matching its parameter, through addOffset. startObject must come
 * before the writes and endObject must come last.
 */
package unnamed;

public final class FieldPacker extends CharsetHolder {
  private static int finish(BitStream stream) {
    return stream.endObject();
  }

  public static int writeFields(
    BitStream bitStream,
    int field0,
    int field1,
    int field2,
    int field3,
    int field4,
    int field5,
    int field6,
    int field7
  ) {
    // The count of 8 matches slot indexes 0 to 7. The writes below go in descending order, from
    // slot 7 down to slot 0.
    bitStream.startObject(8);
    writeField7(bitStream, field7);
    writeField6(bitStream, field6);
    writeField5(bitStream, field5);
    writeField4(bitStream, field4);
    writeField3(bitStream, field3);
    writeField2(bitStream, field2);
    writeField1(bitStream, field1);
    writeField0(bitStream, field0);
    return finish(bitStream);
  }

  private static void writeField0(BitStream stream, int field0) {
    stream.addOffset(0, field0);
  }

  private static void writeField1(BitStream stream, int field1) {
    stream.addOffset(1, field1);
  }

  private static void writeField2(BitStream stream, int field2) {
    stream.addOffset(2, field2);
  }

  private static void writeField3(BitStream stream, int field3) {
    stream.addOffset(3, field3);
  }

  private static void writeField4(BitStream stream, int field4) {
    stream.addOffset(4, field4);
  }

  private static void writeField5(BitStream stream, int field5) {
    stream.addOffset(5, field5);
  }

  private static void writeField6(BitStream stream, int field6) {
    stream.addOffset(6, field6);
  }

  private static void writeField7(BitStream stream, int field7) {
    stream.addOffset(7, field7);
  }
}
