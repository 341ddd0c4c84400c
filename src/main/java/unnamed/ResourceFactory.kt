/*
 * Static entry points that build qq2 instances. create wraps a px source in ql5.
 * createWithCloseable wraps a j74 file in qy1, together with an optional metadata path and
 * AutoCloseable.
 */
package unnamed

public object ResourceFactory {
    @JvmStatic
    public fun create(
        source: px,
        context: rz1,
        listener: qq2.a? = null,
    ): qq2 {
        return ql5(source, context, listener)
    }

    @JvmStatic
    public fun createWithCloseable(
        file: j74,
        context: rz1,
        metadataPath: String? = null,
        closeable: AutoCloseable? = null,
        listener: qq2.a? = null,
    ): qq2 {
        return qy1(file, context, metadataPath, closeable, listener)
    }
}
