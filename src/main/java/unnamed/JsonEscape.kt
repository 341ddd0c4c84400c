/*
 * The init block builds two tables indexed by character code. ESCAPES holds the full escape text
 * for each character that needs one, and ESCAPE_FLAGS holds a marker byte for the same characters.
 * escapeTo writes a quoted string, copying runs of plain characters in bulk and replacing each
 * escaped character with its table entry. parseBoolean accepts true or false in any letter case
 * and returns null for anything else.
 */
package unnamed

object JsonEscape {
    val ESCAPES: Array<String?>
    val ESCAPE_FLAGS: ByteArray

    /**
     * Only the low four bits are used, giving a lowercase hex character; for example 11 gives 'b'
     * and 0x1f gives 'f'.
     */
    fun hexDigit(value: Int): Char {
        val digit = value and 0xf
        return (if (digit < 10) '0' + digit else 'a' + (digit - 10))
    }

    fun escapeTo(builder: StringBuilder, value: String) {
        builder.append('"')
        var start = 0
        value.forEachIndexed { i, ch ->
            if (ch.code < ESCAPES.size && ESCAPES[ch.code] != null) {
                // The plain run from start up to i is flushed first, then the escape, and start
                // moves past the escaped character.
                builder.append(value, start, i)
                builder.append(ESCAPES[ch.code])
                start = i + 1
            }
        }
        if (start != 0) {
            // 只有在出现转义字符时才需要补齐后续未处理区间。
            builder.append(value, start, value.length)
        } else {
            builder.append(value)
        }
        builder.append('"')
    }

    fun parseBoolean(token: String): Boolean? {
        return when {
            token.equals("true", ignoreCase = true) -> true
            token.equals("false", ignoreCase = true) -> false
            else -> null
        }
    }

    init {
        ESCAPES = arrayOfNulls<String>(0x5d)
        for (i in 0..0x1f) {
            ESCAPES[i] = "\\u" + hexDigit(i shr 12) + hexDigit(i shr 8) + hexDigit(i shr 4) + hexDigit(i)
        }
        ESCAPES['"'.code] = "\\\""
        ESCAPES['\\'.code] = "\\\\"
        ESCAPES['\t'.code] = "\\t"
        ESCAPES['\b'.code] = "\\b"
        ESCAPES['\n'.code] = "\\n"
        ESCAPES['\r'.code] = "\\r"
        ESCAPES['\u000C'.code] = "\\f"
        ESCAPE_FLAGS = ByteArray(0x5d)
        for (i in 0..0x1f) {
            // Control characters are marked with 1; the assignments below then store, for the
            // quote, the backslash and the named controls, the character that follows the
            // backslash in ESCAPES.
            ESCAPE_FLAGS[i] = 1
        }
        ESCAPE_FLAGS['"'.code] = '"'.code.toByte()
        ESCAPE_FLAGS['\\'.code] = '\\'.code.toByte()
        ESCAPE_FLAGS['\t'.code] = 't'.code.toByte()
        ESCAPE_FLAGS['\b'.code] = 'b'.code.toByte()
        ESCAPE_FLAGS['\n'.code] = 'n'.code.toByte()
        ESCAPE_FLAGS['\r'.code] = 'r'.code.toByte()
        ESCAPE_FLAGS['\u000C'.code] = 'f'.code.toByte()
    }
}
