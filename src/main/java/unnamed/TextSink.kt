/*
 * Contract for writing text that may fail with an IOException.
 */
package unnamed

import java.io.IOException

interface TextSink {
    @Throws(IOException::class)
    fun write(
        value: String,
    )
}
