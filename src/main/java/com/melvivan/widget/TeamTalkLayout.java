/*
 * Push-to-talk panel that turns a press on the talk button into a delayed unmute of
 * TalkRoomManager and a release into a mute, while its icons and hint text follow the room's
 * state. ACTION_DOWN in handleMotionAction acquires MicManager, shows loading, stamps
 * touchDownTime and posts touchRunnable 200 ms later. ACTION_UP or ACTION_CANCEL goes to
 * onActionUp, which stops recording, releases the mic and restores the idle hint. Room callbacks
 * switch the panel to the playing state or refresh the mode UI. Music mode and enableRecord gate
 * recording. The animators write the wave offsets and onDraw reads them.
 */
package com.melvivan.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.module.riding.RidingDisplayActivity;
import com.melvivan.widget.dialog.AppTipsDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.BitmapUtils;
import unnamed.TalkRoomManager;
import unnamed.DebugLog;
import unnamed.MicManager;
import unnamed.PreferenceUtils;
import unnamed.RoomEventListener;
import unnamed.UserSessionManager;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.RidingRecordManager;
import unnamed.ActivityStack;

/**
 * Push-to-talk panel. It registers with TalkRoomManager when built and unregisters on detach. Besides
 * its child views it draws two wave curves whose control points are animated while remote audio
 * plays.
 */
public class TeamTalkLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, MicManager.Listener, RoomEventListener {


    /**
     * Only one of voiceIcon and hintText is visible at a time; setRecordingView switches between
     * them.
     */
    public ImageView voiceIcon;
    public ImageView backgroundIcon;
    public TextView hintText;

    /**
     * wavePath is reused for both curves, so onDraw resets it before drawing each one.
     */
    public Paint wavePaint;
    public Path wavePath;
    /**
     * Set from the screen width in initWavePaint, not from the view width, so both curves end at
     * the screen's right edge.
     */
    public int endX;
    public int viewWidth;
    public int viewHeight;
    /**
     * Each From/To pair is set in onSizeChanged as a negative fraction of the height, which puts
     * the control points above the view's top. Each Offset field holds the live control-point y
     * that onDraw reads.
     */
    public float waveTopFrom;
    public float waveTopTo;
    public float waveTopOffset;
    public float waveBottomFrom;
    public float waveBottomTo;
    public float waveBottomOffset;
    public AnimatorSet waveAnimatorSet;
    public ValueAnimator topWaveAnimator;
    public ValueAnimator bottomWaveAnimator;
    /**
     * Top-wave updates redraw only when more than 50 ms have passed since the last redraw.
     */
    public long lastAnimUpdateTime;
    public AnimationDrawable speakingAnimation;

    public ImageView dismissIcon;
    public ProgressBar loadingBar;
    public ImageView mapIcon;
    public ImageView talkButton;
    public ImageView speakerIcon;
    public ImageView musicModeIcon;
    /**
     * 0 lets the map icon show; 1 or 2 shows the dismiss icon, hides the map icon and uses the map
     * background.
     */
    public int showType;
    /**
     * True from ACTION_DOWN until release. touchRunnable reads it to choose between unmuting and
     * playing the init voice.
     */
    public boolean touching;
    /**
     * Set in onDetachedFromWindow and not reset in this class.
     */
    public boolean detached;
    /**
     * When true, the waves follow window focus instead of playback, and a release does not cancel
     * them.
     */
    public boolean autoPlay;
    public boolean speakerMuted;
    /**
     * elapsedRealtime at ACTION_DOWN; onActionUp uses it to tell a tap under 199 ms from a hold.
     */
    public long touchDownTime;
    /**
     * Read by enableTalkButtonIfAllowed and onPressStateChanged before they let recording start.
     */
    public boolean enableRecord = true;

    public final AppLogger logger = new AppLogger("TeamTalkLayout");

    public TeamTalkLayout(Context context) {
        this(context, null);
    }

    public TeamTalkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without attaching it and then added, so the inflated root becomes
        // this view's only child.
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_team_talk, this, false);
        addView(root);
        musicModeIcon = root.findViewById(R.id.team_talk_switch_music_mode_iv);
        speakerIcon = root.findViewById(R.id.team_talk_speaker_iv);
        mapIcon = root.findViewById(R.id.team_talk_map_iv);
        hintText = root.findViewById(R.id.team_talk_hint_tv);
        talkButton = root.findViewById(R.id.team_talk_iv);
        ImageView speakTextView = root.findViewById(R.id.team_talk_speak_voice_iv);
        backgroundIcon = root.findViewById(R.id.team_talk_gb_iv);
        // Needs backgroundIcon to be assigned first.
        setBg(R.drawable.team_talk_bg);

        voiceIcon = root.findViewById(R.id.team_talk_voice_iv);
        voiceIcon.setVisibility(GONE);
        dismissIcon = root.findViewById(R.id.dialog_dismiss_iv);
        dismissIcon.setOnClickListener(this);
        loadingBar = root.findViewById(R.id.team_talk_loading_pb);
        bindClickListeners();
        updateMapVisibility();
        // The speaker icon starts from TalkRoomManager's current mute state, not a fixed default.
        speakerMuted = TalkRoomManager.get().isMuteAllRemoteAudio();
        // The icon starts from the room's own mute state.
        setSpeakerMuted(speakerMuted);
        // Must run before the first draw, because onDraw dereferences wavePath and wavePaint.
        initWavePaint();
        setBackgroundColor(Color.TRANSPARENT);
        // Needs dismissIcon, which is looked up above.
        setShowType(0);
        // The listener is added only after every view is assigned, so room callbacks that touch
        // views find them set.
        TalkRoomManager.Companion.getInstance().addListener(this);
        // Runs last so that music mode or a busy channel overrides the hint text set earlier.
        updateModeUi();
    }

    private void bindClickListeners() {
        musicModeIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // Mode changes are ignored while talking.
                if (TalkRoomManager.get().isTalking()) {
                    return;
                }
                TalkRoomManager.get().toggleMusicMode();
                // The tips dialog appears after each toggle unless the key_ignore_tips preference
                // is true. The message matches the new mode because it is read after the toggle.
                if (!PreferenceUtils.getBoolean(getContext(), "key_ignore_tips", Boolean.FALSE)) {
                    final Activity activity = ActivityStack.getInstance().getCurrentActivity();
                    // The dialog is shown only when the current activity is a FragmentActivity;
                    // otherwise nothing appears.
                    if (activity instanceof FragmentActivity) {
                        FragmentActivity act = (FragmentActivity) activity;
                        boolean musicMode = TalkRoomManager.get().isMusicMode();
                        String message = musicMode ? getContext().getString(R.string.music_mode_tips) : getContext().getString(R.string.talk_mode_tips);
                        final AppTipsDialogFragment dialog = AppTipsDialogFragment.newInstance(null);
                        dialog.setContent(message);
                        dialog.setListener(new CommAlertDialog.ButtonListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel2() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(act.getSupportFragmentManager(), "AppTipsDialogFragment");
                    }
                }
            }
        });
        speakerIcon.setOnClickListener(this);
        mapIcon.setOnClickListener(this);
        // The talk button uses a touch listener instead of a click listener so that both the press
        // and the release reach handleMotionAction.
        talkButton.setOnTouchListener(this);
    }

    private boolean isRecording() {
        return TalkRoomManager.Companion.getInstance().isTalking();
    }

    private void setBg(int id) {
        // If the scaled decode returns null, the raw resource is set instead. The old drawable is
        // cleared first either way.
        Bitmap bgBitmap = BitmapUtils.decodeResourceScaled(id, getContext());
        backgroundIcon.setImageDrawable(null);
        if (null != bgBitmap) {
            backgroundIcon.setImageBitmap(bgBitmap);
        } else {
            backgroundIcon.setImageResource(id);
        }
    }

    /**
     * Restores the resting offsets (waveTopTo and waveBottomTo, as in onSizeChanged); for example,
     * h=360 gives -80 and -100. postInvalidate lets this be called from any thread.
     */
    private void resetWavePoints() {
        waveTopOffset = -viewHeight / 4.5f;
        waveBottomOffset = -viewHeight / 3.6f;
        postInvalidate();
    }

    public final void setRecordingView(boolean recording) {
        if (recording) {
            hintText.setVisibility(GONE);
            voiceIcon.setVisibility(VISIBLE);
        } else {
            hintText.setVisibility(VISIBLE);
            voiceIcon.setVisibility(GONE);
        }
    }

    public final void resetRecordState() {
        setRecordingView(false);
        stopSpeakingAnimation();
        cancelWaveAnimators();
    }

    public final void stopSpeakingAnimation() {
        if (null != speakingAnimation && speakingAnimation.isRunning()) {
            speakingAnimation.stop();
        }
    }

    /**
     * voiceIcon's background must be an AnimationDrawable; it is cast and cached the first time
     * this runs.
     */
    private void startSpeakingAnimation() {
        if (null == speakingAnimation) {
            speakingAnimation = (AnimationDrawable) voiceIcon.getBackground();
        }
        speakingAnimation.start();
    }

    /**
     * Does nothing while waveAnimatorSet exists. After cancelWaveAnimators nulls it, the next call
     * rebuilds the animators from the current From/To values. The top curve runs From→To and the
     * bottom runs To→From, so they move in opposite directions, reversing every 2500 ms for as
     * long as they run.
     */
    private void startWaveAnimation() {
        if (null == waveAnimatorSet) {
            waveAnimatorSet = new AnimatorSet();
            waveAnimatorSet.setDuration(2500);
            topWaveAnimator = ValueAnimator.ofFloat(waveTopFrom, waveTopTo);
            topWaveAnimator.setRepeatMode(ValueAnimator.REVERSE);
            topWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            topWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (System.currentTimeMillis() - lastAnimUpdateTime > 50) {
                        waveTopOffset = (float) animation.getAnimatedValue();
                        lastAnimUpdateTime = System.currentTimeMillis();
                        postInvalidate();
                    }
                }
            });
            bottomWaveAnimator = ValueAnimator.ofFloat(waveBottomTo, waveBottomFrom);
            bottomWaveAnimator.setRepeatMode(ValueAnimator.REVERSE);
            bottomWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bottomWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Stores the value only; the redraw comes from the top listener's
                    // postInvalidate.
                    waveBottomOffset = (float) animation.getAnimatedValue();
                }
            });
            waveAnimatorSet.play(topWaveAnimator).with(bottomWaveAnimator);
            waveAnimatorSet.start();
        }
    }

    /**
     * Nulling the fields lets startWaveAnimation rebuild the set. The curves are reset only when a
     * set existed.
     */
    public final void cancelWaveAnimators() {
        if (bottomWaveAnimator != null) {
            bottomWaveAnimator.cancel();
            bottomWaveAnimator = null;
        }
        if (topWaveAnimator != null) {
            topWaveAnimator.cancel();
            topWaveAnimator = null;
        }
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
            waveAnimatorSet = null;
            resetWavePoints();
        }
    }

    public final void onActionUp() {
        touching = false;
        long touchTime = SystemClock.elapsedRealtime() - touchDownTime;
        // A release under 199 ms counts as a tap. It removes the touchRunnable posted at 200 ms,
        // so the room is never unmuted, and it locks the button. For example, a press at 1000 ms
        // and a release at 1150 ms give 150, which counts as a tap.
        if (touchTime < 199) {
            removeCallbacks(touchRunnable);
            disableTalkButtonTemporarily();
        }
        logger.error("ACTION_UP touchTime ==" + touchTime);
        handleRecordStop();
        showIdleHint();
        MicManager.getInstance().release(this);
        notifyVoiceTouchEnd();
        // With autoPlay the waves keep running after release.
        if (!autoPlay) {
            cancelWaveAnimators();
        }
    }

    /**
     * When talking, it mutes the room. Otherwise it mutes only if the button is enabled. After a
     * tap, onActionUp has already disabled the button, so no mute is sent.
     */
    private void handleRecordStop() {
        if (isRecording()) {
            if (!autoPlay) {
                cancelWaveAnimators();
            }
            stopSpeakingAnimation();
            TalkRoomManager.Companion.getInstance().mute(true);
        } else {
            if (talkButton.isEnabled()) {
                TalkRoomManager.Companion.getInstance().mute(true);
            }
            if (null != waveAnimatorSet) {
                cancelWaveAnimators();
            }
        }
        setRecordingView(false);
    }

    /**
     * Changes only the icon; onClick is what updates the room.
     */
    public void setSpeakerMuted(boolean muted) {
        if (muted) {
            speakerIcon.setImageResource(R.drawable.speaker_close);
        } else {
            speakerIcon.setImageResource(R.drawable.speaker_open);
        }
    }

    /**
     * Music mode disables recording. Otherwise a remote talker only changes the hint text and
     * leaves enableRecord as it is, and a free channel re-enables recording. That re-enable also
     * resets the hint to talk_hint.
     */
    public final void updateModeUi() {
        if (TalkRoomManager.get().isMusicMode()) {
            setEnableRecord(false);
            musicModeIcon.setImageResource(R.drawable.call_icon_music_selected);
            hintText.setText(R.string.music_mode_hint);
        } else {
            musicModeIcon.setImageResource(R.drawable.call_icon_music_unselect);
            if (TalkRoomManager.get().hasRemoteTalkUser()) {
                hintText.setText(R.string.talk_channel_is_busy);
            } else {
                setEnableRecord(true);
            }
        }
    }

    @Override
    public void onRemoteAudioStateChange(long uid, int state, int reason) {
       DebugLog.debug("onRemoteAudioStateChange uid=" + uid + "; state=" + state + ": reason=" + reason);
    }

    @Override
    public void onPlaybackStarted() {
        showPlayingState();
    }

    @Override
    public void onMusicModeChanged(boolean isMusicMode) {
        updateModeUi();
    }

    /**
     * Receives only clicks on the dismiss icon.
     */
    public interface OnViewClickListener {
        void onClick(View v);
    }

    public OnViewClickListener viewClickListener;

    /**
     * onTouchStart fires on an accepted ACTION_DOWN; onTouchEnd fires on release and when
     * recording is disabled.
     */
    public interface VoiceTouchCallback {
        void onTouchStart();

        void onTouchEnd();
    }

    public VoiceTouchCallback voiceTouchCallback;

    public final void showIdleHint() {
        loadingBar.setVisibility(GONE);
        hintText.setVisibility(VISIBLE);
        hintText.setText(R.string.talk_hint);
    }

    /**
     * Re-enabling after 1500 ms happens only if enableRecord is still true then. A busy or music
     * state set during the wait keeps the button off.
     */
    public final void disableTalkButtonTemporarily() {
        talkButton.setImageResource(R.drawable.team_talk_disable);
        talkButton.setEnabled(false);
        TalkRoomManager.get().playInitVoice();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                enableTalkButtonIfAllowed();
            }
        }, 1500);
    }

    public final void enableTalkButtonIfAllowed() {
        if (enableRecord) {
            talkButton.setEnabled(true);
            talkButton.setImageResource(R.drawable.team_talk_selector);
        }
    }

    public final void initWavePaint() {
        wavePath = new Path();
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(getResources().getColor(R.color.color_21284c));
        wavePaint.setAlpha(255);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(3F);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        endX = AndroidUtils.getScreenWidth(getContext());
    }

    @Override
    public void onClick(View v) {
        // The speaker toggles the local flag and the room's mute-all-remote-audio setting
        // together. The map icon opens RidingDisplayActivity. The dismiss icon is forwarded to
        // viewClickListener.
        int id = v.getId();
        if (id == R.id.team_talk_speaker_iv) {
            speakerMuted = !speakerMuted;
            setSpeakerMuted(speakerMuted);
            TalkRoomManager.Companion.getInstance().setMuteAllRemoteAudio(speakerMuted);
        } else if (id == R.id.team_talk_map_iv) {
            RidingDisplayActivity.start4(getContext(), true);
        } else if (id == R.id.dialog_dismiss_iv) {
            if (null != viewClickListener) {
                viewClickListener.onClick(v);
            }
        }
    }

    /**
     * The detached flag stops touchRunnable from acting. A pending touchRunnable is also removed,
     * and the wave and speaking animations are stopped.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(touchRunnable);
        }
        cancelWaveAnimators();
        stopSpeakingAnimation();
        TalkRoomManager.Companion.getInstance().removeListener(this);
        // Clearing both callbacks means later release or disable paths reach no host.
        viewClickListener = null;
        voiceTouchCallback = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw top wave
        canvas.save();
        wavePath.reset();
        wavePath.moveTo(0, viewHeight);
        wavePath.cubicTo(0, -10, viewWidth * 0.83f, waveTopOffset, endX, viewHeight / 1.4f);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        //draw bottom wave
        canvas.save();
        wavePath.reset();
        wavePath.moveTo(0, viewHeight / 1.4f);
        wavePath.cubicTo(viewWidth * 0.17f, waveBottomOffset, viewWidth, 10, endX, viewHeight);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        waveTopFrom = -h / 3.3f;
        waveTopTo = -h / 4.5f;
        waveTopOffset = -h / 4.5f;
        waveBottomFrom = -h / 2.9f;
        waveBottomTo = -h / 3.6f;
        waveBottomOffset = -h / 3.6f;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (TalkRoomManager.get().isMusicMode()) {
            TalkRoomManager.get().playRecordRejectVoice();
            return false;
        }
        handleMotionAction(event.getAction());
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateMapVisibility();
        if (hasWindowFocus) {
            if (autoPlay) {
                startWaveAnimation();
            }
        } else {
            cancelWaveAnimators();
        }
    }

    public final void updateMapVisibility() {
        // The map icon is hidden when the riding work state is 2 or showType is not 0.
        if (RidingRecordManager.getInstance().getWorkState() == 2
                || showType != 0) {
            mapIcon.setVisibility(GONE);
        } else {
            mapIcon.setVisibility(VISIBLE);
        }
    }

    public final void handleMotionAction(int motionAction) {
        // A second ACTION_DOWN while talking is ignored, so the mic is not acquired twice. Other
        // actions, such as MOVE, do nothing.
        if (motionAction == MotionEvent.ACTION_DOWN) {
            if (isRecording()) {
                logger.error("motionAction 当前正在录音====");
                return;
            }
            MicManager.getInstance().acquire(this);
            showRecordingLoading();
            touching = true;
            touchDownTime = SystemClock.elapsedRealtime();
            // The unmute is deferred by 200 ms so that a quick release can cancel it.
            postDelayed(touchRunnable, 200);
            if (null != voiceTouchCallback) {
                voiceTouchCallback.onTouchStart();
            }
        } else if (motionAction == MotionEvent.ACTION_UP || motionAction == MotionEvent.ACTION_CANCEL) {
            onActionUp();
        }
    }

    /**
     * Runs the full release path whether or not a touch is in progress.
     */
    public void cancelRecording() {
        this.clearFocus();
        this.onActionUp();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Enabling in music mode only stores the flag. Disabling fires onTouchEnd and drops any
     * pending unmute. Both paths end in resetRecordState.
     */
    public void setEnableRecord(boolean enableRecord) {
        logger.error("setEnableRecord ==="+enableRecord +": isEnableVoice="+this.enableRecord);
        this.enableRecord = enableRecord;
        if (enableRecord) {
            if (!TalkRoomManager.get().isMusicMode()) {
                talkButton.setEnabled(true);
                hintText.setText(R.string.talk_hint);
                loadingBar.setVisibility(GONE);
                talkButton.setImageResource(R.drawable.team_talk_selector);
            }
        } else {
            notifyVoiceTouchEnd();
            removeCallbacks(touchRunnable);
            talkButton.clearFocus();
            talkButton.setEnabled(false);
            loadingBar.setVisibility(GONE);
            if (!TalkRoomManager.get().isMusicMode()) {
                hintText.setText(R.string.talk_channel_is_busy);
            }
            talkButton.setImageResource(R.drawable.team_talk_disable);
        }
        resetRecordState();
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Values other than 1 or 2 hide the dismiss icon but leave the background and the map icon as
     * they are.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        if (showType == 1 || showType == 2) {
            dismissIcon.setVisibility(VISIBLE);
            dismissIcon.setImageResource(R.drawable.riding_track_back_icon);
            mapIcon.setVisibility(GONE);
            setBg(R.drawable.map_talk_bg);
        } else {
            dismissIcon.setVisibility(GONE);
            dismissIcon.setImageDrawable(null);
        }
    }

    public void setVoiceTouchCallback(VoiceTouchCallback callback) {
        this.voiceTouchCallback = callback;
    }

    public final void notifyVoiceTouchEnd() {
        if (null != voiceTouchCallback) {
            voiceTouchCallback.onTouchEnd();
        }
    }

    /**
     * Runs 200 ms after ACTION_DOWN. It unmutes the room only if the finger is still down;
     * otherwise it plays the init voice.
     */
    public final Runnable touchRunnable = new Runnable() {
        @Override
        public void run() {
            if (detached) {
                return;
            }
            logger.error("touchRunnable ===" + touching);
            if (touching) {
                TalkRoomManager.Companion.getInstance().mute(false);
            } else {
                TalkRoomManager.Companion.getInstance().playInitVoice();
            }
        }
    };

    /**
     * Lets an outside press source drive the same handleMotionAction path. While pressed the
     * button is disabled, and a disabled view does not pass touches to its OnTouchListener, so a
     * finger cannot start a second recording.
     */
    public void onPressStateChanged(boolean isPress) {
        if (UserSessionManager.getInstance().getUserInfo() == null) {//未登录不可进行语音广播
            logger.info("未登录===");
            return;
        }
        if (enableRecord && !TalkRoomManager.get().isMusicMode()) {
            if (isPress) {
                talkButton.setEnabled(false);
                talkButton.setPressed(true);
                handleMotionAction(MotionEvent.ACTION_DOWN);
            } else {
                talkButton.setPressed(false);
                talkButton.setEnabled(true);
                handleMotionAction(MotionEvent.ACTION_UP);
            }
        } else {
            logger.info("当前没有激活录音===");
            TalkRoomManager.get().playRecordRejectVoice();
        }
    }

    /**
     * Hides the voice icon and the hint and shows the loading bar until playback or a release
     * replaces it.
     */
    public final void showRecordingLoading() {
        loadingBar.setVisibility(VISIBLE);
        hintText.setVisibility(GONE);
        stopSpeakingAnimation();
        voiceIcon.setVisibility(GONE);
    }

    /**
     * The waves follow playback only when autoPlay is off; with autoPlay they follow window focus.
     */
    public void showPlayingState() {
        if (!autoPlay) {
            startWaveAnimation();
        }
        loadingBar.setVisibility(GONE);
        setRecordingView(true);
        startSpeakingAnimation();
    }
}
