/*
 * Plays one beep at a time from a raw resource through a single ExoMediaPlay and reports the end
 * of each beep to beepPlayListener by its type. start records currentBeep and prepares it
 * asynchronously. onPrepared starts playback unless the call has gone idle. Completion, error and
 * idle all clear currentBeep and report the type; completion is reported 230 ms later through
 * AppExecutor. Audio attributes follow the call's BLE-headset routing and are rechecked on every
 * play.
 */
package com.melvivan.module.team.busniess

import android.content.Context

import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.melvivan.engine.exo.ExoMediaPlay
import com.melvivan.model.BeepData
import com.melvivan.module.team.busniess.event.OnBeepPlayListener
import com.melvivan.threadpool.AppExecutor
import com.melvivan.utils.LUtils

/**
 * Describe: 播放铃声工具类
 */
class PlayBeep(appContext: Context) {

    var isHeadsetBle: Boolean = false
    private var exoMediaPlay: ExoMediaPlay? = null
    private var currentBeep: BeepData? = null
    var beepPlayListener: OnBeepPlayListener? = null

    init {
        if (exoMediaPlay == null) {
            exoMediaPlay = ExoMediaPlay(appContext)
            // isHeadsetBle is still false here, so the player starts with setAudioAttributes(true)
            // until play sees headset routing.
            exoMediaPlay?.setAudioAttributes(!isHeadsetBle)
            exoMediaPlay?.setVolume(0.3f, 0.3f)
            exoMediaPlay?.setListener(object : ExoMediaPlay.Listener {
                override fun onPrepared() {
                    LUtils.d("onPrepared===>$currentBeep")
                    // If the call has gone idle while preparing, the beep is not started
                    // and completion is reported at once.
                    if (CallManager.getInstance().isIdleState()) {
                        currentBeep?.let {
                            beepPlayListener?.onPlayComplete(it.type)
                            currentBeep = null
                        }
                        return
                    }
                    exoMediaPlay?.start()
                }

                override fun onCompletion() {
                    LUtils.d("onCompletion===>$currentBeep")
                    // The beep is captured before currentBeep is cleared, so the delayed report
                    // names the beep that finished even if a new one starts within the 230 ms.
                    val beepData = currentBeep
                    currentBeep = null
                    AppExecutor.getInstance().postDelay({
                        beepData?.let {
                            // beepPlayListener is read when the delayed task runs, so a stop()
                            // inside the delay suppresses this report.
                            beepPlayListener?.onPlayComplete(it.type)
                        }
                    }, 230)
                }

                override fun onError(what: Int, extra: Int, error: Exception?): Boolean {
                    LUtils.d("onError===>$currentBeep")
                    currentBeep?.let {
                        beepPlayListener?.onPlayComplete(it.type)
                        currentBeep = null
                    }
                    return true
                }
            })
        }
    }

    fun start(beep: BeepData) {
        // A beep equal to the one in progress is ignored, not restarted.
        if (currentBeep != beep) {
            if (currentBeep != null) { //还有前一首未播放完的铃声
                if (exoMediaPlay?.isPlaying == true) { //停止前一首
                    exoMediaPlay?.pause()
                }
                // The interrupted beep gets no onPlayComplete from this path; only the new beep
                // will be reported.
                exoMediaPlay?.stop()
            }
            currentBeep = beep
            play()
        }
    }

    private fun play() {
        val beep = currentBeep ?: return
        // Routing is reread from CallManager, and attributes are changed only when it differs from
        // the last value applied.
        if (CallManager.getInstance().getMCallData().routingHeadsetBle != isHeadsetBle) {
            isHeadsetBle = CallManager.getInstance().getMCallData().routingHeadsetBle
            exoMediaPlay?.setAudioAttributes(!isHeadsetBle)
        }
        CallManager.getInstance().requestAudioFocus()
        exoMediaPlay?.setDataSource(RawResourceDataSource.buildRawResourceUri(beep.rawIds))
        exoMediaPlay?.setLooping(false)
        exoMediaPlay?.prepareAsync()
    }

    fun stop() {
        if (exoMediaPlay?.isPlaying == true) {
            exoMediaPlay?.pause()
        }
        exoMediaPlay?.stop()
        currentBeep = null
        // The listener is dropped as well, so it must be set again before the next start if
        // reports are wanted.
        beepPlayListener = null
    }

    fun destroy() {
        exoMediaPlay?.setListener(null)
        exoMediaPlay?.stop()
        exoMediaPlay?.release()
        // With the player nulled, later start or stop calls do nothing to playback through the ?.
        // calls.
        exoMediaPlay = null
    }
}
