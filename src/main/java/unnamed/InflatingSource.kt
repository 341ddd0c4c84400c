package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/**
 * A source that uses [java.util.zip.Inflater] to decompress data read from another source.
 */
internal class InflatingSource
internal constructor(private val source: BufferedSource, private val inflater: Inflater) : Source {

  private var closed: Boolean = false

  /** Bytes handed to the inflater that have not yet been released from the source. */
  private var pendingInputBytes: Int = 0

  constructor(source: Source, inflater: Inflater) : this(source.buffer(), inflater)

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    // A pass that inflates nothing may just mean the inflater needs more input. So the loop
    // retries until it gets output, the stream ends, a dictionary is needed, or the source runs
    // out.
    while (true) {
      val bytesInflated = readInflated(sink, byteCount)
      if (bytesInflated > 0) {
        return bytesInflated
      }

      if (inflater.finished() || inflater.needsDictionary()) return -1L
      if (source.exhausted()) throw EOFException("source exhausted prematurely")
    }
  }

  @Throws(IOException::class)
  fun readInflated(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }
    if (byteCount == 0L) return 0L

    try {
      val tail = sink.writableSegment(1)
      // The read is capped to the free space in the tail segment, so the inflater never writes
      // past its 8192-byte array.
      val maxBytesToRead = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()

      // Give the inflater more input if it needs it.
      refill()

      // Decompress the inflater's compressed data into the sink.
      val bytesInflated = inflater.inflate(tail.data, tail.limit, maxBytesToRead)

      // This must run on every pass, so the source drops exactly the bytes the inflater consumed.
      releaseConsumedBytes()

      if (bytesInflated > 0) {
        tail.limit += bytesInflated
        sink.size += bytesInflated
        return bytesInflated.toLong()

      }

      // Nothing was inflated: drop the tail segment if it is still empty.
      if (tail.pos == tail.limit) {
        // writableSegment may have appended an empty segment; it is popped and recycled so the
        // sink holds no empty segments.
        sink.head = tail.pop()
        SegmentPool.recycle(tail)
      }
      return 0L
    } catch (e: DataFormatException) {
      throw IOException(e)
    }
  }

  @Throws(IOException::class)
  fun refill(): Boolean {
    if (!inflater.needsInput()) return false

    // Returns true only when input is needed and the source is exhausted.
    if (source.exhausted()) return true

    // Assign buffer bytes to the inflater.
    val head = source.buffer.head!!
    // Only the head segment is handed over. Its length is kept so that consumed bytes can be
    // skipped later.
    pendingInputBytes = head.limit - head.pos
    inflater.setInput(head.data, head.pos, pendingInputBytes)

    return false
  }

  fun releaseConsumedBytes() {
    if (pendingInputBytes == 0) return
    // For example, 100 pending with 30 remaining skips 70 and leaves 30 pending.
    val toRelease = pendingInputBytes - inflater.remaining
    pendingInputBytes -= toRelease
    source.skip(toRelease.toLong())
  }

  override fun timeout(): Timeout = source.timeout()

  @Throws(IOException::class)
  override fun close() {
    // A second close does nothing. The inflater is ended before the source closes.
    if (closed) return
    inflater.end()
    closed = true
    source.close()
  }
}
