package unnamed

/**
 * The voice assistant's speech output. speak says one text at once; onStreamData says a reply
 * that arrives in pieces: tag 0 starts it, 1 adds a piece, 2 adds the last piece (may be empty).
 */
interface TtsEngine {
    fun init()
    fun setCallback(callback: TtsCallback)
    fun speak(text: String)
    fun onStreamData(text: String, tag: Int)
    fun stop()
    fun destroy()
    fun updateAudioRoute()
}
