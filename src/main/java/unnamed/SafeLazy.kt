package unnamed

/**
 * Computes its value from the first argument passed to [resolve] and returns that value afterwards.
 */
class SafeLazy<P, T>(private var initializer: ((P) -> T)?) {

    @Volatile
    private var value: Any? = UninitializedValue

    fun resolve(argument: P): T {
        val v = value

        // The unlocked read skips locking once a value is set; the recheck under the lock keeps
        // the initializer from running twice.
        if (v === UninitializedValue) {
            return synchronized(this) {
                val sv = value
                if (sv === UninitializedValue) {
                    val nv = initializer!!(argument)
                    value = nv
                    // Later arguments are ignored, so the initializer and whatever it captures are
                    // dropped.
                    initializer = null
                    nv
                } else sv as T
            }
        }
        return v as T
    }
}
