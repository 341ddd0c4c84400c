package unnamed

/**
 * Outcome of resuming a Pika 2 subscription (verify, activate, bind): whether the device is
 * subscribed, and whether that was confirmed by the server in this run.
 */
data class RecoveryResult(val subscribed: Boolean = false, val confirmed: Boolean = false) {
    companion object {
        fun failure(): RecoveryResult = RecoveryResult()
    }
}
