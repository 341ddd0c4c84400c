/*
 * Keeps one RTC engine per process and fans its callbacks out to a list of RtcEventHandler
 * objects. getRtcEngine returns null until setup runs. setup creates the engine with the private
 * engineHandler, turns video off and selects the live-broadcasting profile. Each callback loops
 * over the registered handlers. Where a user id is involved, it is converted with
 * AppUtils.formatUid before being passed on.
 */
package unnamed

import android.content.Context
import com.melvivan.utils.AppUtils
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the one RTC engine of the process and hands its events on to the registered handlers.
 * setup creates the engine once; later calls keep it.
 */
class EventCenter private constructor() {

    companion object {
        private val instance = EventCenter()

        @JvmStatic
        fun getInstance(): EventCenter = instance
    }

    /**
     * Copy-on-write, so engine callbacks can iterate while handlers are added or removed on other
     * threads, with no lock.
     */
    private val handlers = CopyOnWriteArrayList<RtcEventHandler>()
    /**
     * Written only inside the synchronized setup. getRtcEngine reads it without that lock.
     */
    private var rtcEngine: RtcEngine? = null

    @Synchronized
    fun setup(context: Context, appId: String) {
        if (rtcEngine != null) return
        DebugLog.debug("setup rtc engine appId=$appId")
        rtcEngine = RtcEngine.create(context, appId, engineHandler)
        rtcEngine?.disableVideo()
        rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
    }

    fun getRtcEngine(): RtcEngine? = rtcEngine

    fun addEventHandler(handler: RtcEventHandler) {
        // Registering the same handler twice has no effect, so each handler gets each event once.
        if (!handlers.contains(handler)) handlers.add(handler)
    }

    fun removeEventHandler(handler: RtcEventHandler?) {
        handlers.remove(handler)
    }

    private fun uid(uid: Int): Long = AppUtils.formatUid(uid)

    private val engineHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            // uid(uid) turns the engine's Int id into the Long that the handlers take.
            handlers.forEach { it.onJoinChannelSuccess(channel, uid(uid)) }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            handlers.forEach { it.onUserJoined(uid(uid)) }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            handlers.forEach { it.onUserOffline(uid(uid), reason) }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            handlers.forEach { it.onTokenPrivilegeWillExpire(token) }
        }

        override fun onRequestToken() {
            handlers.forEach { it.onRequestToken() }
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            handlers.forEach { it.onRemoteAudioStateChanged(uid(uid), state, reason) }
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            handlers.forEach { it.onLocalAudioStateChanged(state, error) }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            handlers.forEach { it.onConnectionStateChanged(state, reason) }
        }

        override fun onConnectionLost() {
            handlers.forEach { it.onConnectionLost() }
        }

        // The SDK's onAudioRouteChanged reaches the handlers under their own name,
        // onAudioRoutingChanged.
        override fun onAudioRouteChanged(routing: Int) {
            handlers.forEach { it.onAudioRoutingChanged(routing) }
        }
    }
}
