/*
 * Keeps a character array copied from the text when the object is built. Indexing, length and
 * subSequence all read that array. isEditable is only stored; no shown member reads it.
 */
package unnamed

/**
 * A character sequence over a copy of the given string's characters,
 * with a flag telling whether it may be edited.
 */
open class SelectorItemText(
    val text: String
) : CharSequence {
    var chars: CharArray
        private set
    
    init {
        // The array is a separate copy, so it is unaffected by what happens to other references to
        // the text.
        chars = text.toCharArray()
    }
    
    var isEditable: Boolean = true
    
    /**
     * Accepts indices 0 to size-1. Any other index, including any index on an empty string, throws
     * with both the index and the size in the message.
     */
    fun checkedCharAt(index: Int): Char {
        if (index < 0 || index >= chars.size) {
            throw IndexOutOfBoundsException("Index: $index, Size: ${chars.size}")
        }
        return chars[index]
    }
    
    override fun toString(): String {
        return String(chars)
    }
    
    val bufferLength: Int
        get() = chars.size
    
    override fun get(index: Int): Char {
        return checkedCharAt(index)
    }
    
    override val length: Int
        get() = bufferLength
    
    /**
     * The range is half-open: for "abcde", subSequence(1,3) copies 2 characters and returns "bc".
     * When start equals end, the result is an empty String.
     */
    override fun subSequence(start: Int, end: Int): CharSequence {
        if (start < 0 || end > chars.size || start > end) {
            throw IndexOutOfBoundsException("Start: $start, End: $end, Size: ${chars.size}")
        }
        val result = CharArray(end - start)
        System.arraycopy(chars, start, result, 0, end - start)
        return String(result)
    }
}
