/*
 * Reverses the byte order of an even-length hexadecimal string. reverseHexBytes swaps character
 * pairs, and reverseHexNumber parses the text as an unsigned 64-bit value and moves its bytes.
 */
package unnamed

class HexConverter {

    companion object {
        fun reverseHexBytes(hex: String): String? {
            // byte align
            if (hex.length % 2 != 0) {
                ThrowHelper2.throwIllegalArgument("Invalid hexadecimal string length.")
                return null
            }
            val builder = StringBuilder()
            // Walks the pairs from the end, so "A1B2C3" gives "C3B2A1".
            for (index in (hex.length - 2) downTo 0 step 2) {
                builder.append(hex[index])
                builder.append(hex[index + 1])
            }
            return builder.toString()
        }

        fun reverseHexNumber(hex: String): String? {
            // byte align
            if (hex.length % 2 != 0) {
                ThrowHelper2.throwIllegalArgument("Invalid hexadecimal string length.")
                return null
            }
            val number = hex.toULong(16)
            val bytes = hex.length / 2
            var reversed = 0UL
            for (byte in 0 until bytes) {
                val value = (number shr (byte * 8)) and 0xFFUL
                // Byte i moves to position bytes-1-i. For "0A0B", 0x0B shifts up 8 bits and 0x0A
                // goes to the bottom, giving 0x0B0A.
                reversed = reversed or (value shl ((bytes - byte - 1) * 8))
            }
            // padStart puts back the leading zeros that toString drops, so the result is "0b0a",
            // in lowercase.
            return reversed.toString(16).padStart(hex.length, '0')
        }
    }
}
