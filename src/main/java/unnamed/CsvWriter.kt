package unnamed

import java.io.IOException
import java.io.Writer

/** Writes rows of a CSV file: fields joined by commas, quoted when they hold a comma, quote or line break. */
class CsvWriter(private val writer: Writer) {

    @Throws(IOException::class)
    fun writeRow(fields: Array<String>) {
        writer.write(fields.joinToString(",") { quote(it) })
        writer.write("\n")
    }

    @Throws(IOException::class)
    fun flush() = writer.flush()

    @Throws(IOException::class)
    fun close() = writer.close()

    private fun quote(field: String): String =
        if (field.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
            "\"" + field.replace("\"", "\"\"") + "\""
        } else {
            field
        }
}
