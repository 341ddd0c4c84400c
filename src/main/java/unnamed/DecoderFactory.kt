package unnamed

/**
 * Picks an indenting writer when the settings ask for indented output.
 */
public fun create(writer: JsonWriter2, json: Json): ValueWriter {
    // Only indented settings get the IndentingWriter; every other setting uses the plain
    // ValueWriter.
    return if (json.settings().isIndented()) IndentingWriter(writer, json) else ValueWriter(writer)
}
