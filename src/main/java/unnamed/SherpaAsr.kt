/*
 * Wraps the platform SpeechRecognizer behind ServiceController. init builds a single recognizer
 * and attaches its callbacks. start asks for one utterance, and stop, cancel and destroy end it.
 * init must run before start, or start only reports ERROR_CLIENT. Results go to the
 * VoiceCommandListener given to setListener.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * The voice assistant's speech recognizer: one utterance per start, through the platform's
 * on-device SpeechRecognizer. Its results (best first) go to onCommandSuggestions, the start of
 * speech to onSpeechCancelled, and errors (the platform's codes, 7 = no match) to onSpeechError.
 */
class SherpaAsr(private val context: Context) : ServiceController {
    private var recognizer: SpeechRecognizer? = null
    private var listener: VoiceCommandListener? = null

    override fun init() {
        // A second init keeps the first recognizer. When the device has no recognition service,
        // recognizer stays null.
        if (recognizer != null) return
        if (!SpeechRecognizer.isRecognitionAvailable(context)) return
        recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {
                    // Each callback reads the listener field when the event fires, so setListener
                    // may be called before or after init.
                    listener?.onSpeechCancelled()
                }

                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                override fun onError(error: Int) {
                    listener?.onSpeechError(error, "speech recognition error $error")
                }

                override fun onResults(results: Bundle?) {
                    // A missing bundle or key becomes an empty list and is reported as
                    // ERROR_NO_MATCH. For ["turn left", "turn lift"], onCommandSuggestions gets
                    // "turn left" and both texts.
                    val texts = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).orEmpty()
                    if (texts.isEmpty()) {
                        listener?.onSpeechError(SpeechRecognizer.ERROR_NO_MATCH, "no match")
                    } else {
                        listener?.onCommandSuggestions(texts[0], texts)
                    }
                }

                override fun onPartialResults(partialResults: Bundle?) {}
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
        }
    }

    override fun start() {
        val r = recognizer
        if (r == null) {
            listener?.onSpeechError(SpeechRecognizer.ERROR_CLIENT, "speech recognition unavailable")
            return
        }
        // Asks for at most five free-form alternatives and prefers recognition on the device.
        r.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            .putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true))
    }

    override fun stop() {
        recognizer?.stopListening()
    }

    override fun cancel() {
        recognizer?.cancel()
    }

    override fun destroy() {
        recognizer?.destroy()
        // Clearing the field lets a later init build a new recognizer instead of returning early.
        recognizer = null
    }

    override fun setListener(listener: VoiceCommandListener) {
        this.listener = listener
    }
}
