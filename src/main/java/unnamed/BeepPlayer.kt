/*
 * Plays one short raw-resource beep at a time and tells a listener which beep type ended, after
 * the clip completes or fails. The player is built once in init, and its callbacks read and clear
 * the shared beepData field. setBeepData stops any current clip, stores the new data and calls
 * playCurrent. playCurrent updates the audio mode when headset routing changed, requests focus and
 * prepares the URI. Playback itself starts in onPrepared, and only while TalkRoomManager is not
 * idle.
 */
package unnamed

import android.content.Context

import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.melvivan.model.BeepData

class BeepPlayer(context: Context) {
    private var player: ExoMediaPlayer? = null
    private var beepData: BeepData? = null
    var listener: BeepListener? = null

    //音频路由标志
    private var isBleRouting: Boolean = false

    /**
     * Reads player.listener when it runs, not when it is scheduled, so a notify that fires after
     * reset reaches no listener; null data reports nothing.
     */
    private fun notifyBeepType(beepData: BeepData?, player: BeepPlayer) {
        beepData ?: return
        player.listener?.onPlayComplete(beepData.type)
    }

    fun setBeepData(beepData: BeepData) {
        // Equal data is skipped only while it is still held; completion and error clear beepData,
        // so the same beep set again plays again.
        if (this.beepData == beepData) return
        if (this.beepData != null) {
            if (player?.isPlaying() == true) {
                player?.pause()
            }
            player?.stop()
        }
        this.beepData = beepData
        playCurrent()
    }

    fun playCurrent() {
        val current = beepData ?: return
        val isRouting = TalkRoomManager.get().getCallData().routingHeadsetBle
        // setAudioMode is called only when the routing flag changed, with the flag inverted:
        // switching to a BLE headset stores true and calls setAudioMode(false).
        if (isRouting != isBleRouting) {
            isBleRouting = TalkRoomManager.get().getCallData().routingHeadsetBle
            player?.setAudioMode(!isBleRouting)
        }
        TalkRoomManager.get().requestAudioFocus()
        val uri = RawResourceDataSource.buildRawResourceUri(current.rawIds)
        player?.setUri(uri)
        player?.setLooping(false)
        player?.prepare()
    }

    /**
     * Also drops the listener, so a caller must set it again after reset.
     */
    fun reset() {
        if (player?.isPlaying() == true) {
            player?.pause()
        }
        player?.stop()
        beepData = null
        listener = null
    }

    init {
        if (player == null) {
            player = ExoMediaPlayer(context)
            player?.setAudioMode(!isBleRouting)
            player?.setVolume(0.3f, 0.3f)
            player?.setListener(object : ExoMediaPlayer.PlayerCallback {
                override fun onPrepared() {
                    DebugLog.debug("onPrepared===>${beepData}")
                    // Playback starts only while TalkRoomManager reports not idle. Otherwise the clip
                    // stays prepared and never completes.
                    if (!TalkRoomManager.get().isIdle()) {
                        player?.start()
                    }
                }

                override fun onError(what: Int, extra: Int, e: Exception): Boolean {
                    DebugLog.debug("onError===>${beepData}")
                    // A failed clip reports its type the same way a completed one does, then
                    // clears the data so it can be set again.
                    beepData?.let {
                        notifyBeepType(it, this@BeepPlayer)
                        beepData = null
                    }
                    return true
                }

                override fun onCompletion() {
                    DebugLog.debug("onCompletion===>${beepData}")
                    // The copy is taken before clearing because the notify runs 230 ms later, when
                    // beepData may already hold a newer clip.
                    val tempData = beepData
                    beepData = null
                    AppExecutors.get().postDelayed({
                        notifyBeepType(tempData, this@BeepPlayer)
                    }, 230L)
                }

            })
        }
    }
}
