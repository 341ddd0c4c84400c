/*
 * Copies byteCount bytes from a tw into an OutputStream one head at a time, checking the timeout
 * before each copy.
 */
package unnamed

import java.io.OutputStream

class OutputStreamSink(
        private val stream: OutputStream,
        private val timeoutPolicy: rz5
) : ik5 {

    override fun write(source: tw, byteCount: Long) {
        r.b(source.size(), 0L, byteCount)
        var remainingByteCount = byteCount
        while (remainingByteCount > 0) {
            timeoutPolicy.throwIfReached()
            val head: ka5 = source.a!!

            // Copies at most what the head holds: with 10 bytes left and c - b of 4, it writes 4
            // bytes, then loops for the rest.
            val toCopy = minOf(remainingByteCount, (head.c - head.b).toLong()).toInt()
            stream.write(head.a, head.b, toCopy)

            head.b += toCopy
            remainingByteCount -= toCopy
            source.d0(source.size() - toCopy)

            // An emptied head is replaced by head.b() and passed to na5.b.
            if (head.b == head.c) {
                source.a = head.b()
                na5.b(head)
            }
        }    }

    override fun flush() {
         stream.flush()
    }

    override fun close() {
        stream.close()
    }

    override fun timeout(): rz5 {
        return timeoutPolicy
    }

    override fun toString() = "sink($stream)"
}
