/*
 * Runs push-to-talk audio as a single shared instance: it starts and stops recording and playback,
 * moves audio between a headset's SCO and A2DP channels, lets recording go ahead only after a talk
 * authorization result, and reports who is speaking by posting TeamEvent objects on RxBus. The
 * field state records whether the current operation is recording, playing or neither (-1), and the
 * channel callbacks read it to decide whether to start or stop. Most transitions go through a
 * RecordStateMachine, while a background HandlerThread runs delayed work such as the 600 ms record
 * start, the 55 s record timeout and the cached-voice replay. init() must run before any other
 * call because it creates the handler, auth, channel manager and state machine, and release()
 * tears them down.
 */
package com.melvivan.engine.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.melvivan.application.MelviVanApp;
import com.melvivan.engine.user.AnonymousProfile;
import unnamed.UserSessionManager;
import com.melvivan.model.UserInfo;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.TeamEvent;
import com.melvivan.utils.LUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives talk authorization results through authResult and cancelAuth, and headset channel
 * events through the SCO callbacks it registers in init().
 */
public class AudioController implements TalkAuth.TalkAuthCallback, AudioChannelManager.HeadsetChannelListener {

    /**
     * Values for state. -1 means neither recording nor playing, and state is set back to -1 after
     * each stop or failure.
     */
    private static final int RECORD_STATE = 1;
    private static final int PLAY_STATE = 2;
    /**
     * Stored in isAuthSuccess, which uses -1 while no result has arrived.
     */
    private static final int FAIL = 0;
    private static final int SUCCESS = 1;
    /**
     * These what codes are handled by handMsg on the background thread.
     */
    private static final int RECORD_TIMEOUT_WHAT = 5000;
    private static final int RECORD_OPEN_WHAT = 6000;
    /**
     * 55 * 1000 = 55 000 ms. The timeout is armed only once the recorder has actually opened.
     */
    private static final int RECORD_PERIOD = 55 * 1000;
    public static final boolean routeAudioToSco = false;
    public static final boolean userAgoraSDK = true;
    /**
     * openRecord takes this lock on the handler thread, and restRecordInit and stopRecord take it
     * on their callers' threads. A release request therefore lands either before or after opening
     * the recorder, never in the middle of it.
     */
    private static final Object lock = new Object();
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private boolean isPhoneCall;
    private boolean isStartPlaying;
    private AudioManager mAudioManager;
    /**
     * It is volatile, so a value written by setDisablePlaying is visible to whichever thread later
     * calls startPlayer.
     */
    private volatile boolean isDisablePlaying;
    private TalkAuth mTalkAuth;
    private RecordStateMachine mRecordStateMachine;
    private String playVoiceFromAccount;
    /**
     * When true, the next start notification may be posted. sendReceiverVoiceStartNotify clears
     * it, so a speaker's start event goes out once until an end or a new speaker sets it again.
     */
    private boolean isSendEndVoice;
    /**
     * postPlayStateNotify(false) clears it while remote speech plays and postPlayStateNotify(true)
     * sets it again. startRecord and authResult refuse to record while it is false.
     */
    private boolean mEnableRecord = true;
    private AudioChannelManager mChannelManager;
    private int state = -1;
    /**
     * It becomes true only after the recorder opens successfully, and false when recording stops
     * or on release.
     */
    private final AtomicBoolean token = new AtomicBoolean(false);
    /**
     * Reset to -1 when recording stops and after a failed attempt, so the next attempt waits for a
     * fresh result.
     */
    private int isAuthSuccess = -1;
    //标记是否已发起录音权限请求
    private boolean isRecordInit;
    //用户手动释放录音
    private boolean isUserReleaseRecord;

    private AudioController() {
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static final class SAudioControllerHolder {
        static final AudioController sAudioController = new AudioController();
    }

    /**
     * 获取实例
     */
    public static AudioController getInstance() {
        return SAudioControllerHolder.sAudioController;
    }

    /**
     * Order matters: the handler thread must exist before the channel manager is given mHandler,
     * and the audio manager must exist before its A2DP state is queried.
     */
    public void init() {
        isSendEndVoice = true;
        initBackgroundThread();
        mTalkAuth = TalkAuth.getInstance();
        TalkAuth.getInstance().registerAuthCallback(this);
        mChannelManager = new AudioChannelManager(MelviVanApp.sContext);
        mChannelManager.init(mHandler);
        mChannelManager.registerHeadsetChannelListener(this);
        initAudioManager();
        VoicePlayer.getInstance().initTalkWaring(mAudioManager.isBluetoothA2dpOn());
        //设置录音模式
        int channel = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "KEY_TEAM_TALK_CHANNEL", 1);
        // The mode comes from the KEY_TEAM_TALK_CHANNEL preference, defaulting to 1 when unset,
        // and is passed straight to CommAudioRecorder.
        setRecordMode(channel);
        // Each init helper creates its object only if it is null, so a second init() keeps the
        // existing thread, audio manager and state machine.
        initStateMachine();
    }

    private void initAudioManager() {
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) MelviVanApp.sContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private void initBackgroundThread() {
        // All Handler work in this class, including the record timers and the delayed prompts,
        // runs on this background-priority thread through handMsg or posted runnables.
        if (null == mHandlerThread) {
            mHandlerThread = new HandlerThread("AudioControllerThread", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handMsg(msg);
                }
            };
        }
    }

    private void initStateMachine() {
        if (null == mRecordStateMachine) {
            mRecordStateMachine = new RecordStateMachine("RecordMachine");
            mRecordStateMachine.start();
        }
    }

    /**
     * Returning to idle only gives up audio focus.
     */
    void idleState() {
        releaseAudioFocus();
    }

    /**
     * If a headset with SCO up accepts the switch to A2DP, nothing starts here.
     * onScoAudioDisconnected then starts playback because state is still PLAY_STATE. In every
     * other case playback starts at once.
     */
    void playingAudioA2dp() {
        state = PLAY_STATE;
        if (isHeadsetConnected() && isScoConnected() && mChannelManager.transitionA2dp()) {

        } else {
            startRecordOrPlaying();
        }
    }

    /**
     * Starts immediately when there is no headset, when SCO is already up, or when transitionSco
     * returns false. Example: headset connected, SCO down and transitionSco true, so nothing
     * starts until onScoAudioConnected calls startRecordOrPlaying.
     */
    void transitionScoChannel(boolean isStartRecord) {
        state = isStartRecord ? RECORD_STATE : PLAY_STATE;
        if (isHeadsetConnected()) {
            if (!isScoConnected()) {
                boolean transitionSco = mChannelManager.transitionSco();
                LUtils.e("transitionScoChannel transitionSco==" + transitionSco);
                if (!transitionSco) {
                    startRecordOrPlaying();
                }
            } else {
                startRecordOrPlaying();
                LUtils.e("transitionScoChannel isScoConnected==" + isScoConnected());
            }
        } else {
            startRecordOrPlaying();
            LUtils.e("transitionScoChannel isHeadsetConnected==" + isHeadsetConnected());
        }
    }

    /**
     * 关闭Sco通道
     */
    void closeScoChannel() {
        // If the switch back to A2DP is refused, the stop happens here. Otherwise
        // onScoAudioDisconnected decides from state whether to stop or to start playback.
        boolean transitionA2dp = mChannelManager.transitionA2dp();
        if (!transitionA2dp) {
            LUtils.e("transitionA2dp fail===============");
            stopRecordOrPlaying();
        }
    }

    @Override
    public void onScoAudioConnected() {
        // The start is posted so the state machine transition runs on the background thread rather
        // than in the callback.
        mHandler.post(this::startRecordOrPlaying);
    }

    @Override
    public void onScoAudioDisconnected() {
        LUtils.d("onScoAudioDisconnected routeAudioToSco=" + routeAudioToSco + "; state=" + state);
        // Losing SCO while recording ends the recording, while a pending playback is started.
        if (state == PLAY_STATE) {
            startRecordOrPlaying();
        } else if (state == RECORD_STATE) {
            stopRecordOrPlaying();
        }
    }

    @Override
    public void onSwitchScoChannelFail() {
        //切换SCO通道失败，重置状态机
        if (null != mRecordStateMachine) {
            // A failed switch always returns the machine to idle. A pending recording also plays
            // the reject prompt, and a pending playback is ended through stopPlayerCloseSco.
            switch (state) {
                case RECORD_STATE:
                    LUtils.e("onSwitchScoChannelFail RECORD_STATE====");
                    playRecordRejectVoice();
                    mRecordStateMachine.transitionToIdleState();
                    break;
                case PLAY_STATE:
                    mRecordStateMachine.transitionToIdleState();
                    stopPlayerCloseSco();
                    LUtils.e("onSwitchScoChannelFail PLAY_STATE====");
                    break;
                default:
                    mRecordStateMachine.transitionToIdleState();
                    break;
            }
        }
        // Cleared so later channel callbacks start or stop nothing, since both dispatchers ignore
        // -1.
        state = -1;
    }

    private void startRecordOrPlaying() {
        LUtils.e("startRecordOrPlaying=== state =" + state);
        // Does nothing when state is -1 or the machine has already been released by
        // exitStateMachine.
        if (null != mRecordStateMachine) {
            switch (state) {
                case RECORD_STATE:
                    mRecordStateMachine.transitionStartRecord();
                    break;
                case PLAY_STATE:
                    mRecordStateMachine.transitionStartPlay();
                    break;
            }
        }
    }

    /**
     * 停止播放或者录音
     */
    private void stopRecordOrPlaying() {
        // If the state machine does not accept the stop message, the matching stop action runs
        // directly. The record case queues the stop tone first.
        switch (state) {
            case PLAY_STATE:
                boolean isPlay = mRecordStateMachine.sendStopPlayMsg();
                if (!isPlay) {
                    LUtils.e("sendStopPlayMsg fail");
                    stopPlayAction();
                }
                break;
            case RECORD_STATE:
                playStopRecordVoice();
                boolean isRecord = mRecordStateMachine.sendStopRecordMsg();
                if (!isRecord) {
                    LUtils.e("sendStopRecordMsg fail");
                    stopRecordAction();
                }
                break;
        }
        // Reset only after the switch has used the old value.
        state = -1;
    }

    /**
     * 播放停止录音
     */
    private void playStopRecordVoice() {
        if (null != mHandler) {
            mHandler.post(() -> {
                // The stop tone is skipped when a headset is connected.
                if (isHeadsetConnected()) {
                    LUtils.e("连接了蓝牙耳机======");
                } else {
                    VoicePlayer.getInstance().soundPoolPlay(false);
                }
            });
        }
    }

    /**
     * 释放后台Handler
     */
    private void releaseBackgroundHandler() {
        if (null != mHandler) {
            //移除回调和消息
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mHandlerThread) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    boolean isHeadsetConnected() {
        return mChannelManager.isHeadsetConnected;
    }

    boolean isScoConnected() {
        return null != mChannelManager && mChannelManager.isScoConnected();
    }

    public boolean getToken() {
        return token.get();
    }

    public boolean isRecordState() {
        return state == RECORD_STATE;
    }

    public void acquireTalkAuth() {
        if (null != mTalkAuth) {
            mTalkAuth.acquireTalkAuth();
        }
    }

    public void releaseTalkAuth() {
        if (null != mTalkAuth) {
            mTalkAuth.releaseTalkAuth();
        }
    }

    public void authFail() {
        playRecordRejectVoice();
    }

    private void handMsg(Message msg) {
        switch (msg.what) {
            case RECORD_TIMEOUT_WHAT:
                LUtils.e("RecordStateMachine 超时=========");
                stopRecord();
                break;
            case RECORD_OPEN_WHAT:
                // Holding lock keeps restRecordInit from setting isUserReleaseRecord partway
                // through the open.
                synchronized (lock) {
                    openRecord();
                }
                break;
        }
    }

    /**
     * 打开录音
     */
    private void openRecord() {
        LUtils.e("openRecord isUserReleaseRecord=" + isUserReleaseRecord + "; state=" + state);
        // Aborts if the user released the button during the 600 ms delay or state was cleared
        // meanwhile. The release flag is consumed here and an SCO close is requested instead.
        if (isUserReleaseRecord || state == -1) {
            LUtils.e("======用户已释放录音");
            isUserReleaseRecord = false;
            mRecordStateMachine.sendCloseScoMsg(true);
            return;
        }
        boolean isSuccess = CommAudioRecorder.get().startRecorder();
        LUtils.e("openRecord success=" + isSuccess);
        // On success the 55 s timer is armed, token becomes true and the UI is told recording
        // began. On failure the normal stopRecord path runs.
        if (isSuccess) {
            sendRecordTimer();
            token.set(true);
            notifyUIUpdate();
        } else {
            LUtils.e("======openRecord fail");
            stopRecord();
        }
    }

    void requestAudioFocus() {
        mChannelManager.requestAudioFocus();
    }

    public void playInitVoice() {
        // Audio focus is dropped 2500 ms later, but only when forwardSoundPlay returns true and
        // the handler still exists.
        if (VoicePlayer.getInstance().forwardSoundPlay()) {
            if (null != mHandler) {
                mHandler.postDelayed(this::releaseAudioFocus, 2500);
            }
        }
    }

    public void setRecordMode(int mode) {
        CommAudioRecorder.get().setRecordMode(mode);
    }

    /**
     * setNsAgcProcess
     *
     * @param open
     */
    public void setNsAgcProcess(boolean open) {
        CommAudioRecorder.get().setNsAgcProcess(open);
    }

    int getRecordMode() {
        return CommAudioRecorder.get().getRecordMode();
    }

    private void sendRecordTimer() {
        mHandler.sendEmptyMessageDelayed(RECORD_TIMEOUT_WHAT, RECORD_PERIOD);
    }

    private void removeRecordTimer() {
        mHandler.removeMessages(RECORD_TIMEOUT_WHAT);
    }

    /**
     * Setting the flag makes a pending openRecord abort. If the recorder is already running, it is
     * stopped now.
     */
    public void restRecordInit() {
        synchronized (lock) {
            LUtils.e("restRecordInit ===" + isStartRecord());
            isUserReleaseRecord = true;
            if (isStartRecord()) {
                stopRecord();
            }
        }
    }

    /**
     * 开启录音
     */
    public void startRecord() {
        LUtils.e("startRecord ==" + isPhoneCall + "; isStartRecord() ==" + isStartRecord() + ": mEnableRecord ==" + mEnableRecord);
        // Refuses during a phone call, while already recording, or while remote speech holds
        // mEnableRecord false.
        if (!isPhoneCall && !isStartRecord() && mEnableRecord) {
            // A busy machine is reset to idle unless playback is active, and this press is dropped
            // either way. The user must press again once the machine is idle.
            if (!mRecordStateMachine.isIdleState()) {
                LUtils.e("当前不是空闲状态-====");
                if (!isStartPlaying) {
                    mRecordStateMachine.transitionToIdleState();
                }
                return;
            }
            isUserReleaseRecord = false;
            LUtils.e("startRecord===========");
            // Audio focus is requested before the init message, so the recording is set up with
            // focus held.
            requestAudioFocus();
            //初始化
            mRecordStateMachine.sendRecordInitMsg();
        } else {
            LUtils.e("startRecord disable");
        }
    }

    /**
     * 播放拒绝录音的提示
     */
    private void playRecordRejectVoice() {
        VoicePlayer.getInstance().rejectSoundPlay();
    }

    void initRecordFail() {
        LUtils.e("initRecordFail");
        // The reject prompt plays only when SCO is down and the recorder is not running. Focus is
        // released in every case.
        if (!isScoConnected() && !isStartRecord()) {
            playRecordRejectVoice();
        }
        releaseAudioFocus();
    }

    void initPlayVoiceFail() {
        LUtils.e("initPlayVoiceFail");
        releaseAudioFocus();
    }

    public void stopRecord() {
        synchronized (lock) {
            LUtils.e("stopRecord ==" + isStartRecord());
            // The recorder is stopped 200 ms later on the handler thread, and only if it is still
            // running.
            mHandler.postDelayed(() -> {
                if (isStartRecord()) {
                    CommAudioRecorder.get().stopRecorder();
                }
            }, 200);
            playVoiceFromAccount = null;

            // Without a headset the stop message goes to the machine, falling back to
            // stopRecordAction if it is not accepted. With a headset an SCO close is requested
            // instead.
            if (!isHeadsetConnected()) {
                boolean isSuccess = mRecordStateMachine.sendStopRecordMsg();
                if (!isSuccess) {
                    stopRecordAction();
                }
            } else {
                mRecordStateMachine.sendCloseScoMsg(true);
            }
        }
    }

    /**
     * 停止录音处理
     */
    void stopRecordAction() {
        // Clears the auth bookkeeping first, so the next press waits for a new authorization. The
        // handler block is skipped after release, when mHandler is null.
        isRecordInit = false;
        isAuthSuccess = -1;
        LUtils.e("stopRecordAction");
        if (null != mHandler) {
            //取消录音定时器
            removeRecordTimer();
            //释放对讲权限
            releaseTalkAuth();
            //停止录音
            LUtils.e("stopRecordAction isStartRecord=" + isStartRecord());
            CommAudioRecorder.get().stopRecorder();

            if (!isHeadsetConnected()) {
                playStopVoice();
            }
        }
        if (null != mRecordStateMachine) {
            mRecordStateMachine.transitionToIdleState();
        }
        state = -1;
        token.set(false);
        notifyRecordEnd();
        if (null != mHandler) {
            // Voice that startPlayer cached during the recording is replayed 500 ms after the
            // stop.
            mHandler.postDelayed(this::playCacheVoice, 500);
        }
    }

    private void playCacheVoice() {
        // Runs only when the player reports cached data. isSendEndVoice is set so the first
        // replayed speaker gets a start event, and playback is set up with no account.
        if (CommAudioPlayer.get().playCacheEnabled()) {
            isSendEndVoice = true;
            startPlayingAction(null);
            CommAudioPlayer.get().playCacheVoiceData();
        }
    }

    /**
     * 停止录音的部分提示音
     */
    private void playStopVoice() {
        VoicePlayer.getInstance().soundPoolPlay(false);
    }

    void initHeadsetProxy() {
        // The headset proxy is requested 500 ms later on the handler thread.
        mHandler.postDelayed(() -> mChannelManager.getHeadsetProxy(), 500);
    }

    /**
     * 开始录音提示音
     */
    private void playStartRecordVoice() {
        mHandler.post(() -> {
            // With a headset on SCO the start tone goes through audioTrackPlay, otherwise through
            // soundPoolPlay(true).
            if (isHeadsetConnected() && isScoConnected()) {
                LUtils.e(" audioTrackPlay===========");
                VoicePlayer.getInstance().audioTrackPlay();
            } else {
                VoicePlayer.getInstance().soundPoolPlay(true);
            }
        });
    }

    /**
     * 发送开启录音消息
     */
    private void sendStartRecordMsg() {
        // The 600 ms delay lets the start tone play before the recorder opens, and openRecord
        // rechecks whether the user let go in between.
        mHandler.sendEmptyMessageDelayed(RECORD_OPEN_WHAT, 600);
    }

    /**
     * 录音
     */
    void record() {
        LUtils.e("record ==isAuthSuccess=" + isAuthSuccess + ";isRecordInit=" + isRecordInit);
        // With permission granted, plays the start tone and schedules the open.
        if (isAuthSuccess == SUCCESS) {
            if (null != mHandler) {
                LUtils.e("START_RECORD_WHAT ===" + mChannelManager.isHelmet60SE());
                //播放开始录音提示音，延时开始录音
                playStartRecordVoice();
                sendStartRecordMsg();
            }
        } else {
            // After a refusal, switches to playback if a voice is playing, otherwise stops a
            // recording in progress. It then clears the result so the next attempt waits for a new
            // one.
            if (isAuthSuccess != -1) {
                if (isAudioTrackPlaying()) {
                    LUtils.e("isAuthSuccess fail===isAudioTrackPlaying");
                    isStartPlaying = true;
                    mRecordStateMachine.transitionStartPlay();
                } else {
                    LUtils.e("isAuthSuccess fail===isAudioTrackPlaying ==" + isAudioTrackPlaying());
                    if (mRecordStateMachine.isRecordState()) {
                        stopRecord();
                    }
                }
                //初始化重试
                isAuthSuccess = -1;
            }
            // Set after a refusal and while no result has arrived (-1), so a later SUCCESS in
            // authResult calls record() again.
            isRecordInit = true;
        }
    }

    private void notifyUIUpdate() {
        // The speaker is the logged-in user, or else the anonymous profile. Nothing is posted when
        // neither has user info. Code 5 is also what postPlayStateNotify sends for a start.
        UserInfo userInfo = UserSessionManager.getInstance().isLoggedIn() ? UserSessionManager.getInstance().getUserInfo() :
                AnonymousProfile.getInstance().getUserInfo();

        if (null != userInfo) {
            TeamEvent teamEvent = new TeamEvent();
            teamEvent.code = 5;
            teamEvent.userAccount = userInfo.userId + "";
            RxBus.getInstance().postObj(teamEvent);
            LUtils.e("notifyUIUpdate == RECEIVER_VOICE_START_FLAG");
        }
    }

    public boolean isStartRecord() {
        return CommAudioRecorder.get().isStartRecord();
    }

    private void notifyRecordEnd() {
        LUtils.e("notifyRecordEnd ==" + mEnableRecord);
        // Posted only while recording is enabled. With no user info, the account falls back to a
        // fixed literal.
        if (mEnableRecord) {
            TeamEvent teamEvent = new TeamEvent();
            teamEvent.code = 3;
            UserInfo userInfo = UserSessionManager.getInstance().isLoggedIn() ? UserSessionManager.getInstance().getUserInfo() :
                    AnonymousProfile.getInstance().getUserInfo();
            if (null == userInfo) {
                teamEvent.userAccount = "00000";
            } else {
                teamEvent.userAccount = String.valueOf(userInfo.userId);
            }
            RxBus.getInstance().postObj(teamEvent);
        }
    }

    public void setPhoneCall(boolean phoneCall) {
        isPhoneCall = phoneCall;
        // Entering a call ends any playback and recording in progress. Leaving a call only clears
        // the flag.
        if (isPhoneCall) {
            if (isStartPlaying) {
                stopPlayerCloseSco();
            }
            if (isStartRecord()) {
                stopRecord();
            }
        }
    }

    public void setDisablePlaying(boolean disablePlaying) {
        this.isDisablePlaying = disablePlaying;
    }

    public boolean isDisablePlaying() {
        return isDisablePlaying;
    }

    public boolean isAudioTrackPlaying() {
        return CommAudioPlayer.get().isPlaying();
    }

    public void startPlayer(final String key, final String fromUserAccount) {
        // Incoming voice is cached instead of played when the handler is gone, during a call, when
        // playing is disabled, or while recording or about to record.
        if (null == mHandler || isPhoneCall || isDisablePlaying || isStartRecord() || RECORD_STATE == state) {
            cacheVoiceData(key, fromUserAccount);
            return;
        }
        startPlayingAction(fromUserAccount);
        CommAudioPlayer.get().startPlayer(key, fromUserAccount);
    }

    public void sendFinish(String fromAccount) {
        CommAudioPlayer.get().notifySendFinish(fromAccount);
    }

    private void cacheVoiceData(final String key, final String fromUserAccount) {
        // Data arriving during a call or while playing is disabled is dropped, not cached, so it
        // is never replayed.
        if (isDisablePlaying || isPhoneCall) {
            return;
        }
        CommAudioPlayer.get().cacheVoiceData(key, fromUserAccount);
    }

    private void startPlayingAction(final String fromUserAccount) {
        // Acts only when not already playing. A busy machine is reset to idle unless the recorder
        // is running, and this call then returns without setting PLAY_STATE.
        if (!isStartPlaying) {
            if (!mRecordStateMachine.isIdleState()) {
                LUtils.e("isIdleState  false==");
                if (!isStartRecord()) {
                    mRecordStateMachine.transitionToIdleState();
                }
                return;
            }
            mRecordStateMachine.isIdleState();
            playVoiceFromAccount = fromUserAccount;
            isStartPlaying = true;
            state = PLAY_STATE;
            //在后台线程中发送播放初始化消息，唤醒状态机
            mHandler.post(() -> {
                LUtils.e("startPlayingAction  初始化状态==");
                requestAudioFocus();
                mRecordStateMachine.sendPlayInitMsg();
            });
        }
    }

    /**
     * 每次消息到来都刷新发言的人
     *
     * @param fromUserAccount
     */
    void notifyUIUpdateState(String fromUserAccount) {
        // Only acts while playing. For the same speaker, a start event goes out only if an end was
        // posted since. A new speaker is recorded and gets a fresh start event.
        if (isStartPlaying) {
            LUtils.e("notifyUIUpdateState ==" + fromUserAccount + ": playVoiceFromAccount=" + playVoiceFromAccount);
            if (null != playVoiceFromAccount && playVoiceFromAccount.equals(fromUserAccount)) {
                sendReceiverVoiceStartNotify();
            } else {
                playVoiceFromAccount = fromUserAccount;
                isSendEndVoice = true;
                sendReceiverVoiceStartNotify();
            }
        }
    }

    /**
     * 放弃音频焦点
     */
    private void releaseAudioFocus() {
        mChannelManager.releaseAudioFocus();
    }

    /**
     * 播放结束
     */
    private void stopPlayerCloseSco() {
        LUtils.e("stopPlayerCloseSco ==" + isStartPlaying);
        endPlaying();
    }

    /**
     * 结束播放
     */
    void endPlaying() {
        LUtils.e("endPlaying ==" + isStartPlaying);
        // While playing, clears the flag and asks the machine to close SCO, keeping PLAY_STATE so
        // the disconnect callback can act on it.
        if (isStartPlaying) {
            state = PLAY_STATE;
            isStartPlaying = false;
            mRecordStateMachine.sendCloseScoMsg(false);
        } else {
            LUtils.e("stopPlayerCloseSco stopPlayAction= isScoConnected=" + isScoConnected());
            // When playback is not active and SCO is up, switches back to A2DP and posts the end
            // event only while isSendEndVoice is true. Without SCO, the end event is posted
            // directly.
            if (isScoConnected()) {
                state = PLAY_STATE;
                closeScoChannel();
                if (isSendEndVoice) {
                    postPlayStateNotify(true);
                }
            } else {
                postPlayStateNotify(true);
            }
        }
    }

    /**
     * 停止播放
     */
    void stopPlayAction() {
        // Stops the player, returns the machine to idle, clears state and always posts the end
        // event.
        CommAudioPlayer.get().stopPlayer();
        mRecordStateMachine.transitionToIdleState();
        state = -1;
        sendReceiverVoiceEndNotify();
    }

    /**
     * 通知UI隐藏
     */
    private void sendReceiverVoiceEndNotify() {
        // Sets isSendEndVoice so the next speaker gets a start event.
        if (!isSendEndVoice) {
            isSendEndVoice = true;
        }
        postPlayStateNotify(true);
    }

    /**
     * 通知UI发言的人
     */
    private void sendReceiverVoiceStartNotify() {
        if (isSendEndVoice) {
            isSendEndVoice = false;
            postPlayStateNotify(false);
        }
    }

    private void postPlayStateNotify(boolean end) {
        LUtils.e("postPlayStateNotify===" + end + ": playVoiceFromAccount=" + playVoiceFromAccount);
        // The same flag also gates recording: a start (end false) disables recording and an end
        // enables it again. Code 6 is posted for an end and 5 for a start, with the current
        // speaker's account.
        mEnableRecord = end;
        TeamEvent teamEvent = new TeamEvent();
        teamEvent.userAccount = playVoiceFromAccount;
        teamEvent.code = end ? 6 : 5;
        LUtils.e("postPlayStateNotify ==" + playVoiceFromAccount + "teamEvent.code=" + teamEvent.code);
        RxBus.getInstance().postObj(teamEvent);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The auth callback is removed first, so no result arrives during teardown. The handler
        // thread stops before the state machine exits, and mChannelManager is set to null only
        // after its own release. init() must run again before further use.
        TalkAuth.getInstance().unregisterAuthCallback(this);
        isStartPlaying = false;
        releaseTalkAuth();
        mTalkAuth.release();
        token.set(false);
        isPhoneCall = false;
        mEnableRecord = true;
        releaseBackgroundHandler();
        VoicePlayer.getInstance().release();
        if (null != mChannelManager) {
            mChannelManager.unregisterHeadsetChannelListener(this);
            mChannelManager.release();
        }
        exitStateMachine();
        CommAudioPlayer.get().release();
        CommAudioRecorder.get().release();
        isSendEndVoice = false;
        mChannelManager = null;
        playVoiceFromAccount = null;
        LUtils.e("release============ ==");
    }

    private void exitStateMachine() {
        if (null != mRecordStateMachine) {
            mRecordStateMachine.exit();
            mRecordStateMachine = null;
        }
    }

    @Override
    public void authResult(boolean result) {
        // With the machine already gone, a granted permission is handed back at once.
        isAuthSuccess = result ? SUCCESS : FAIL;
        if (null == mRecordStateMachine) {
            if (result) {
                mTalkAuth.releaseTalkAuth();
            }
            return;
        }
        LUtils.e("authResult ==isAuthSuccess==" + isAuthSuccess + "; isRecordInit ==" + isRecordInit + ": isUserReleaseRecord ==" + isUserReleaseRecord);
        // If an attempt is waiting and permission is granted, record() runs unless the app is in a
        // call, already recording, or remote speech is playing.
        if (isRecordInit && isAuthSuccess == SUCCESS) {
            if (!isPhoneCall && !isStartRecord() && mEnableRecord) {
                record();
            }
        } else {
            LUtils.e("authResult ==" + mRecordStateMachine.getCurrStateName());
            // A refusal during a waiting attempt switches to playback if a voice is playing and
            // the machine is recording, otherwise it stops the recording. A grant with no waiting
            // attempt is handed back if the user has already let go.
            if (isAuthSuccess == FAIL) {
                if (isRecordInit) {
                    if (isAudioTrackPlaying()) {
                        if (mRecordStateMachine.isRecordState()) {
                            isStartPlaying = true;
                            mRecordStateMachine.transitionStartPlay();
                        }
                    } else {
                        LUtils.e("isAuthSuccess fail===isAudioTrackPlaying ==" + isAudioTrackPlaying());
                        stopRecord();
                    }
                    //初始化重试
                    isAuthSuccess = -1;
                }
            } else if (isAuthSuccess == SUCCESS) {
                if (isUserReleaseRecord) {
                    if (null != mTalkAuth) {
                        mTalkAuth.releaseTalkAuth();
                    }
                }
            }
        }
        // Reached on every path except the released-machine return, so each result consumes at
        // most one waiting attempt.
        isRecordInit = false;
    }

    @Override
    public void cancelAuth(boolean result) {
        // Only logs the result, and no field is changed.
        LUtils.d("cancelAuth ==isSuccess=" + result + "; isAuthSuccess==" + isAuthSuccess);
    }
}
