/*
 * Declares the sink that receives JSON output: chars, strings, property names and longs.
 */
package unnamed

internal interface JsonWriter2 {
    fun writeChar(char: Char)
    fun writeString(string: String)
    fun writeName(name: String)
    fun writeLong(long: Long)
}
