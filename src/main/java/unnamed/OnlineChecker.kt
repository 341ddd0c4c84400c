package unnamed

/**
 * A fun interface, so a lambda such as OnlineChecker { true } implements it.
 */
fun interface OnlineChecker {
    fun isOnline(): Boolean

    companion object {
        // Checker that always reports being online
        @JvmField
        val DEFAULT: OnlineChecker = OnlineChecker { true }
    }
}
