package unnamed

/** The speech output's progress: an utterance started, finished, or failed (code -1: no engine). */
interface TtsCallback {
    fun onStart()
    fun onDone()
    fun onError(errorCode: Int, errorMessage: String)
}
