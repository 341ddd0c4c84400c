/*
 * Wraps an InputStream so that available() reports a large fixed count until any read returns -1,
 * and 0 afterwards. This lets callers detect the end without reading further.
 */
package unnamed

import java.io.InputStream

internal class EndTrackingInputStream(private val source: InputStream) : InputStream() {

    /**
     * The value is 2^30, which stays unchanged until end is seen; skip never changes it.
     */
    private var remainingBytes: Int = 1_073_741_824

    override fun available(): Int = remainingBytes

    override fun close() = source.close()

    override fun read(): Int = trackRead(source.read())

    override fun read(bytes: ByteArray?): Int = trackRead(source.read(bytes))

    override fun read(bytes: ByteArray?, offset: Int, length: Int): Int =
        trackRead(source.read(bytes, offset, length))

    override fun skip(n: Long): Long = source.skip(n)

    private fun trackRead(read: Int): Int {
        if (read == -1) {
            remainingBytes = 0
        }

        return read
    }
}
