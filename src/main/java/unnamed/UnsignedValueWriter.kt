/*
 * Writes byte, short, int and long values as unsigned decimal text, so byte -1 becomes "255" and
 * int -1 becomes "4294967295". With wrapLines set, the text goes through writeName; otherwise it
 * goes through writeStringValue.
 */
package unnamed

internal class UnsignedValueWriter(
    sink: JsonWriter,
    @JvmField val wrapLines: Boolean
) : ValueWriter(sink) {

    override fun writeByte(value: Byte) {
        val unsigned = value.toUByte().toString()
        if (wrapLines) writeName(unsigned) else writeStringValue(unsigned)
    }

    override fun writeShort(value: Short) {
        val unsigned = value.toUShort().toString()
        if (wrapLines) writeName(unsigned) else writeStringValue(unsigned)
    }


    override fun writeInt(value: Int) {
        val unsigned = value.toUInt().toString()
        if (wrapLines) writeName(unsigned) else writeStringValue(unsigned)
    }

    override fun writeLong(value: Long) {
        val unsigned = value.toULong().toString()
        if (wrapLines) writeName(unsigned) else writeStringValue(unsigned)
    }
}
