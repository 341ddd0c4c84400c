/*
 * Builds a one-line file description: the path, then " -> redirect" if a redirect exists, then ":
 * class" if a message class is given.
 */
package unnamed

import java.io.File

internal object FileDescriptionFormatter {

    fun format(filePath: File, redirectFilePath: File?, messageClass: String?): String {
        return formatDetails(filePath, redirectFilePath, messageClass)
    }

    private fun formatDetails(
        filePath: File,
        redirectFilePath: File?,
        messageClass: String?
    ): String {
        // Example: a, b, X gives "a -> b: X"; a, null, null gives "a".
        val builder = StringBuilder(filePath.toString())

        if (redirectFilePath != null) {
            builder.append(" -> $redirectFilePath")
        }

        if (messageClass != null) {
            builder.append(": $messageClass")
        }

        return builder.toString()
    }
}
