/*
 * Wraps another Sink and passes write, flush, timeout and close straight to it. A subclass can
 * then override only the calls it needs to change.
 */
package unnamed

/**
 * A [Sink] which forwards calls to another. Useful for subclassing.
 */
abstract class ForwardingSink(private val delegate: Sink) :
    Sink {
    @Throws(IOException::class)
    override fun write(source: Buffer2, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    /**
     * Shows the runtime subclass name around the delegate, for example CountingSink(inner).
     */
    override fun toString(): String {
        return javaClass.simpleName + '(' + delegate.toString() + ')'
    }

    @Deprecated("")
    fun _deprecated_delegate(): Sink {
        return delegate
    }

    /**
     * Returns the same wrapped sink as the deprecated accessor above.
     */
    fun delegate(): Sink {
        return delegate
    }
}
