/*
 * Contract for suspending writes of content into a BufferedSink.
 */
package unnamed

import unnamed.BufferedSink

internal interface ResponseWriter {
    suspend fun writeTo(sink: BufferedSink)
}
