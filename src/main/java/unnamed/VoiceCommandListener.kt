/*
 * Receives speech errors, cancellations and suggested commands for text.
 */
package unnamed

interface VoiceCommandListener {
    fun onSpeechError(errorCode: Int, errorMessage: String)

    fun onSpeechCancelled()

    fun onCommandSuggestions(text: String, suggestions: List<String>)
}
