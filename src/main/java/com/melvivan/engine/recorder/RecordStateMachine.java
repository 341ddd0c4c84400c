/*
 * Drives voice recording and playback as a hierarchical state machine. The public methods only
 * post messages, and the states react by calling AudioController and moving among InitialState,
 * AudioRecordState, AudioPlayState and HeadsetChannelState. All four are added under DefaultState,
 * which handles what they return false for. For recording, InitialState and AudioRecordState each
 * re-post the init message until HeadsetChannelState switches the SCO channel;
 * transitionStartRecord then returns to AudioRecordState to start. Playback passes from
 * InitialState through AudioPlayState to HeadsetChannelState, which starts A2DP playback.
 * transitionToIdleState goes back to InitialState from any state.
 */
package com.melvivan.engine.recorder;

import android.os.Handler;
import android.os.Message;

import com.melvivan.utils.LUtils;
import com.melvivan.utils.statemachine.IState;
import com.melvivan.utils.statemachine.State;
import com.melvivan.utils.statemachine.StateMachine;

class RecordStateMachine extends StateMachine {
    /**
     * These are the message codes the states switch on. A code that a state does not list falls
     * through to DefaultState.
     */
    private static final int MSG_RECORD_INIT_STATE = 1;
    private static final int MSG_STOP_RECORD_STATE = 2;
    private static final int MSG_STOP_PLAY_STATE = 3;
    private static final int MSG_PLAY_INIT_STATE = 4;
    private static final int MSG_TRANS_SCO_STATE = 5;
    private static final int MSG_CLOSE_SCO_STATE = 6;
    private static final int MSG_START_RECORD_STATE = 7;
    private static final int MSG_START_PLAY_STATE = 8;
    private static final int MSG_IDLE_STATE = 9;
    private static final int MSG_TRANS_START_RECORD = 10;
    private static final int MSG_TRANS_START_PLAY = 11;
    private static final int MSG_START_PLAY = 12;


    /**
     * Each state is created once here and reused by every transitionTo and instanceof check.
     */
    private InitialState mInitialState;
    private AudioRecordState mAudioRecordState;
    private HeadsetChannelState mAudioChannelState;
    private AudioPlayState mAudioPlayState;

    RecordStateMachine(String name) {
        super(name);
        mInitialState = new InitialState();
        mAudioRecordState = new AudioRecordState();
        mAudioChannelState = new HeadsetChannelState();
        mAudioPlayState = new AudioPlayState();

        // DefaultState is the root. Each later addState names it as parent, so it receives every
        // message its children decline.
        DefaultState defaultState = new DefaultState();
        addState(defaultState);

        addState(mInitialState, defaultState);
        //initAudioChannelState
        addState(mAudioChannelState, defaultState);
        //初始化播放语音状态
        addState(mAudioPlayState, defaultState);

        addState(mAudioRecordState, defaultState);
        // The machine begins in InitialState, which is the state isIdleState reports as idle.
        setInitialState(mInitialState);
    }

    boolean isIdleState() {
        IState currState = getCurrentState();
        // The null guard only protects the log line. A null state still returns false.
        LUtils.e("isIdleState currState==" + (currState == null ? "null" : currState.getName()));
        return currState instanceof InitialState;
    }

    boolean isRecordState() {
        IState currState = getCurrentState();
        return currState instanceof AudioRecordState;
    }

    boolean isPlayState() {
        IState currState = getCurrentState();
        return currState instanceof AudioPlayState;
    }

    void sendRecordInitMsg() {
        LUtils.i("sendRecordInitMsg== " + getCurrentState().getName());
        sendMessage(MSG_RECORD_INIT_STATE);
    }

    void sendPlayInitMsg() {
        LUtils.i("sendPlayInitMsg== " + getCurrentState().getName());
        sendMessage(MSG_PLAY_INIT_STATE);
    }

    /**
     * The stop is posted only while recording. Otherwise nothing is queued, and false tells the
     * caller the request was ignored.
     */
    boolean sendStopRecordMsg() {
        IState currState = getCurrentState();
        if (currState instanceof AudioRecordState) {
            sendMessage(MSG_STOP_RECORD_STATE);
            return true;
        } else {
            LUtils.e("sendStopRecordMsg== " + currState.getName());
        }
        return false;
    }

    /**
     * Makes the same check as sendStopRecordMsg, but for playback.
     */
    boolean sendStopPlayMsg() {
        IState currState = getCurrentState();
        if (currState instanceof AudioPlayState) {
            sendMessage(MSG_STOP_PLAY_STATE);
            return true;
        } else {
            LUtils.e("sendStopRecordMsg== " + currState.getName());
        }
        return false;
    }

    /**
     * isRecord travels as a Boolean obj. DefaultState reads its value only when the current state
     * is neither recording nor playing; HeadsetChannelState reads it to pick the record or play
     * state.
     */
    void sendCloseScoMsg(boolean isRecord) {
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = isRecord;
        message.what = MSG_CLOSE_SCO_STATE;
        LUtils.e("sendCloseScoMsg ==" + getCurrentState().getName());
        sendMessage(message);
    }

    String getCurrStateName() {
        return getCurrentState().getName();
    }

    /**
     * Pending messages are removed before quit(), so none of the queued transitions or
     * AudioController calls run during shutdown.
     */
    public void exit() {
        Handler mHandler = getHandler();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        quit();
    }

    /**
     * Only HeadsetChannelState handles this message. Posted from any other state, it reaches
     * DefaultState's default branch and is only logged.
     */
    void transitionStartRecord() {
        //切换录制状态
        LUtils.e("transitionStartRecord ==" + getCurrentState().getName());
        sendMessage(MSG_TRANS_START_RECORD);
    }

    //切换播放状态
    void transitionStartPlay() {
        LUtils.e("transitionStartPlay ==" + getCurrentState().getName());
        sendMessage(MSG_TRANS_START_PLAY);
    }

    /**
     * Only DefaultState handles MSG_IDLE_STATE, so this resets to InitialState from every state.
     */
    void transitionToIdleState() {
        LUtils.e("transitionToIdleState ==" + getCurrentState().getName());
        sendMessage(MSG_IDLE_STATE);
    }

    /**
     * Receives each message a child state returned false for. It reports every message as handled,
     * so nothing goes further.
     */
    private class DefaultState extends State {
        @Override
        public void enter() {
            LUtils.i("DefaultState enter==");
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case MSG_IDLE_STATE:
                    LUtils.e("处理的 MSG_IDLE_STATE 消息==");
                    // AudioController is told to go idle before the machine returns to
                    // InitialState.
                    AudioController.getInstance().idleState();
                    transitionTo(mInitialState);
                    break;
                // Record init gets here only when the current state is AudioPlayState or
                // HeadsetChannelState, because InitialState and AudioRecordState handle it. The
                // caller learns of the failure through initRecordFail.
                case MSG_RECORD_INIT_STATE:
                    LUtils.e("不处理的 录音 消息==");
                    AudioController.getInstance().initRecordFail();
                    break;
                case MSG_STOP_PLAY_STATE:
                    LUtils.e("不处理的 结束播放 消息==");
                    break;
                case MSG_STOP_RECORD_STATE:
                    LUtils.e("不处理的 结束录音 消息==");
                    break;
                // Likewise, play init from AudioRecordState or HeadsetChannelState fails through
                // initPlayVoiceFail.
                case MSG_PLAY_INIT_STATE:
                    LUtils.e("不处理的 播放 消息==");
                    AudioController.getInstance().initPlayVoiceFail();
                    break;
                case MSG_TRANS_SCO_STATE:
                    LUtils.e("不处理的 切换到sco通道 消息==");
                    break;
                case MSG_CLOSE_SCO_STATE:
                    LUtils.e("关闭sco通道 消息== DefaultState");
                    // SCO is closed from HeadsetChannelState, which reads the follow-up message: an
                    // obj of true returns to the record state, anything else to the play state.
                    IState currState = getCurrentState();
                    // getCurrentState() is the child that declined the message, so the live state
                    // decides first. HeadsetChannelState handles the close itself, which means obj
                    // is only read here when the current state is InitialState.
                    if (currState instanceof AudioRecordState) {
                        //录制结束后关闭sco通道
                        transitionTo(mAudioChannelState);
                        // The re-posted message runs after the transition, so HeadsetChannelState
                        // is the state that processes it.
                        Message closeMessage = Message.obtain();
                        closeMessage.what = MSG_CLOSE_SCO_STATE;
                        // true selects the record path in HeadsetChannelState.
                        closeMessage.obj = true;
                        sendMessage(closeMessage);
                    } else if (currState instanceof AudioPlayState) {
                        //播放结束后关闭sco通道
                        transitionTo(mAudioChannelState);
                        // sendMessage(int) leaves obj null, and HeadsetChannelState treats null as
                        // the play path.
                        sendMessage(MSG_CLOSE_SCO_STATE);
                    } else if (message.obj instanceof Boolean) {
                        // From InitialState, sendCloseScoMsg(true) takes the record path and
                        // sendCloseScoMsg(false) takes the play path.
                        boolean isClose = (boolean) message.obj;
                        if (isClose) {
                            //录制结束后关闭sco通道
                            transitionTo(mAudioChannelState);
                            Message closeMessage = Message.obtain();
                            closeMessage.what = MSG_CLOSE_SCO_STATE;
                            closeMessage.obj = true;
                            sendMessage(closeMessage);
                        } else {
                            //播放结束后关闭sco通道
                            transitionTo(mAudioChannelState);
                            sendMessage(MSG_CLOSE_SCO_STATE);
                        }

                    } else {
                        // Reached from InitialState when obj is not a Boolean. The message is then
                        // dropped.
                        LUtils.e("不处理的 关闭sco通道 消息==" + currState.getName());
                    }

                    break;
                default:
                    LUtils.e("DefaultState 不处理的 Message==" + message.what);
                    break;
            }
            // Returning true for every code, including unlisted ones, stops the message here.
            return true;
        }

        @Override
        public void exit() {
            LUtils.i("DefaultState exit==" + getName());
        }
    }

    /**
     * The idle state. It only starts a record or play sequence.
     */
    private class InitialState extends State {
        @Override
        public void enter() {
            LUtils.i("InitialState enter==" + getName());
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case MSG_RECORD_INIT_STATE:
                    LUtils.e("InitialState MSG_RECORD_INIT_STATE==");
                    // The init message is re-posted so that AudioRecordState, now current, handles
                    // it and continues into the channel switch.
                    transitionTo(mAudioRecordState);
                    sendMessage(MSG_RECORD_INIT_STATE);
                    return true;
                case MSG_PLAY_INIT_STATE:
                    LUtils.e("InitialState MSG_PLAY_INIT_STATE==");
                    // In the same way, AudioPlayState receives the re-posted play init.
                    transitionTo(mAudioPlayState);
                    sendMessage(MSG_PLAY_INIT_STATE);
                    return true;
            }
            // Any other message returns false and goes to DefaultState, for example a close-SCO
            // message carrying a Boolean obj.
            return false;
        }

        @Override
        public void exit() {
            LUtils.i("InitialState exit==" + getName());
        }
    }

    /**
     * Current while a recording is set up, running or stopping. Control comes back here from
     * HeadsetChannelState through MSG_TRANS_START_RECORD or a close with obj true.
     */
    private class AudioRecordState extends State {
        @Override
        public void enter() {
            LUtils.i("AudioRecordState enter==" + getName());
        }

        @Override
        public boolean processMessage(Message message) {
            LUtils.e("processMessage msg==" + message.what);
            switch (message.what) {
                case MSG_RECORD_INIT_STATE:
                    LUtils.e("AudioRecordState 录音==");
                    //初始化
                    transitionTo(mAudioChannelState);
                    // Posted without obj, which HeadsetChannelState reads as a request for the
                    // record channel.
                    sendMessage(MSG_TRANS_SCO_STATE);
                    return true;
                case MSG_START_RECORD_STATE:
                    LUtils.e("AudioRecordState 开始录音==");
                    // Reached after HeadsetChannelState handles transitionStartRecord and re-posts
                    // MSG_START_RECORD_STATE.
                    AudioController.getInstance().record();
                    return true;
                case MSG_STOP_RECORD_STATE:
                    LUtils.e("AudioRecordState 结束录音==");
                    // Stopping keeps this state current. sendCloseScoMsg then moves on to close
                    // the channel.
                    AudioController.getInstance().stopRecordAction();
                    return true;
            }
            return false;
        }

        @Override
        public void exit() {
            LUtils.i("AudioRecordState exit==" + getName());
        }
    }

    /**
     * Current while playback is set up, running or stopping. Control comes back here through
     * MSG_TRANS_START_PLAY or a close whose obj is not true.
     */
    private class AudioPlayState extends State {
        @Override
        public void enter() {
            LUtils.i("AudioPlayState enter==" + getName());
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case MSG_START_PLAY_STATE:
                    LUtils.e("AudioPlayState 开始播放==");
                    // Posted by HeadsetChannelState after transitionStartPlay. It only logs here,
                    // because playback itself was started through MSG_START_PLAY.
                    return true;
                case MSG_PLAY_INIT_STATE:
                    LUtils.e("AudioPlayState 开始播放==");
                    // Play init goes straight to MSG_START_PLAY, so this path sends no
                    // MSG_TRANS_SCO_STATE.
                    transitionTo(mAudioChannelState);
                    Message playMessage = Message.obtain();
                    playMessage.obj = true;//播放音频
                    playMessage.what = MSG_START_PLAY;
                    sendMessage(playMessage);
                    return true;
                case MSG_STOP_PLAY_STATE:
                    LUtils.e("AudioPlayState 结束播放==");
                    // Stopping keeps this state current until a close-SCO message moves it on.
                    AudioController.getInstance().stopPlayAction();
                    return true;
            }
            return false;
        }

        @Override
        public void exit() {
            LUtils.i("AudioPlayState exit==" + getName());
        }
    }

    /**
     * The intermediate state while the audio route changes. It makes the SCO and A2DP calls and
     * hands control back to the record or play state.
     */
    private class HeadsetChannelState extends State {
        @Override
        public void enter() {
            LUtils.i("AudioChannelState enter==" + getName());
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case MSG_TRANS_SCO_STATE:
                    // A non-null obj selects the play channel and null selects the record channel.
                    // AudioRecordState posts this message without obj.
                    if (message.obj != null) {
                        LUtils.e("AudioChannelState 切换到sco通道= play=");
                        AudioController.getInstance().transitionScoChannel(false);
                    } else {
                        LUtils.e("AudioChannelState 切换到sco通道= record=");
                        AudioController.getInstance().transitionScoChannel(true);
                    }
                    return true;
                case MSG_CLOSE_SCO_STATE:
                    LUtils.e("AudioChannelState 关闭sco通道，==");
                    // The channel is closed whichever state follows.
                    AudioController.getInstance().closeScoChannel();
                    // An obj of true returns to the record state; false or null returns to
                    // playback.
                    if (Boolean.TRUE.equals(message.obj)) {
                        transitionTo(mAudioRecordState);
                    } else {
                        transitionTo(mAudioPlayState);
                    }
                    return true;
                case MSG_TRANS_START_RECORD:
                    LUtils.e("AudioChannelState 切换到录音状态，==");
                    transitionTo(mAudioRecordState);
                    // Posted after the transition, so AudioRecordState receives it and calls
                    // record().
                    sendMessage(MSG_START_RECORD_STATE);
                    return true;
                case MSG_TRANS_START_PLAY:
                    LUtils.e("AudioChannelState 切换到播放状态，==");
                    transitionTo(mAudioPlayState);
                    // Posted after the transition, so AudioPlayState receives it and only logs it.
                    sendMessage(MSG_START_PLAY_STATE);
                    return true;
                case MSG_START_PLAY:
                    LUtils.e("AudioChannelState 关闭sco通道，==");
                    // A2DP playback starts while this state stays current. transitionStartPlay
                    // later moves to AudioPlayState.
                    AudioController.getInstance().playingAudioA2dp();
                    return true;
            }
            // Unlisted messages, such as MSG_RECORD_INIT_STATE, go to DefaultState, which reports
            // them as failures.
            return false;
        }

        @Override
        public void exit() {
            LUtils.i("AudioChannelState exit==" + getName());
        }
    }
}
