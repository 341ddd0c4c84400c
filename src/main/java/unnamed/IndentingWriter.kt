package unnamed

/**
 * Pretty-printing writer: each new item starts on a new line, indented by the current nesting level.
 */
internal class IndentingWriter(
    sink: JsonWriter,
    private val options: JsonFormat
) : ValueWriter(sink) {
    private var indentLevel = 0

    override fun enable() {
        setEnabled(true)
        indentLevel++
    }

    /**
     * Starts a new line, then writes the configured indent once per nesting level; at level zero
     * only the newline is written.
     */
    override fun disable() {
        setEnabled(false)
        writeStringValue("\n")
        for (i in 0..<indentLevel)
            writeStringValue(options.configuration().indent())
    }

    /**
     * Right after enable, this only clears the flag and writes no newline.
     */
    override fun reset() {
        if (isEnabled()) setEnabled(false)
        else disable()
    }

    override fun onBegin() {
        writeChar(' ')
    }

    override fun onEnd() {
        indentLevel--
    }
}
