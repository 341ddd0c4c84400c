package unnamed

/** The reply of a query the app answers itself, or nothing to say. */
interface CommandExecutionCallback {
    fun onResult(fullReply: String)
    fun onEmpty()
}
