/*
 * Treats the bit patterns of signed Int and Long values as unsigned when converting them to Double
 * or a string and when comparing them.
 */
package unnamed

internal object UnsignedLongs {

    /**
     * The top 53 bits are shifted down to a positive value and scaled back by 2048, and then the
     * low 11 bits are added.
     */
    fun unsignedLongToDouble(longValue: Long): Double =
        longValue.ushr(11).toDouble() * 2048 + (longValue and 2047L).toDouble()

    fun unsignedLongToString(longValue: Long, radix: Int): String {
        if (longValue >= 0) {
            return longValue.toString(radix)
        }
        // Divide by two to make it positive, then adjust remainder and quotient after dividing
        val radixLong = radix.toLong()

        // Halving with ushr makes the value positive. For -1 in radix 10, this gives quotient
        // 1844674407370955160 and remainder 15, which is then adjusted to 5 and
        // 1844674407370955161.
        var quotient = ((longValue ushr 1) / radixLong) shl 1
        var remainder = longValue - quotient * radixLong

        if (remainder >= radixLong) {
            remainder -= radixLong
            quotient++
        }

        return quotient.toString(radix) + remainder.toString(radix)
    }

    fun compareUnsignedInts(int1: Int, int2: Int): Int {
        val signFlip = Int.MIN_VALUE
        // Flipping the sign bit maps unsigned order onto signed order, so -1 compares above 0.
        return (int1 xor signFlip).compareTo(int2 xor signFlip)
    }

    fun compareUnsignedLongs(long1: Long, long2: Long): Int {
        val signFlip = Long.MIN_VALUE
        return (long1 xor signFlip).compareTo(long2 xor signFlip)
    }
}
