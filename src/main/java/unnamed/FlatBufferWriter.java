/*
 * Writes one five-slot record into a BitStream: three ints and a short from the arguments, plus a
 * constant flag byte of 2. The puts happen between startFields and endFields, and buildRecord
 * returns whatever endFields returns.
 */
package unnamed;

public final class FlatBufferWriter extends CharsetHolder  {


	public static int buildRecord(BitStream builder, int field1, int field2, int field3, short shortField) {
		// five slots: flag byte at 0, ints at 1-3, short at 4
		builder.startFields(5);
		// Slots are filled in the order 3, 2, 1, 4, 0; each put passes its slot index explicitly.
		addField3(builder, field3);
		addField2(builder, field2);
		addField1(builder, field1);
		addShortField(builder, shortField);
		addFlag(builder);

		return endRecord(builder);
	}

	private static int endRecord(BitStream builder) {
		return builder.endFields();
	}

	private static void addField1(BitStream builder, int name) {
		builder.putInt(1, name);
	}

	private static void addField3(BitStream builder, int endTime) {
		builder.putInt(3, endTime);
	}

	private static void addField2(BitStream builder, int speed) {
		builder.putInt(2, speed);
	}

	private static void addShortField(BitStream builder, short cycle_type) {
		builder.putShort(4, cycle_type);
	}

	private static void addFlag(BitStream builder) {
		builder.putByte(0, (byte) 2);
	}
}
