/*
 * Wraps a stream so that available() reports a large fixed count until a read returns -1, and zero
 * after that. Reads, skip and close go straight to the wrapped stream.
 */
package unnamed

import java.io.InputStream

class AvailableTrackingInputStream(
    `in`: InputStream,
) : InputStream() {

    private val delegate = `in`

    // Reported as available until the wrapped stream signals its end.
    private var available = 1073741824

    /**
     * Returns read unchanged. Only -1 resets the count, and skip never does.
     */
    fun markEndOfStream(read: Int): Int {
        if (read == -1) {
            available = 0
        }
        return read
    }

    override fun available(): Int = available

    override fun close() = delegate.close()

    override fun read(): Int = markEndOfStream(delegate.read())

    override fun skip(n: Long): Long = delegate.skip(n)

    override fun read(b: ByteArray): Int = markEndOfStream(delegate.read(b))

    override fun read(b: ByteArray, off: Int, len: Int): Int =
        markEndOfStream(delegate.read(b, off, len))
}
