package com.melvivan.module.voice.impl

import android.content.Context
import android.media.AudioAttributes
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import unnamed.AudioRouteManager
import unnamed.TtsCallback
import unnamed.TtsEngine
import java.util.Locale
import java.util.UUID

/**
 * The voice assistant's speech output through the platform's TextToSpeech. A failed engine start
 * is reported as error -1 "init failed". Over a Bluetooth SCO headset the speech goes out as voice
 * communication, else as the assistant's voice.
 */
class SystemTtsAdapter(private val context: Context) : TtsEngine {
    private var tts: TextToSpeech? = null
    private var callback: TtsCallback? = null
    private var ready = false
    private val pending = mutableListOf<String>()

    override fun init() {
        tts = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                ready = true
                tts?.language = Locale.getDefault()
                updateAudioRoute()
                pending.forEach { say(it, TextToSpeech.QUEUE_ADD) }
                pending.clear()
            } else {
                callback?.onError(-1, "TTS init failed")
            }
        }
        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                callback?.onStart()
            }

            override fun onDone(utteranceId: String?) {
                callback?.onDone()
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                callback?.onError(TextToSpeech.ERROR, "TTS error")
            }

            override fun onError(utteranceId: String?, errorCode: Int) {
                callback?.onError(errorCode, "TTS error")
            }
        })
    }

    override fun setCallback(callback: TtsCallback) {
        this.callback = callback
    }

    override fun speak(text: String) {
        if (!ready) {
            pending.clear()
            pending.add(text)
            return
        }
        say(text, TextToSpeech.QUEUE_FLUSH)
    }

    override fun onStreamData(text: String, tag: Int) {
        if (text.isEmpty()) return
        if (tag == 0) speak(text) else if (ready) say(text, TextToSpeech.QUEUE_ADD) else pending.add(text)
    }

    private fun say(text: String, mode: Int) {
        tts?.speak(text, mode, null, UUID.randomUUID().toString())
    }

    override fun stop() {
        pending.clear()
        tts?.stop()
    }

    override fun destroy() {
        stop()
        tts?.shutdown()
        tts = null
        ready = false
    }

    override fun updateAudioRoute() {
        val usage = if (AudioRouteManager.instance.isScoOn()) AudioAttributes.USAGE_VOICE_COMMUNICATION
        else AudioAttributes.USAGE_ASSISTANT
        tts?.setAudioAttributes(AudioAttributes.Builder().setUsage(usage)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
    }
}
