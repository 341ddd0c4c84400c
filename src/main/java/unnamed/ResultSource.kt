package unnamed

/**
 * Represents a data source that suspends execution to fetch data, and then delivers the result as an [Outcome].
 */
internal interface ResultSource {

    /**
     * The caller chooses T, and the delivered value may be null.
     */
    suspend fun <T> fetchData(request: zendesk.conversationkit.android.internal.a): Outcome<T?>
}
