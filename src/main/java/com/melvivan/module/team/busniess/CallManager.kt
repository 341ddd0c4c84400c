/*
 * Manages a single, process-wide voice call. joinRoom copies the call details into mCallData, and
 * setupEngine then joins the RTC channel through RtcWorker and, after the NimHandle login check,
 * the chat room as well. Engine callbacks arrive through rtcEventHandler and the worker's
 * OnRtcEvent; they are moved onto the main thread, update mCallData and are passed on to every
 * registered CallEventListener. Push-to-talk plays a beep first and unmutes the microphone only
 * when that beep finishes. Remote speech takes audio focus, which pauses local music, and the
 * music resumes when focus is released. A timer, token refresh and leaveRoom handle timeout,
 * expiry and teardown.
 */
package com.melvivan.module.team.busniess

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils

import com.elnetro.ble.utils.BleUtils
import com.melvivan.R
import com.melvivan.api.http.ApiConstants
import com.melvivan.application.MelviVanApp
import com.melvivan.engine.crash.CollectMsg
import com.melvivan.engine.music.MusicClient
import com.melvivan.engine.user.AccountManager
import unnamed.UserSessionManager
import unnamed.AudioFocusHelper
import com.melvivan.model.BeepData
import com.melvivan.model.CallData
import com.melvivan.model.CallRespData
import com.melvivan.model.CallState
import com.melvivan.model.TalkActionType
import com.melvivan.module.team.busniess.event.CallEventListener
import com.melvivan.module.team.busniess.event.OnBeepPlayListener
import com.melvivan.module.team.busniess.event.OnRtcEvent
import com.melvivan.module.team.busniess.event.SimpleRtcEventHandler
import com.melvivan.net.http.EasyHttp
import com.melvivan.net.http.callback.SimpleCallBack
import com.melvivan.net.http.exception.ApiException
import com.melvivan.nim.NimHandle
import com.melvivan.nim.Preferences
import com.melvivan.threadpool.AppExecutor
import com.melvivan.utils.LUtils
import com.melvivan.utils.ToastUtils
import com.netease.chatroom.ChatRoomUtils
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as both the chat-room member observer and the beep completion listener, so joinChatRoom and
 * setupEngine register this same instance with ChatRoomUtils and PlayBeep.
 */
class CallManager private constructor() : ChatRoomUtils.RoomMemberChangedObserver, OnBeepPlayListener {
    /**
     * Holds all per-call state and is reused for every call. leaveRoom resets it rather than
     * replacing it, so getMCallData always hands out the same object.
     */
    private val mCallData = CallData()

    /**
     * Every notification loop iterates over a copy of this list. A listener that registers or
     * unregisters during a callback therefore does not trigger a ConcurrentModificationException.
     */
    private val eventList = ArrayList<CallEventListener>(2)
    /**
     * Holds the last AudioFocusHelper result. releaseAudioFocus abandons focus only when this
     * value is 1, and -1 marks that no request is held.
     */
    private var requestFocus = -1
    private var mAudioManager: AudioManager? = null
    init {
        if (mAudioManager == null) {
            mAudioManager =
                MelviVanApp.sContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
    }

    companion object {
        const val isBoradcastMode = true
        /**
         * Counted in timer ticks of 1000 ms each, so 60 * 15 = 900 ticks means a room is left
         * after 15 minutes.
         */
        const val roomTimeout = 60 * 15L

        /**
         * Created eagerly when the companion object initialises, so the init block reads
         * MelviVanApp.sContext at that point and needs it to be set already.
         */
        private val instance: CallManager = CallManager()

        @Synchronized
        @JvmStatic
        fun getInstance(): CallManager {
            return instance
        }
    }

    fun getMCallData() = mCallData

    /**
     * Duplicate registrations are ignored, so a listener is called at most once per event.
     */
    fun registerCallListener(listener: CallEventListener) {
        if (!eventList.contains(listener)) {
            eventList.add(listener)
        }
    }

    fun unregisterCallListener(listener: CallEventListener) {
        eventList.remove(listener)
    }

    fun isMusicMode() = mCallData.isMusicMode

    /**
     * Ignored when no call is active. Music mode calls becomeBroadcaster(false) and leaving it
     * calls becomeBroadcaster(true), and listeners then get the new mode.
     */
    fun switchMusicMode() {
        if (isIdleState()) return
        mCallData.isMusicMode = !mCallData.isMusicMode
        if (mCallData.isMusicMode) {
            rtcWorker?.becomeBroadcaster(false)
        } else {
            rtcWorker?.becomeBroadcaster(true)
        }
        ArrayList(eventList).forEach {
            it.onTalkModeChange(mCallData.isMusicMode)
        }
    }

    /**
     * True only while a call is active, a worker exists and the worker reports local audio as
     * unmuted.
     */
    fun isLocalUserTalk() = rtcWorker != null && rtcWorker?.muteLocalAudioState == false && !isIdleState()

    /**
     * The map also contains the local user's own uid while they talk (see updateLocalUserTalk), so
     * this returns true for local speech too.
     */
    fun isUserTalking() = if (!isIdleState()) mCallData.remoteTalkUser.isNotEmpty() else false

    fun isMuteAllRemoteAudio() = mCallData.isMuteAllRemoteAudio

    /**
     * Any call made while a call is already active is only logged and otherwise ignored.
     */
    fun joinRoom(data: CallData) {
        if (!isIdleState()) {
            BleUtils.recordLogTest(MelviVanApp.sContext, "当前在通话中===>")
            LUtils.d("当前在通话中===>")
            return
        }

        BleUtils.recordLogTest(MelviVanApp.sContext, "joinRoom=====>$data")
        mCallData.chatRoomID = data.chatRoomID
        mCallData.expiration_at = data.expiration_at
        // The call state is copied from the caller's data. If that state is IDLE, the isIdleState
        // guards in the callbacks drop every later event, and onJoinChannelSuccess never switches
        // to CALLING.
        mCallData.mCallState = data.mCallState
        mCallData.rtcUid = data.rtcUid
        mCallData.rtcToken = data.rtcToken
        mCallData.channelName = data.channelName
        mCallData.userList = data.userList

        // The chat room and the RTC channel are joined from here; both results arrive
        // asynchronously through the callbacks below.
        setupEngine()
    }

    /**
     * Stores the local uid under its string form in remoteTalkUser, the same map used for remote
     * speakers. This is why onPlayComplete has to filter the local uid out.
     */
    fun updateLocalUserTalk(talk: Boolean) {
        val uid = mCallData.rtcUid
        if (talk) {
            mCallData.remoteTalkUser[uid.toString()] = mCallData.userList[uid.toString()]
        } else {
            mCallData.remoteTalkUser.remove(uid.toString())
        }
        ArrayList(eventList).forEach {
            it.onUserTalk(uid, talk)
        }
    }

    fun isCallingState() = mCallData.mCallState == CallState.CALLING

    /**
     * PlayBeep is created only once, but the engine is set up on every call. A new RtcWorker is
     * built only when the field is null, which leaveRoom ensures.
     */
    private fun setupEngine() {
        if (playBeep == null) {
            playBeep = PlayBeep(MelviVanApp.sContext)
        }

        AgoraRtcEngine.instance.setup(MelviVanApp.sContext,ApiConstants.AGORA_ID)
        if (rtcWorker == null) {
            // Starts the chat-room join, possibly after an IM login, before the channel join; the
            // two proceed independently.
            checkNimLoginState()
            rtcWorker = RtcWorker().apply {
                registerRtcEvent(object : OnRtcEvent {
                    // Refreshes with the channel name supplied by the event, while onTokenExpired
                    // below uses the stored channel name instead.
                    override fun refreshRtcToken(isJoinChannel:Boolean,rtcChannelName: String?) {
                        runOnUiThread {
                            if (isIdleState()) return@runOnUiThread
                            rtcChannelName?.let {
                                refreshTokenRequest(it)
                            }
                        }
                    }

                    override fun onTokenExpired() {
                        runOnUiThread {
                            if (isIdleState()) return@runOnUiThread
                            mCallData.channelName?.let {
                                refreshTokenRequest(it)
                            }
                        }
                    }

                    // Each connection or join failure goes through notifyJoinFail, which shows a
                    // toast and leaves the room.
                    override fun onConnectBannedByServer() {
                        notifyJoinFail()
                    }

                    override fun onConnectRtcFail() {
                        notifyJoinFail()
                    }

                    override fun joinChannelFail(code: Int) {
                        notifyJoinFail()
                    }
                })
            }

            AgoraRtcEngine.instance.registerRtcEvent(rtcEventHandler)
            playBeep?.beepPlayListener = this
            // initParams has to run before joinChannel so the worker joins with this call's token,
            // channel and uid.
            rtcWorker?.initParams(mCallData.rtcToken, mCallData.channelName,
                    mCallData.rtcUid)
            rtcWorker?.joinChannel()
        }
    }

    private fun joinChatRoom() {
        // 监听通话室成员变化
        ChatRoomUtils.getInstance().registerRoomMemberChangedObserver(this)
        // 开始加入聊天室
        ChatRoomUtils.getInstance().enterChatRoom(mCallData.chatRoomID,
                Preferences.getUserToken(), object : ChatRoomUtils.EnterChatRoomCallBack<String> {
            // The room ID is compared with the current one so that a late success from an earlier
            // call does not mark the current call as joined.
            override fun onSuccess(roomID: String?) {
                LUtils.d("onSuccess==>$roomID")
                BleUtils.recordLogTest(MelviVanApp.sContext, "joinChatRoom onSuccess=====>$roomID")
                if (!isIdleState() && getMCallData().chatRoomID == roomID) {
                    getMCallData().joinChatRoomSuccess = true
                    ArrayList(eventList).forEach {
                        it.onJoinChatRoomState(true)
                    }
                }
            }

            // Failures are reported to listeners without an idle check, so listeners may receive
            // them after the call has ended.
            override fun onFailed(errorCode: Int) {
                LUtils.d("onFailed==>$errorCode")
                BleUtils.recordLogTest(MelviVanApp.sContext, "joinChatRoom onFailed=====>$errorCode")
                ArrayList(eventList).forEach {
                    it.onJoinChatRoomState(false)
                }
            }

            override fun onException(exception: Throwable?) {
                LUtils.d("onFailed==>${exception?.message}")
                BleUtils.recordLogTest(MelviVanApp.sContext, "joinChatRoom exception=====>${exception?.message}")

                ArrayList(eventList).forEach {
                    it.onJoinChatRoomState(false)
                }
            }
        })
    }

    /**
     * When no IM login is active, the SDK is initialised if needed and the stored account and
     * token are used to log in, then joinChatRoom runs on success. If either credential is empty,
     * nothing is joined and nothing is reported.
     */
    private fun checkNimLoginState() {
        if (NimHandle.getInstance().nimNoLoginStatus()) {
            LUtils.e("未登录状态--------------")
            if (!NimHandle.getInstance().isNimSDKInitialized()) {
                NimHandle.getInstance().initNimSDK()
            }
            val account = Preferences.getUserAccount()
            val imToken = Preferences.getUserToken()
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(imToken)) {
                AccountManager.getInstance().reqLoginNim(account, imToken,
                        object : RequestCallback<LoginInfo> {
                    override fun onSuccess(param: LoginInfo) {
                        LUtils.e("nim login onSuccess ==loginInfo=" + param.account + ";isIdleState =" + isIdleState())
                        if (isIdleState()) return
                        joinChatRoom()
                    }

                    // A login failure is only reported to CollectMsg; listeners are not told, and
                    // the RTC call continues without the chat room.
                    override fun onFailed(code: Int) {
                        LUtils.e("nim login fail ==code=$code")
                        CollectMsg.sendNimLoginFailEvent(MelviVanApp.sContext, "chatRoom ec=$code")
                    }

                    override fun onException(exception: Throwable?) {
                        CollectMsg.sendNimLoginFailEvent(MelviVanApp.sContext, "errMsg=${exception?.message}")
                    }
                })
            } else {
                return
            }
        } else {
            joinChatRoom()
        }
    }

    /**
     * Each callback hands its work to the main-thread executor, so mCallData and eventList are
     * changed there and not on the thread that delivered the event.
     */
    private val rtcEventHandler = object : SimpleRtcEventHandler {

        override fun onRemoteAudioStateChanged(uid: Long, state: Int, reason: Int) {
            LUtils.e("onRemoteAudioStateChanged state=" + state + "; uid=" + uid + "; reason=" + reason)
            runOnUiThread {
                var isTalk = false
                // Trace: state 0 with reason 5 removes the uid, and an empty map then releases
                // focus. State 2 with reason 6 adds the uid, requests focus and sets isTalk. Any
                // other pair leaves the map as it is, but listeners still get onUserTalk(uid,
                // false).
                if (state == 0 && (reason == 5
                                || reason == 3
                                || reason == 7)) {
                    LUtils.e("onRemoteAudioStateChanged 远端用户，停止说话" + " state=" + state + "; uid=" + uid + "; reason=" + reason)
                    //停止说话
                    mCallData.remoteTalkUser.remove(uid.toString())
                    if (mCallData.remoteTalkUser.isEmpty()) {
                        releaseAudioFocus()
                    }
                } else if (state == 2 && reason == 6 || (state == 2 && reason == 0)) {
                    //开始说话
                    LUtils.e("onRemoteAudioStateChanged 远端用户开始说话"  + " state=" + state + "; uid=" + uid + "; reason=" + reason)
                    // The uid is stored as a string to match the keys used by userList and
                    // updateLocalUserTalk.
                    mCallData.remoteTalkUser[uid.toString()] = mCallData.userList[uid.toString()]
                    // 开启说话时 请求音频焦点
                    requestAudioFocus()
                    isTalk = true
                }

                ArrayList(eventList).forEach {
                    it.onUserTalk(uid, isTalk)
                    it.onRemoteAudioStateChange(uid, state, reason)
                }
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            runOnUiThread {
                if (isIdleState()) return@runOnUiThread
                // 5: Bluetooth headset route
                mCallData.routingHeadsetBle = (routing == 5)
            }
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            LUtils.e("onLocalAudioStateChanged state=$state; error=$error")
            runOnUiThread {
                BleUtils.recordLogTest(MelviVanApp.sContext, "onLocalAudioStateChanged state=$state;error=$error")
            }
        }

        // Entering CALLING starts the countdown, so a room with nobody else in it is left after
        // roomTimeout ticks. Listeners are notified even if the call has already gone idle.
        override fun onJoinChannelSuccess(rtcChannelName: String, uid: Long) {
            runOnUiThread {
                if (!isIdleState()) {
                    mCallData.mCallState = CallState.CALLING
                    startTimer()
                }
                ArrayList(eventList).forEach {
                    it.onJoinRoomSuccess(rtcChannelName)
                }
            }
        }

        // Any joining user stops the countdown and resets its counter to 0.
        override fun onUserJoined(uid: Long) {
            runOnUiThread {
                LUtils.e("onUserJoined   uid=" + uid)
                ArrayList(eventList).forEach {
                    it.onUserJoined(uid)
                }

                // 取消倒计时
                cancelTimer()
            }
        }

        override fun onUserOffline(uid: Long, reason: Int) {
            runOnUiThread {
                val list = ArrayList(eventList)
                list.forEach {
                    it.onUserOffline(uid, reason)
                }

               // Checks the user list copied by joinRoom; this handler does not change userList
               // itself.
               if (mCallData.userList.size == 1) {
                   // 开启倒计时退出
                   startTimer()
               }
            }
        }
    }

    /**
     * Every guard in this class uses this check, so whatever reset() leaves in mCallState decides
     * whether late callbacks are dropped.
     */
    fun isIdleState(): Boolean = mCallData.mCallState == CallState.IDLE

    /**
     * Posts to AppExecutor's main-thread executor even when already on the main thread, so the
     * action runs later and not inline.
     */
    private fun runOnUiThread(action:Runnable)  = AppExecutor.getInstance().mainThread.execute(action)

    /**
     * Does nothing when no call is active, so repeated calls are harmless.
     */
    fun leaveRoom() {
        LUtils.d("leaveRoom=====>")
        if (isIdleState()) return
        LUtils.d("real leaveRoom=====>")
        BleUtils.recordLogTest(MelviVanApp.sContext, "real leaveRoom=====>")
        cancelTimer()
        playBeep?.stop()
        isRefreshToken = false
        // Listeners are notified before mCallData.reset(), so they still receive the old channel
        // name and whether the call had reached CALLING.
        ArrayList(eventList).forEach {
            it.onLeaveRoom(mCallData.channelName, isCallingState())
        }

        ChatRoomUtils.getInstance().unregisterRoomMemberChangedObserver(this)
        // 退出聊天室
        ChatRoomUtils.getInstance().exitChatRoom()
        AgoraRtcEngine.instance.unregisterRtcEvent(rtcEventHandler)
        rtcWorker?.leaveRtcChannel()
        mCallData.reset()

        releaseAudioFocus()

        // Clearing the worker makes the next setupEngine build a new one. Any token response still
        // in flight then fails its requestWorker check and is dropped.
        rtcWorker = null

    }

    /**
     * The music snapshot is taken before the request so that music is paused only once per focus
     * cycle.
     */
    fun requestAudioFocus() {
        if (mAudioManager != null) {
            cacheMusicStatus()
            requestFocus = AudioFocusHelper.getInstance().requestAudioFocus(MelviVanApp.sContext)
        }
    }

    private var isCache = false

    /**
     * Only the first request after a restore records whether music was playing. Later requests
     * would otherwise see music that this code had paused and record it as stopped.
     */
    private fun cacheMusicStatus() {
        if (!isCache) {
            isCache = true
            isLocalMusicPlaying = MusicClient.getInstance().isPlay()
            LUtils.d("cacheMusicStatus ===$isLocalMusicPlaying")
            isLocalMusicPlaying.apply {
                if (this) MusicClient.getInstance().pause(MusicClient.getInstance().getMusicInfo())
            }
        }
    }

    /**
     * Resumes playback only if music was playing when the snapshot was taken, then clears both
     * flags so a second restore does nothing.
     */
    private fun restoreMusicStatus() {
        if (isCache) {
            isCache = false
            LUtils.d("restoreMusicStatus===$isLocalMusicPlaying")
            isLocalMusicPlaying.apply {
                if (this) {
                    isLocalMusicPlaying = false
                    MusicClient.getInstance().play(MusicClient.getInstance().getMusicInfo())
                }
            }
        }
    }

    /**
     * The snapshot is restored and requestFocus reset even when no focus was held, so local music
     * can still resume after a request that was not granted.
     */
    fun releaseAudioFocus() {
        if (1 == requestFocus) {
            mAudioManager?.apply {
                setMode(AudioManager.MODE_NORMAL)
                val abb = AudioFocusHelper.getInstance().abandonAudioFocus(MelviVanApp.sContext)
                LUtils.d("releaseAudioFocus==========abandonAudioFocus=$abb ; isLocalMusicPlaying ==$isLocalMusicPlaying")
            }
        }
        LUtils.e("releaseAudioFocus==========abandonAudioFocus=" + mCallData.routingHeadsetBle + " ; mCallData.isMusicMode ==" + mCallData.isMusicMode)
        // 恢复刚刚被暂停的音乐播放
        restoreMusicStatus()
        requestFocus = -1
    }

    private var isLocalMusicPlaying = false

    private var playBeep: PlayBeep? = null
    private var rtcWorker: RtcWorker? = null
    private var timer: Timer? = null
    private var countdownTime = 0L
    private var isRefreshToken = false

    /**
     * Starts the beep only when the current action type differs. onPlayComplete clears the type
     * afterwards, which allows the same beep to play again.
     */
    fun playInitVoice() {
        LUtils.d("playInitVoice==>")
        if (mCallData.actionType != TalkActionType.NEED_LONG_PRESS) {
            mCallData.actionType = TalkActionType.NEED_LONG_PRESS
            playBeep?.start(BeepData(mCallData.actionType))
        }
    }

    fun playRecordRejectVoice() {
        LUtils.d("playRecordRejectVoice==>")
        if (mCallData.actionType != TalkActionType.REJECT) {
            mCallData.actionType = TalkActionType.REJECT
            playBeep?.start(BeepData(mCallData.actionType))
        }
    }

    /**
     * A completion counts only if it matches the current action type. A stale completion from a
     * beep that has since been replaced is ignored and leaves the type as it is.
     */
    override fun onPlayComplete(type: TalkActionType?) {
        if (isIdleState()) return
        LUtils.d("onPlayComplete  type=$type")
        if (mCallData.actionType == type) {
            when (type) {
                TalkActionType.START_RECORDING -> {
                    rtcWorker?.muteLocalAudio(false)
                }
                TalkActionType.STOP_RECORD -> {
                    // Example: with rtcUid 42 and keys {"42"}, no other speaker remains, so focus
                    // is released. With keys {"42", "7"}, focus is kept for user 7.
                    if (mCallData.remoteTalkUser.keys.none { it != mCallData.rtcUid.toString() }) {
                        releaseAudioFocus()
                    }
                }

                TalkActionType.REJECT -> {
                    if (mCallData.remoteTalkUser.keys.none { it != mCallData.rtcUid.toString() }) {
                        releaseAudioFocus()
                    }
                }

                TalkActionType.NEED_LONG_PRESS -> {
                    releaseAudioFocus()
                }
                else -> {
                }
            }
            // Clearing the type lets the next muteTalk or play call start the same beep again.
            mCallData.actionType = null
        }
    }

    /**
     * When unmuting, the microphone opens only after the START_RECORDING beep completes in
     * onPlayComplete. When muting, the microphone closes at once and the STOP_RECORD or REJECT
     * beep follows.
     */
    @JvmOverloads
    fun muteTalk(mute: Boolean, forceStop:Boolean = false) {
        LUtils.d("muteTalk mute=$mute; isIdleState = ${isIdleState()}")
        if (!isIdleState()) {
            val actionType: TalkActionType
            if (!mute) {
                // 开始说话
                actionType = TalkActionType.START_RECORDING
                // The argument is the mute flag: false reports that publishing starts, before the
                // beep has even played.
                notifyLocalTalkState(false)
            } else {
                // 停止发送语音
                notifyLocalTalkState(true)
                if (isLocalUserTalk()) {
                    rtcWorker?.muteLocalAudio(true)
                }
                actionType = if (forceStop) TalkActionType.REJECT else TalkActionType.STOP_RECORD
            }

            // Repeated calls with the same intent do not restart the beep. A second unmute while
            // START_RECORDING is pending is ignored.
            if (mCallData.actionType != actionType) {
                mCallData.actionType = actionType
                playBeep?.start(BeepData(mCallData.actionType))
            }
        }
    }

    private fun notifyLocalTalkState(mute: Boolean) {
        ArrayList(eventList).forEach {
            if (!mute) {
                it.onStartPublishLocalAudio()
            } else {
                it.onStopPublishLocalAudio()
            }
        }
    }

    /**
     * Only one timer runs at a time. A second start while one is running keeps the existing count
     * rather than restarting it.
     */
    private fun startTimer() {
        if (timer == null) {
            LUtils.d("startTimer========>")
            timer = Timer()
            timer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            // The call may have ended between scheduling and running; the task
                            // then stops itself without leaving the room.
                            if (isIdleState()) {
                                cancel()
                                return@runOnUiThread
                            }
                            // A tick runs every 1000 ms starting at once, so equality with
                            // roomTimeout (900) is reached after about 900 seconds.
                            countdownTime ++
                            if (countdownTime == roomTimeout) {
                                LUtils.d("startTimer========>超时退出房间")
                                cancel()
                                leaveRoom()
                            }
                        }
                    }
                },
                0, 1000
            )
        }
    }

    /**
     * Also resets the counter, so the next startTimer counts the full roomTimeout again.
     */
    private fun cancelTimer() {
        LUtils.d("cancelTimer========>")
        timer?.cancel()
        timer = null
        countdownTime = 0L
    }

    fun onMemberAdd(uid: String) {
        ArrayList(eventList).forEach {
            it.onRoomMemberChange(true, uid)
        }
    }

    fun onMemberRemove(uid: String) {
        ArrayList(eventList).forEach {
            it.onRoomMemberChange(false, uid)
        }
    }

    /**
     * Ignored when idle. The worker is called only when the value actually changes, so calling
     * again with the same value does nothing.
     */
    fun muteAllRemoteAudio(isMute: Boolean) {
        if (isIdleState()) return

        if (mCallData.isMuteAllRemoteAudio != isMute) {
            mCallData.isMuteAllRemoteAudio = isMute
            rtcWorker?.muteAllRemoteAudio(isMute)
        }
    }

    /**
     * These observer callbacks only log; member changes reach listeners only through onMemberAdd
     * and onMemberRemove.
     */
    override fun onRoomMemberIn(member: ChatRoomMember?) {
        member?.apply {
            if (isIdleState()) return
            LUtils.d("onRoomMemberIn==${this.account}")
        }
    }

    override fun onRoomMemberExit(member: ChatRoomMember?) {
        member?.apply {
            if (isIdleState()) return
            LUtils.d("onRoomMemberExit==${this.account}")
        }
    }

    /**
     * 通知加房间失败
     */
    private fun notifyJoinFail() {
        // Runs on the main thread and checks idle state first, so several failure events for one
        // call produce one toast and one leaveRoom.
        runOnUiThread {
            if (isIdleState()) return@runOnUiThread
            ToastUtils.toast(R.string.join_room_fail,MelviVanApp.sContext)
            leaveRoom()
        }
    }

    /**
     * Skips the request when no call is active or a refresh is already in flight. A count of 0
     * ends the call instead of requesting a new token.
     */
    private fun refreshTokenRequest(rtcChannelName: String) {
        if (isIdleState()) return
        LUtils.d("refreshTokenRequest==$rtcChannelName; isRefreshToken=$isRefreshToken")
        if (isRefreshToken) return

        if (mCallData.refreshTokenCount == 0) {
            notifyJoinFail()
            return
        }
        isRefreshToken = true
        // Captures the worker for this call so the response can be matched to it after the request
        // returns.
        val requestWorker = rtcWorker
        EasyHttp.post("${ApiConstants.getHostURLV5()}ChatRoom/token")
                .params("channel_name", rtcChannelName)
                .params("token", UserSessionManager.getInstance().getToken())
                .execute(object: SimpleCallBack<CallRespData>() {
                    override fun onError(e: ApiException) {
                        // The flag is cleared before the idle check, so it never stays set after a
                        // late response. A response for a worker of an earlier call is dropped.
                        if (requestWorker !== rtcWorker) return
                        isRefreshToken = false
                        if (isIdleState()) return
                        BleUtils.recordLogTest(MelviVanApp.sContext, "refreshTokenRequest 请求失败== e=>$e; rtcChannelName=$rtcChannelName")
                        LUtils.d("refreshTokenRequest 请求失败== e=>$e")
                        // A failed request ends the call; there is no retry.
                        leaveRoom()
                    }

                    override fun onSuccess(data: CallRespData) {
                        if (requestWorker !== rtcWorker) return
                        isRefreshToken = false
                        if (isIdleState()) return
                        LUtils.d("refreshTokenRequest 请求成功== data=>$data")

                        val code = rtcWorker?.renewToken(data.rtc_token)
                        // Example: with refreshTokenCount 2, two rejected renewals bring it to 0,
                        // and the next expiry then goes to notifyJoinFail instead of making a
                        // request.
                        if (code == null || code != 0) {
                            getMCallData().refreshTokenCount -= 1
                        }
                        BleUtils.recordLogTest(MelviVanApp.sContext, "refreshTokenRequest 请求成功== data=>$data; code=$code")
                    }
                })
    }
}
