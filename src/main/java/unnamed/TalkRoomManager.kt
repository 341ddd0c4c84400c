/*
 * Holds the state of a single voice call. joinRoom copies the incoming call data and starts the
 * RTC engine, logs in to the chat service if needed, and enters the chat room. Engine events are
 * moved to a worker thread and update the shared callData. Most methods check callData.mCallState
 * to see whether a call is live, and leaveRoom tears the call down in a fixed order. Push-to-talk
 * goes through muteTalk, which sets an action type and hands it to BeepPlayer; onPlayComplete then
 * opens the microphone or releases audio focus. Music is paused when focus is requested and
 * resumed on release, and a one-second timer leaves the room after 900 seconds unless a remote
 * user joins.
 */
package unnamed

import com.elnetro.ble.utils.BleUtils
import com.melvivan.utils.ToastUtils
import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.model.BeepData
import com.melvivan.model.CallData
import com.melvivan.model.CallRespData
import com.melvivan.model.CallState
import com.melvivan.model.TalkActionType
import com.melvivan.net.http.EasyHttp
import com.melvivan.net.http.callback.SimpleCallBack
import com.melvivan.net.http.exception.ApiException
import com.netease.chatroom.ChatRoomUtils
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import java.util.Timer
import java.util.TimerTask

/**
 * Registers itself as the chat room member observer in enterChatRoom2 and as the BeepPlayer
 * listener in initRtc. Other code reaches the shared instance through the companion.
 */
class TalkRoomManager : ChatRoomUtils.RoomMemberChangedObserver, BeepListener {

    /**
     * Non-null only while a timeout timer runs. startTimer creates a timer only when this is null,
     * and cancelTimer clears it.
     */
    private var timer: Timer? = null
    /**
     * True while a token request is in flight, so further refresh calls are ignored until that
     * request answers or leaveRoom clears the flag.
     */
    private var refreshingToken = false

    /**
     * A single CallData object lives as long as the manager. joinRoom copies fields into it,
     * leaveRoom resets it, and isIdle and isCalling read their answer from its mCallState.
     */
    private val callData = CallData()
    private var audioManager: AudioManager? = null
    /**
     * Every dispatch loops over a toList copy, so a listener can add or remove itself inside a
     * callback without disturbing the loop.
     */
    private val listeners: ArrayList<RoomEventListener> = ArrayList(2)
    private var beepPlayer: BeepPlayer? = null
    /**
     * Non-null from initRtc until leaveRoom. initRtc builds and joins a new engine only when this
     * is null, and token responses compare against it to drop answers meant for an earlier engine.
     */
    private var rtcEngine: CallManager? = null

    /**
     * Set by cacheMusicStatus when focus is requested. musicCached makes the caching happen once
     * per focus cycle, and restoreMusicStatus clears both flags.
     */
    private var localMusicPlaying = false
    private var musicCached = false

    /**
     * Holds the result of the last focus request, or -1 when none is held. releaseAudioFocus
     * abandons focus only when this equals 1.
     */
    private var audioFocusType: Int = -1
    /**
     * Seconds counted by TimeoutTask on the worker thread; cancelTimer sets it back to 0.
     */
    private var callSeconds: Long = 0

    companion object {

        val instance = TalkRoomManager()

        /**
         * Returns the same instance on every call, and Java callers reach it as a static method.
         */
        @Synchronized
        @JvmStatic
        fun get(): TalkRoomManager {
            return instance
        }

    }

    /**
     * The audio manager is fetched once, from the application context, when the instance is built.
     * ElnetroApp.appContext must therefore be set before this class is first used.
     */
    init {
        if (audioManager == null) {
            audioManager =
                ElnetroApp.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
    }

    /**
     * Engine and timer callbacks hand their work to the shared worker executor before they touch
     * state.
     */
    private fun runOnWorker(runnable: Runnable) {
        AppExecutors.getInstance().workerExecutor.execute(runnable)
    }

    /**
     * Only an idle manager accepts a new call; otherwise the request is logged and dropped. The
     * copied mCallState decides whether later isIdle checks treat the call as live.
     */
    fun joinRoom(inputData: CallData) {
        if (isIdle()) {
            BleUtils.recordLogTest(ElnetroApp.appContext, "joinRoom=====>$inputData")

            callData.chatRoomID = inputData.chatRoomID
            callData.expiration_at = inputData.expiration_at
            callData.mCallState = inputData.mCallState

            callData.rtcUid = inputData.rtcUid
            callData.rtcToken = inputData.rtcToken
            callData.channelName = inputData.channelName
            callData.userList = inputData.userList
            // initRtc reads rtcToken, channelName and rtcUid from callData, so these must be
            // copied before it runs.
            initRtc()
        } else {
            BleUtils.recordLogTest(ElnetroApp.appContext, "当前在通话中===>")
            DebugLog.debug("当前在通话中===>")
        }
    }

    /**
     * Synchronized, as the locked blocks in handleJoinSuccess and handleRemoteAudioState are, so
     * their state changes cannot interleave with teardown. Listeners are told before callData is
     * reset, so onLeaveRoom still receives the channel name and whether the call had reached
     * CALLING. When the manager is already idle it does nothing, so a second leave has no effect.
     */
    @Synchronized
    fun leaveRoom() {
        DebugLog.debug("leaveRoom=====>")

        if (!isIdle()) {
            DebugLog.debug("real leaveRoom=====>")
            BleUtils.recordLogTest(
                ElnetroApp.appContext,
                "real leaveRoom=====>"
            )
            // Stopping the timer here also zeroes callSeconds before the next call can start one.
            cancelTimer()
            beepPlayer?.reset()
            // rtcEngine is set to null below, so a token response still in flight fails the engine
            // identity check and is dropped. Clearing the flag lets the next call send requests
            // again.
            refreshingToken = false

            listeners.toList().forEach { inputVal ->
                inputVal.onLeaveRoom(callData.channelName, isCalling())
            }

            ChatRoomUtils.getInstance().unregisterRoomMemberChangedObserver(this)

            ChatRoomUtils.getInstance().exitChatRoom()

            EventCenter.getInstance().removeEventHandler(eventHandler)

            rtcEngine?.leaveChannel()

            callData.reset()

            // Releasing focus also resumes any music that was paused when focus was requested.
            releaseAudioFocus()

            // Nulling the engine lets the next initRtc build and join a new one.
            rtcEngine = null


        }
    }

    /// 获取静音状态
    fun isMuteAllRemoteAudio(): Boolean {
        return callData.isMuteAllRemoteAudio
    }

    /// 设置静音状态
    fun setMuteAllRemoteAudio(inMuted: Boolean) {
        if (!isIdle()) {
            if (callData.isMuteAllRemoteAudio != inMuted) {
                callData.isMuteAllRemoteAudio = inMuted
                rtcEngine?.muteRemoteAudio(inMuted)
            }
        }
    }

    fun mute(inMuted: Boolean) {
        muteTalk(inMuted, isReject = false)
        return
    }

    /**
     * Push-to-talk entry point. Unmuting tells listeners and queues START_RECORDING, but the mic
     * is opened only later, in onPlayComplete, when that beep finishes. Muting closes the mic at
     * once if the user is talking and queues STOP_RECORD, or REJECT when isReject is true. A beep
     * is queued only when the action type changes, so a repeated press does not restart it.
     */
    fun muteTalk(inMuted: Boolean, isReject: Boolean = false) {
        DebugLog.debug("muteTalk mute=$inMuted; isIdleState = ${isIdle()}")
        if (!isIdle()) {
            var talkActionType: TalkActionType? = null
            if (!inMuted) {
                dispatchMute(false)
                talkActionType = TalkActionType.START_RECORDING
            } else {
                dispatchMute(true)
                if (isTalking()) {
                    // Muting takes effect at once, unlike unmuting, which waits for the start beep
                    // to finish.
                    rtcEngine?.muteLocalAudio(true)
                }

                talkActionType = if (isReject) TalkActionType.REJECT else TalkActionType.STOP_RECORD
            }
            if (callData.actionType != talkActionType) {
                callData.actionType = talkActionType
                beepPlayer?.setBeepData(BeepData(inActionType = talkActionType))
            }
        }


    }


    /**
     * This runs on the main thread, where the room's views are left, and rechecks the state there.
     * Several failure callbacks can arrive for one call, but only the first still finds a call to
     * leave and shows the toast.
     */
    fun postJoinRoomFailed() {
        AppExecutors.getInstance().mainExecutor().execute {
            if (!isIdle()) {
                ToastUtils.toast(R.string.join_room_fail, ElnetroApp.appContext)
                leaveRoom()
            }
        }

    }

    /**
     * false calls startTalking on each listener and true calls stopTalking.
     */
    fun dispatchMute(inMuted: Boolean) {
        listeners.toList().forEach { inputVal ->
            if (!inMuted) {
                inputVal.startTalking()
            } else {
                inputVal.stopTalking()
            }
        }
    }

    /**
     * Start and stop both go through onMembersUpdated, with true for start and false for stop.
     */
    fun dispatchTalkStart(inAccount: String) {
        listeners.toList().forEach { inputVal -> inputVal.onMembersUpdated(true, inAccount) }
    }

    fun dispatchTalkStop(inAccount: String) {
        listeners.toList().forEach { inputVal -> inputVal.onMembersUpdated(false, inAccount) }
    }

    /**
     * CALLING is set in handleJoinSuccess, so a call that is live but has not yet joined the
     * channel is neither idle nor calling.
     */
    fun isCalling(): Boolean {
        return callData.mCallState == CallState.CALLING
    }

    fun isIdle(): Boolean {
        return callData.mCallState == CallState.IDLE
    }

    /**
     * With no engine the safe-call chain yields null and the comparison gives false. The result is
     * true only when the engine reports not muted and a call is live.
     */
    fun isTalking(): Boolean {
        return rtcEngine?.isMuted()?.not() == true && !isIdle()
    }

    /**
     * Queues the NEED_LONG_PRESS prompt unless it is already pending; onPlayComplete releases
     * audio focus when it finishes.
     */
    fun playInitVoice() {
        DebugLog.debug("playInitVoice==>")
        if (callData.actionType != TalkActionType.NEED_LONG_PRESS) {
            callData.actionType = TalkActionType.NEED_LONG_PRESS
            beepPlayer?.setBeepData(BeepData(inActionType = TalkActionType.NEED_LONG_PRESS))
        }
    }

    /**
     * Queues the REJECT beep unless it is already the pending action.
     */
    fun playRecordRejectVoice() {
        DebugLog.debug("playRecordRejectVoice==>")
        if (callData.actionType != TalkActionType.REJECT) {
            callData.actionType = TalkActionType.REJECT
            beepPlayer?.setBeepData(BeepData(inActionType = TalkActionType.REJECT))
        }
    }

    /**
     * Fetches a new token over HTTP and passes it to the engine. When refreshTokenCount is 0 the
     * call is given up through postJoinRoomFailed instead. Each failed renew takes one off the
     * count: with a count of 2, two failed renews bring it to 0, and the next refresh leaves the
     * room. An HTTP error leaves the room at once.
     */
    fun refreshToken(inRtcChannelName: String) {
        if (!isIdle()) {
            DebugLog.debug("refreshTokenRequest==$inRtcChannelName; isRefreshToken=$refreshingToken")

            if (!refreshingToken) {

                if (callData.refreshTokenCount == 0) {
                    postJoinRoomFailed()
                } else {
                    refreshingToken = true
                    // Captured so the response can check whether it belongs to the engine that
                    // asked; leaveRoom or a new call replaces rtcEngine.
                    val requestEngine = rtcEngine
                    EasyHttp.post(ApiHosts.getBaseUrl() + "ChatRoom/token")
                        .params("channel_name", inRtcChannelName)
                        .params("token", UserSessionManager.getInstance().token).params(
                            "is_alphanumeric",
                            "1"
                        ).execute(object : SimpleCallBack<CallRespData>() {
                            override fun onError(inE: ApiException?) {
                                // A response for the engine of an earlier call is dropped.
                                if (requestEngine !== rtcEngine) return
                                refreshingToken = false
                                if (!isIdle()) {
                                    BleUtils.recordLogTest(
                                        ElnetroApp.appContext,
                                        "refreshTokenRequest 请求失败== e=>$inE; rtcChannelName=$inRtcChannelName"
                                    )
                                    DebugLog.debug("refreshTokenRequest 请求失败== e=>$inE")
                                    leaveRoom()
                                }
                            }

                            override fun onSuccess(inData: CallRespData) {
                                if (requestEngine !== rtcEngine) return
                                refreshingToken = false
                                if (!isIdle()) {
                                    DebugLog.debug("refreshTokenRequest 请求成功== data=>$inData")

                                    val code = rtcEngine?.renewRtcToken(inData.rtc_token)
                                    // A null code, meaning no engine, counts as a failed renew
                                    // just like a non-zero code.
                                    if (code == null || code != 0) {
                                        callData.refreshTokenCount -= 1
                                    }
                                    BleUtils.recordLogTest(
                                        ElnetroApp.appContext,
                                        "refreshTokenRequest 请求成功== data=>$inData; code=$code")
                                }
                            }
                        })

                }

            }

        }

    }

    /**
     * Duplicates are ignored, so a listener added twice is still called once per event.
     */
    fun addListener(inListener: RoomEventListener) {
        if (!listeners.contains(inListener)) {
            listeners.add(inListener)
        }

    }

    fun removeListener(inListener: RoomEventListener) {
        listeners.remove(inListener)
    }

    /**
     * Resets the audio mode and abandons focus only when the stored request result is 1. Either
     * way it restores cached music and marks that no focus is held by storing -1. A repeated call
     * finds musicCached false and does not resume music a second time.
     */
    fun releaseAudioFocus() {
        if (1 == audioFocusType) {
            val manager = audioManager
            if (manager != null) {
                manager.mode = AudioManager.MODE_NORMAL
                DebugLog.debug("releaseAudioFocus==========abandonAudioFocus=" + AudioFocusHelper.get().abandonFocus(ElnetroApp.appContext).toString() + " ; isLocalMusicPlaying ==$localMusicPlaying")
            }
        }

        DebugLog.error("releaseAudioFocus==========abandonAudioFocus=" + callData.routingHeadsetBle.toString() + " ; mCallData.isMusicMode ==" + callData.isMusicMode)

        restoreMusicStatus()

        audioFocusType = -1
    }

    /**
     * Music state is cached, and playing music paused, before focus is requested, so
     * restoreMusicStatus can resume it on release. The helper's return value is kept for
     * releaseAudioFocus.
     */
    fun requestAudioFocus() {
        if (null != audioManager) {
            cacheMusicStatus()
            audioFocusType = AudioFocusHelper.get().requestFocus(ElnetroApp.appContext)
        }

    }

    /**
     * Resumes music only if cacheMusicStatus found it playing. Both flags are cleared, so a second
     * restore does nothing.
     */
    fun restoreMusicStatus() {
        if (musicCached) {
            musicCached = false
            DebugLog.debug("restoreMusicStatus===$localMusicPlaying")

            if (localMusicPlaying) {
                localMusicPlaying = false

                MusicPlayerClient.getInstance().playMusic(MusicPlayerClient.getInstance().musicInfo)

            }
        }

    }

    /**
     * The event center is set up, and the chat login or room entry started, before the engine is
     * created. The callback and event handler are wired before joinChannel, so events from the
     * join reach them. If an engine already exists, only the beep player check and the event
     * center setup run.
     */
    fun initRtc() {
        if (beepPlayer == null) {
            beepPlayer = BeepPlayer(ElnetroApp.appContext)
        }
        EventCenter.getInstance().setup(ElnetroApp.appContext, ApiHosts.appKey)
        if (rtcEngine == null) {
            // Login is asynchronous: the chat room is entered from its success callback, or at
            // once when the user is already logged in.
            ensureLogin()

            rtcEngine = CallManager()
            rtcEngine?.setRtcCallback(object : RtcCallback {
                override fun onJoinFailed(agoraCode: Int) {
                    postJoinRoomFailed()
                }

                override fun onRejoinFailed() {
                    postJoinRoomFailed()
                }

                // The engine's channel name is passed on as the channel to refresh, and the work
                // runs on the worker thread.
                override fun onTokenRenewRequired(expired: Boolean, channelName: String?) {
                    runOnWorker { refreshTokenIfCalling(channelName) }
                }

                // A rejoin refreshes the token for the channel stored in callData.
                override fun onRejoinRequired() {
                    runOnWorker { refreshCurrentToken() }
                }

                override fun onRtcError() {
                    postJoinRoomFailed()
                }

                private fun refreshTokenIfCalling(newToken: String?) {
                    if (!isIdle() && newToken != null) {
                        refreshToken(newToken)
                    }
                }

                private fun refreshCurrentToken() {
                    if (!isIdle()) {
                        val channelName = callData.channelName
                        if (channelName != null) {
                            refreshToken(channelName)
                        }
                    }
                }
            })
            EventCenter.getInstance().addEventHandler(eventHandler)

            // BeepPlayer reports each finished beep to onPlayComplete.
            beepPlayer?.listener = this

            rtcEngine?.setChannelInfo(
                callData.rtcToken,
                callData.channelName,
                callData.rtcUid
            )
            rtcEngine?.joinChannel()
        }


    }

    /**
     * Receives engine events; each one that does real work is moved to the worker thread before it
     * reads or changes callData. The helpers get the manager both as a parameter and through
     * this@TalkRoomManager, and both refer to the same object.
     */
    private val eventHandler: RtcEventHandler = object : RtcEventHandler {

        override fun onJoinChannelSuccess(channel: String, uid: Long) {
            runOnWorker { handleJoinSuccess(channel, this@TalkRoomManager) }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)


        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            DebugLog.error("onLocalAudioStateChanged state=$state; error=$error")
            runOnWorker { logLocalAudioState(state, error) }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
        }

        override fun onAudioRoutingChanged(routing: Int) {
            runOnWorker { handleAudioRouting(routing) }
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
        }

        override fun onRemoteAudioStateChanged(uid: Long, state: Int, reason: Int) {
            DebugLog.error("onRemoteAudioStateChanged state=$state; uid=$uid; reason=$reason")

            runOnWorker { handleRemoteAudioState(state, reason, uid, this@TalkRoomManager) }
        }

        override fun onUserJoined(uid: Long) {
            runOnWorker { handleRemoteUserJoined(uid, this@TalkRoomManager) }
        }

        override fun onUserOffline(uid: Long, reason: Int) {
            runOnWorker { handleRemoteUserOffline(uid, reason, this@TalkRoomManager) }
        }

        // Under the manager's lock, a call that is still live is marked CALLING and the timeout
        // timer starts. Listeners are told outside the lock, even if the call was left in the
        // meantime.
        private fun handleJoinSuccess(channel: String, instance: TalkRoomManager) {
            val manager = this@TalkRoomManager
            synchronized(manager) {
                if (!instance.isIdle()) {
                    instance.getCallData().mCallState =
                        CallState.CALLING
                    instance.startTimer()
                }
            }

            manager.listeners.toList().forEach { inputVal -> inputVal.onJoinRoomSuccess(channel) }
        }

        // Tracks who is speaking in remoteTalkUser, keyed by uid as a string. One group of state
        // and reason pairs removes the speaker, and audio focus is released once the map is empty.
        // Another group adds the speaker with their userList entry and requests focus. Any other
        // pair changes nothing, but listeners still receive it with isTalking false.
        private fun handleRemoteAudioState(
            state: Int,
            reason: Int,
            uid: Long,
            instance: TalkRoomManager
        ) {
            val manager = this@TalkRoomManager
            var isTalking = false
            if (state == 0 && (reason == 5 || reason == 3 || reason == 7)) {
                DebugLog.error("onRemoteAudioStateChanged 远端用户，停止说话 state=$state; uid=$uid; reason=$reason")

                instance.getCallData().remoteTalkUser.remove(uid.toString())

                if (instance.getCallData().remoteTalkUser.isEmpty()) {
                    instance.releaseAudioFocus()
                }
            } else if (state == 2 && reason == 6 || state == 2 && reason == 0) {
                DebugLog.error("onRemoteAudioStateChanged 远端用户开始说话 state=$state; uid=$uid; reason=$reason")
                // Takes the same lock as leaveRoom, so a speaker is not added after teardown has
                // started.
                synchronized(manager) {
                    if (!instance.isIdle()) {
                        instance.getCallData().remoteTalkUser[uid.toString()] =
                            (instance.getCallData().userList[uid.toString()])
                        instance.requestAudioFocus()
                    }
                }
                isTalking = true
            }

            manager.listeners.toList().forEach { inputVal ->
                inputVal.onSpeakingStateChanged(uid, isTalking)
                inputVal.onRemoteAudioStateChange(uid, state, reason)
            }
        }

        private fun handleAudioRouting(routing: Int) {
            val manager = this@TalkRoomManager
            // Ignored when idle, so a routing change after leaving does not write into the reset
            // call data.
            if (manager.isIdle()) {
                return
            }
            // route 5 is the Bluetooth headset
            manager.getCallData().routingHeadsetBle = routing == 5
        }

        // A remote user joining stops the timeout and zeroes its count.
        private fun handleRemoteUserJoined(uid: Long, instance: TalkRoomManager) {
            DebugLog.error("onUserJoined   uid=$uid")

            val manager = this@TalkRoomManager
            manager.listeners.toList().forEach { inputVal -> inputVal.onUserJoined(uid) }
            instance.cancelTimer()
        }

        // When userList holds exactly one entry the timeout starts again; startTimer does nothing
        // if a timer is already running.
        private fun handleRemoteUserOffline(
            uid: Long,
            reason: Int,
            instance: TalkRoomManager
        ) {
            val manager = this@TalkRoomManager
            manager.listeners.toList().forEach { inputVal ->
                inputVal.onUserLeft(uid, reason)
            }
            if (instance.getCallData().userList.size == 1) {
                instance.startTimer()
            }
        }

        private fun logLocalAudioState(state: Int, error: Int) {
            BleUtils.recordLogTest(
                ElnetroApp.appContext,
                "onLocalAudioStateChanged state=$state;error=$error"
            )
        }
    }

    /**
     * Member changes are only logged, and only while a call is live.
     */
    override fun onRoomMemberExit(inMember: ChatRoomMember?) {
        if (inMember != null && !isIdle()) {
            DebugLog.debug("onRoomMemberExit==${inMember.account}")
        }

    }

    override fun onRoomMemberIn(inMember: ChatRoomMember?) {
        if (inMember != null && !isIdle()) {
            DebugLog.debug("onRoomMemberIn==${inMember.account}")
        }
    }

    /**
     * Registers for member changes, then enters the chat room with the stored token. Success
     * counts only while a call is live and the returned id equals callData.chatRoomID, so a late
     * answer for an earlier room is ignored. Failure and exception tell listeners false but do not
     * leave the call.
     */
    private fun enterChatRoom2() {
        ChatRoomUtils.getInstance().registerRoomMemberChangedObserver(this)

        ChatRoomUtils.getInstance().enterChatRoom(
            callData.chatRoomID,
            AccountStore.getToken(),
            object : ChatRoomUtils.EnterChatRoomCallBack<String?> {
                override fun onSuccess(inT: String?) {
                    DebugLog.debug("onSuccess==>$inT")
                    BleUtils.recordLogTest(
                        ElnetroApp.appContext,
                        "joinChatRoom onSuccess=====>$inT"
                    )
                    if (!isIdle()) {
                        if(getCallData().chatRoomID==inT) {
                            getCallData().joinChatRoomSuccess = true
                            listeners.toList().forEach { inputVal ->
                                inputVal.onRoomJoined(true)
                            }
                        }
                    }

                }

                override fun onFailed(inCode: Int) {
                    DebugLog.debug("onFailed==>$inCode")
                    BleUtils.recordLogTest(
                        ElnetroApp.appContext,
                        "joinChatRoom onFailed=====>$inCode"
                    )
                    listeners.toList().forEach { inputVal ->
                        inputVal.onRoomJoined(false)
                    }
                }

                override fun onException(inThrowable: Throwable?) {
                    DebugLog.debug("onFailed==>${inThrowable?.message}")
                    BleUtils.recordLogTest(
                        ElnetroApp.appContext,
                        "joinChatRoom exception=====>${inThrowable?.message}"
                    )
                    listeners.toList().forEach { inputVal ->
                        inputVal.onRoomJoined(false)
                    }
                }
            })
    }

    /**
     * If not logged in, it initializes the SDK when needed and logs in with the stored account and
     * token. If either is empty, nothing happens and no room is entered. Login failures are
     * reported but do not lead to a leave.
     */
    private fun ensureLogin() {
        if (NimSdkManager.getInstance().isNotLoggedIn) {
            DebugLog.error("未登录状态--------------")

            if (!NimSdkManager.getInstance().isSdkInitialized) {
                NimSdkManager.getInstance().initSdk()
            }

            val account = AccountStore.getAccount()
            val token = AccountStore.getToken()
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                ApiClient.getInstance().login(account, token, object : RequestCallback<LoginInfo> {

                    override fun onSuccess(inLoginInfo: LoginInfo) {
                        DebugLog.error("nim login onSuccess ==loginInfo=${inLoginInfo.account};isIdleState =${isIdle()}")
                        if (!isIdle()) {
                            enterChatRoom2()
                        }

                    }

                    override fun onFailed(errCode: Int) {
                        DebugLog.error("nim login fail ==code=$errCode")
                        AppSettings.reportError(
                            ElnetroApp.appContext,
                            "chatRoom ec=$errCode"
                        )
                    }

                    override fun onException(exception: Throwable?) {
                        AppSettings.reportError(ElnetroApp.appContext, "errMsg=" + exception?.message)
                    }
                })

            }
        } else {
            enterChatRoom2()
        }
    }

    fun isMusicMode() : Boolean {
        return callData.isMusicMode
    }

    /**
     * Flips isMusicMode: turning it on calls setBroadcaster(false) and turning it off calls
     * setBroadcaster(true). Listeners then receive the new value.
     */
    fun toggleMusicMode() {
        if (!isIdle()) {

            val musicMode = callData.isMusicMode
            callData.isMusicMode = !musicMode
            val rtcEngine = rtcEngine
            if (!musicMode) {
                rtcEngine?.setBroadcaster(false)
            } else {
                rtcEngine?.setBroadcaster(true)
            }
            listeners.toList().forEach { inputVal ->
                inputVal.onMusicModeChanged(
                    callData.isMusicMode
                )
            }

        }
    }

    /**
     * Marks the local rtcUid as speaking or not in remoteTalkUser, the same map that holds remote
     * speakers, and tells listeners. The call state is not checked here.
     */
    fun updateRemoteTalkUser(inIsTalking: Boolean) {
        var rtcUid = callData.rtcUid

        if (inIsTalking) {
            callData.remoteTalkUser[rtcUid.toString()] =
                (callData.userList[rtcUid.toString()])
        } else {
            callData.remoteTalkUser.remove(rtcUid.toString())
        }

        listeners.toList().forEach { inputVal -> inputVal.onSpeakingStateChanged(rtcUid, inIsTalking) }
    }

    /**
     * Returns false whenever the manager is idle, even if entries remain in the map.
     */
    fun hasRemoteTalkUser(): Boolean {
        if (isIdle().not()) {
            return (callData.remoteTalkUser.isNotEmpty())
        }
        return false
    }

    // Counts call seconds and leaves the room after 900 of them
    private class TimeoutTask(private val outer: TalkRoomManager): TimerTask() {

        /**
         * A call found idle cancels the task; otherwise callSeconds grows until it equals 900,
         * when the task cancels and leaveRoom is posted. With a delay of 0 and a period of 1000
         * ms, the first tick counts 1 at once, so 900 is reached about 899 seconds after the
         * start.
         */
        private fun checkTimeout(){
            if (outer.isIdle()) {
                cancel()
            } else {
                outer.callSeconds++
                if (outer.callSeconds == 900L) {
                    DebugLog.debug("startTimer========>超时退出房间")

                    cancel()

                    // The room's views are left on the main thread, as the user's own leave is.
                    AppExecutors.getInstance().mainExecutor().execute { outer.leaveRoom() }
                }
            }
        }
        /**
         * The timer thread only hands off; the counting runs on the worker executor.
         */
        override fun run() {
            outer.runOnWorker { checkTimeout() }
        }
    }


    /**
     * Stops the timer and zeroes the count, so the next startTimer counts from 0.
     */
    fun cancelTimer() {
        DebugLog.debug("cancelTimer========>")

        timer?.cancel()
        timer = null

        callSeconds = 0
    }

    /**
     * A running timer is kept rather than restarted, so its count carries on.
     */
    private fun startTimer() {
        if (timer == null) {
            DebugLog.debug("startTimer========>")
            timer = Timer()
            timer?.scheduleAtFixedRate(TimeoutTask(this), 0, 1000)
        }
    }

    /**
     * Acts only when the finished beep is still the pending action; a beep replaced by a later
     * press is ignored. START_RECORDING opens the mic only once its beep has ended. STOP_RECORD
     * and REJECT release focus only when remoteTalkUser holds no key other than the local uid,
     * while NEED_LONG_PRESS releases it outright. The pending action is then cleared.
     */
    override fun onPlayComplete(inActionType: TalkActionType) {
        if (!isIdle()) {
            DebugLog.debug("onPlayComplete  type=$inActionType")
            if (callData.actionType == inActionType) {
                when (inActionType) {
                    TalkActionType.START_RECORDING -> {
                        rtcEngine?.muteLocalAudio(false)
                        MicManager.getInstance().onMicOpened()
                    }

                    TalkActionType.STOP_RECORD -> {
                        if (callData.remoteTalkUser.keys.none { it != callData.rtcUid.toString() }) {
                            releaseAudioFocus()
                        }
                    }

                    TalkActionType.REJECT -> {
                        if (callData.remoteTalkUser.keys.none { it != callData.rtcUid.toString() }) {
                            releaseAudioFocus()
                        }
                    }

                    TalkActionType.NEED_LONG_PRESS -> {
                        releaseAudioFocus()
                    }
                }
                callData.actionType = null
            }
        }
    }

    /**
     * Records and pauses playing music once per focus cycle. A second call before restore does
     * nothing, so the first recorded state is kept.
     */
    fun cacheMusicStatus() {
        if (!musicCached) {
            musicCached = true
            localMusicPlaying = MusicPlayerClient.getInstance().isPlaying()
            DebugLog.debug("cacheMusicStatus ===$localMusicPlaying")
            if (localMusicPlaying) {
                MusicPlayerClient.getInstance().pauseMusic(MusicPlayerClient.getInstance().musicInfo)
            }
        }

    }


    /**
     * Returns the live object, not a copy, so changes made by callers are seen by the manager.
     */
    fun getCallData(): CallData {
        return callData
    }

}
