package unnamed

/**
 * Represents an abstract interface for obtaining a value
 */
interface ValueProvider<T> : FlowEmitter<T> {

    /**
     * Gets the value
     */
    val value: T
}
