package com.melvivan.module.device.pikalite.manager

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvivan.application.ElnetroApp
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PreferenceUtils

object PikaBeepManager {
    private const val sampleRate = 44100 // Sample rate in Hz
    private const val beepDuration = 0.1f // Duration of each beep in seconds
    private const val highFrequency = 1300 // High pitch frequency in Hz
    private const val lowFrequency = 1000 // Low pitch frequency in Hz
    private var currentFrequency = lowFrequency // Current frequency of the beep
    private const val beepGap = 0.1f // Gap between beeps in seconds
    private val handler = Handler(Looper.getMainLooper())
    private var lastState = -1 // 初始状态为-1
    private var promptSoundEnabled = true // 蜂鸣器初始状态true

    init {
        promptSoundEnabled =
            PreferenceUtils.getValue(ElnetroApp.appContext, "PIKA2_PROMPT_SOUND", true)
    }

    fun onStateChanged(state: Int) {
        // The first state seen and repeated states are only recorded and never beep; states
        // outside 0, 1, 2, 4 and 5 change lastState silently.
        if (lastState != state && lastState != -1) {
            lastState = state
            // Number of beeps and pitch depend on the new state
            when (state) {
                0 -> playBeeps(1, false)
                1 -> playBeeps(1, true)
                2 -> playBeeps(4, true)
                4 -> playBeeps(3, true)
                5 -> playBeeps(2, true)
            }
        } else {
            lastState = state
        }
    }

    private fun playBeepSound() {
        val frequency = currentFrequency
        GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                // Calculate the length of the buffer
                val numSamples = (sampleRate * beepDuration).toInt()
                val samples = FloatArray(numSamples)

                // Generate a sine wave
                for (i in 0 until numSamples) {
                    samples[i] = sin(2 * PI * frequency * i / sampleRate).toFloat()
                }

                // Convert to 16-bit PCM
                val pcmData = ShortArray(numSamples)
                for (i in 0 until numSamples) {
                    // Scales the range -1..1 to -32767..32767.
                    pcmData[i] = (samples[i] * Short.MAX_VALUE).toInt().toShort()
                }

                // Play the sound
                val audioTrack = AudioTrack(
                    AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, pcmData.size * 2,
                    AudioTrack.MODE_STATIC
                )
                // MODE_STATIC needs the whole buffer written before play(); 4410 samples fill the
                // 8820-byte buffer.
                audioTrack.write(pcmData, 0, pcmData.size)
                audioTrack.play()
                Log.d("playBeepSound", "play")

                // Set a notification marker at the last frame
                audioTrack.setNotificationMarkerPosition(pcmData.size - 1)
                // Waits the 100 ms beep length so release does not cut playback short.
                delay((beepDuration * 1000).toLong())
                audioTrack.release()
                Log.d("playBeepSound", "release")
            }
        }

    }

    private fun playBeeps(numberOfBeeps: Int, highPitch: Boolean) {
        if (!promptSoundEnabled) {
            return
        }
        // Each sequence keeps its own pitch and sets currentFrequency just before each beep, which
        // reads it when the beep is started.
        val frequency = if (highPitch) highFrequency else lowFrequency
        var beepCount = 0

        val runnable = object : Runnable {

            override fun run() {
                if (beepCount < numberOfBeeps) {
                    currentFrequency = frequency
                    playBeepSound()
                    beepCount++
                    Log.d("playBeepSound", "postDelayed:${(beepDuration + beepGap) * 1000}")
                    // Reposts every 200 ms (100 ms beep plus 100 ms gap), so four beeps start at
                    // 0, 200, 400 and 600 ms.
                    handler.postDelayed(
                        this,
                        ((beepDuration + beepGap) * 1000).toLong()
                    )
                }
            }
        }

        handler.post(runnable)
    }

    fun setPromptSoundEnabled(enabled: Boolean) {
        // Only changes the in-memory flag; the stored preference is read once in init.
        promptSoundEnabled = enabled
    }
}
