/*
 * Holds the one Agora RtcEngine for the process. setup creates it once, audio-only and in
 * live-broadcasting mode, and every engine callback goes to a single RtcEventHandler that fans out
 * to the handlers registered here. rtcEngine stays null until setup has run.
 */
package com.melvivan.module.team.busniess

import android.content.Context

import com.melvivan.module.team.busniess.event.RtcEventHandler
import com.melvivan.module.team.busniess.event.SimpleRtcEventHandler
import com.melvivan.utils.LUtils

import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine

/**
 * Describe: agora rtc引擎管理
 */
class AgoraRtcEngine private constructor() {

    companion object {
        @JvmStatic
        @get:Synchronized
        val instance = AgoraRtcEngine()
    }

    private var mInit = false
    private val rtcEventHandler: RtcEventHandler = RtcEventHandler()
    var rtcEngine: RtcEngine? = null

    fun setup(appContext: Context, appID: String) {
        LUtils.d("setup 声网 sdk appID=$appID")
        // A quick check without the lock skips the lock on repeat calls.
        if (mInit) {
            LUtils.d("声网 sdk 已初始化====>")
            return
        }
        synchronized(rtcEventHandler) {
            // Checked again under the lock, so two racing callers cannot both create an engine.
            if (mInit) {
                LUtils.d("声网 sdk 已初始化====>")
                return
            }
            rtcEngine = RtcEngine.create(appContext, appID, rtcEventHandler)
            rtcEngine?.disableVideo()//不传输视频数据
            // INTERACTIVE_BROADCASTING 支持观众和主播角色
            rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            mInit = true
        }
    }

    fun registerRtcEvent(eventHandler: SimpleRtcEventHandler?) {
        // A null handler is ignored rather than registered.
        rtcEventHandler.registerEventHandler(eventHandler ?: return)
    }

    fun unregisterRtcEvent(eventHandler: SimpleRtcEventHandler?) {
        rtcEventHandler.removeEventHandler(eventHandler ?: return)
    }

    fun hasBeenInitialized(): Boolean {
        return mInit
    }
}
