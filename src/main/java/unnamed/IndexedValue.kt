package unnamed

/**
 * Immutable pair of a position and a covariant value of type T.
 */
internal data class IndexedValue<out T>(val index: Int, val value: T)
