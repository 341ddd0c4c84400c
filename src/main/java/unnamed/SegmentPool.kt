package unnamed

import java.util.concurrent.atomic.AtomicReference

internal object SegmentPool {

  val MAX_POOL_SIZE: Int = 65536

  /**
   * highestOneBit makes the count a power of two, so BUCKET_COUNT - 1 works as a mask; with 4
   * processors, 7 gives 4 buckets.
   */
  internal val BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

  val EMPTY_SEGMENT = Segment(ByteArray(0), 0, 0, false, false)

  internal val buckets = Array(BUCKET_COUNT) { AtomicReference<Segment?>() }

  internal fun recycle(segment: Segment) {
    require(segment.next == null && segment.prev == null)
    // Shared segments are not pooled.
    if (segment.shared) return

    val bucket = bucketForCurrentThread()
    // EMPTY_SEGMENT marks the bucket as taken; other threads meeting it skip the pool.
    val oldVal = bucket.getAndSet(EMPTY_SEGMENT)
    if (oldVal === EMPTY_SEGMENT) {
      // The bucket already has another segment being recycled; tell GC to collect this one.
      return
    }

    val bucketByteCount = if (oldVal === null) 0 else oldVal.limit
    if (bucketByteCount >= MAX_POOL_SIZE) {
      bucket.set(oldVal)
      // Bucket filled up in the time we took to recycle this segment; tell GC to collect it.
      return
    }

    segment.next = oldVal
    segment.pos = 0
    // The head's limit holds the bucket's total size, 8192 bytes per segment.
    segment.limit = bucketByteCount + 8192
    bucket.set(segment)
  }

  internal fun take(): Segment {
    val bucket = bucketForCurrentThread()
    val firstRef = bucket.getAndSet(EMPTY_SEGMENT)
    if (firstRef === EMPTY_SEGMENT) {
      // We couldn't get access to this pool.
      return Segment()
    }
    if (firstRef === null) {
      // Put the slot back.
      bucket.set(null)
      return Segment()
    }
    bucket.set(firstRef.next)
    firstRef.next = null
    // limit held the bucket's running total while this segment was the head.
    firstRef.limit = 0
    return firstRef
  }

  // Pick a bucket by hashing the current thread's id.
  fun bucketForCurrentThread() =
    buckets[((Thread.currentThread().id) and (BUCKET_COUNT - 1L)).toInt()]
}
