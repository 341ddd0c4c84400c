/*
 * Formats integers as hexadecimal text under a HexFormat and holds lookup tables for hex digits.
 * toHexString takes a fixed eight-digit path when the number format has no prefix or suffix and a
 * minimum length of 1. Otherwise it widens the value to Long and calls toHexStringLong. That
 * method sizes a buffer with checkedLength, then writes the prefix, padding zeros, digits and
 * suffix, using appendTo for the text pieces.
 */
package unnamed

@OptIn(ExperimentalStdlibApi::class)
object HexUtils {
    /**
     * Each entry packs the two digit chars of byte i, with the high digit in bits 8 to 15 and the
     * low digit in bits 0 to 7; for i = 0x3C the high part is '3' and the low part 'c'.
     */
    val HEX_LOWER_PAIRS: IntArray = IntArray(256) { i ->
        "0123456789abcdef"[i shr 4].code shl 8 or "0123456789abcdef"[i and 0xF].code
    }
    val HEX_UPPER_PAIRS: IntArray = IntArray(256) { i ->
        "0123456789ABCDEF"[i shr 4].code shl 8 or "0123456789ABCDEF"[i and 0xF].code
    }

    /**
     * Maps a char code to its digit value in either case, with -1 for any code that is not a hex
     * digit.
     */
    val HEX_DIGIT_VALUES_INT: IntArray = IntArray(256) { -1 }.apply {
        var currentValue = 0
        "0123456789abcdef".forEach {
            this[it.code] = currentValue++
        }
        currentValue = 0
        "0123456789ABCDEF".forEach {
            this[it.code] = currentValue++
        }

    }
    val HEX_DIGIT_VALUES_LONG: LongArray = LongArray(256) { -1L }.apply {
        var currentValue = 0L
        "0123456789abcdef".forEach {
            this[it.code] = currentValue++
        }
        currentValue = 0L
        "0123456789ABCDEF".forEach {
            this[it.code] = currentValue++
        }

    }
    fun checkedLength(length: Long): Int {
        if (length in 0..Int.MAX_VALUE) {
            return length.toInt()
        }
        throw IllegalArgumentException("The resulting string length is too big: " + length.toULong().toString())
    }

    /**
     * Returns the index just after the copied text; the also blocks run only for their write into
     * buffer.
     */
    fun appendTo(text: String, buffer: CharArray, from: Int): Int =
        when (text.length) {
            0 -> from
            1 -> from + 1.also {
                buffer[from] = text[0]
            }
            else -> from + text.length.also {
                text.toCharArray(buffer, from, 0, text.length)
            }
        }

    fun toHexString(n: Int, format: HexFormat = HexFormat.Default): String {
        val hexChars = if (format.upperCase) "0123456789ABCDEF" else "0123456789abcdef"

        if (format.number.run { prefix.isEmpty() && suffix.isEmpty() && minLength == 1 }) {
            val bytes = charArrayOf(
                hexChars[n shr 28 and 0xf], hexChars[n shr 24 and 0xf],
                hexChars[n shr 20 and 0xf], hexChars[n shr 16 and 0xf],
                hexChars[n shr 12 and 0xf], hexChars[n shr 8  and 0xf],
                hexChars[n shr  4 and 0xf], hexChars[n        and 0xf],
            )
            return if (format.number.removeLeadingZeros) {
                // Every four leading zero bits are one zero digit: n = 0x1F has 27, giving start 6
                // and "1f". n = 0 gives 8, capped at 7 so that "0" remains.
                val startIndex = (n.countLeadingZeroBits() shr 2).coerceAtMost(bytes.size - 1)
                bytes.concatToString(startIndex)
            } else {
                String(bytes)
            }
        }

        return toHexStringLong(
            n.toLong(),
            format.number,
            hexChars,
            Int.SIZE_BITS
        )
    }

    fun toHexStringLong(
        n: Long,
        format: HexFormat.NumberHexFormat,
        hexChars: String,
        bits: Int
    ): String {
        // bits must be a multiple of 4 so that it splits into whole hex digits.
        if ((bits and 0x03) != 0) {
            throw IllegalArgumentException("Failed requirement.")
        }

        val bytesSize = bits shr 2

        val minLength = format.minLength
        val missingZeros = (minLength - bytesSize).coerceAtLeast(0)

        val prefix = format.prefix
        val postfix = format.suffix
        val allowTrailingZeros = format.removeLeadingZeros

        val resultLength = checkedLength(prefix.length.toLong() + missingZeros + bytesSize + postfix.length)

        var writtenLength = 0
        val bytes = CharArray(resultLength).also {
            var index = appendTo(prefix, it, 0)

            if (missingZeros > 0) {
                val zeroChar = hexChars[0]
                val endIndex = index + missingZeros
                it.fill(zeroChar, index, endIndex)
                index = endIndex
            }
            var carry = allowTrailingZeros
            var byteIndex = bits
            repeat(bytesSize) { _ ->
                val byte = (n shr (byteIndex - 4) and 0xf).toInt()

                byteIndex -= 4
                // A zero digit is dropped only while every earlier digit was dropped and the
                // digits still to come meet minLength. For n = 0 with minLength 1, the last zero
                // is kept.
                carry = carry && byte == 0 && byteIndex shr 2 >= minLength

                if (!carry) {
                    it[index++] = hexChars[byte]
                }
            }
            writtenLength = appendTo(postfix, it, index)
        }

        // Leading zeros may have been skipped, leaving the buffer partly unused
        return if (writtenLength == resultLength) bytes.concatToString() else bytes.concatToString(0, writtenLength)
    }

}
