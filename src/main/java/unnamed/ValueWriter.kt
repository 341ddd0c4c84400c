package unnamed

/**
 * Writes primitive values and strings to a [zu2] sink.
 */
open class ValueWriter(val sink: zu2) {

    /**
     * Flag set by [enable] and cleared by [disable] and [reset].
     */
    var isEnabled = true

    /**
     * Sets the enabled flag.
     */
    open fun enable() {
        isEnabled = true
    }

    /**
     * Clears the enabled flag.
     */
    open fun disable() {
        isEnabled = false
    }

    open fun writeByte(value: Byte) {
        // Byte, Short and Int are widened and written as Long, so every integer takes one sink
        // path.
        sink.writeLong(value.toLong())
    }

    fun writeChar(value: Char) {
        sink.a(value)
    }

    open fun writeDouble(value: Double) {
        // Floating values and booleans are written as toString text, e.g. 1.5 becomes "1.5".
        sink.c(value.toString())
    }

    open fun writeFloat(value: Float) {
        sink.c(value.toString())
    }

    open fun writeInt(value: Int) {
        sink.writeLong(value.toLong())
    }

    open fun writeLong(value: Long) {
        sink.writeLong(value)
    }

    fun writeStringValue(value: String) {
        sink.c(value)
    }

    open fun writeShort(value: Short) {
        sink.writeLong(value.toLong())
    }

    open fun writeBoolean(value: Boolean) {
        sink.c(value.toString())
    }

    open fun writeName(value: String) {
        // Names go through sink.b, apart from value text written with c.
        sink.b(value)
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onBegin() {

    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onEnd() {

    }

    /**
     * Clears the enabled flag.
     */
    open fun reset() {
        // Leaves the writer disabled, like disable; enable sets the flag again.
        isEnabled = false
    }
}
