package unnamed

/**
 * Called by the foreground services before they create their notification channel. Channels need
 * no app-wide preparation on Android 8 and later (the only levels that call it), so there is
 * nothing to do; the services create their own channel right after.
 */
object NotificationChannelSetup {
    @JvmStatic
    fun ensure() {
    }
}
