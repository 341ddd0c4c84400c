/*
 * A settings screen for voice announcements during exercise. Each toggle flips a flag in the
 * SportSettings singleton and then redraws every switch's selected state from those flags. The
 * master switch expands or collapses the options ScrollView by animating its height between 0 and
 * the height measured on the first layout. Mode and interval rows open a dialog that reports back
 * through onOptionSelected. The audition row creates a VoiceFeedbackManager the first time it is
 * tapped, then queues sample clips for each enabled item.
 */
package com.melvivan.module.me;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.voicefeedback.VoiceFeedbackManager;
import com.melvivan.widget.dialog.VoiceFeedbackDialogFragment;

import unnamed.AppLogger;
import unnamed.ChineseVoicePrompts;
import unnamed.DefaultVoicePrompts;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import unnamed.SportSettings;
import unnamed.VoicePromptBase;

/**
 * <b>设置</b> <br>
 * 声音提示界面
 */
public class VoiceFeedbackActivity extends BaseActivity implements VoiceFeedbackDialogFragment.OptionSelectedListener {
    /**
     * The tag is "VoiceOverActivity" and does not match the class name.
     */
    public AppLogger logger=new AppLogger("VoiceOverActivity");

    public ScrollView scrollView;
    public ImageView disSwitch;
    public ImageView durationSwitch;
    public ImageView avgSpeedSwitch;
    public ImageView heartRateSwitch;
    public ImageView gpsLostSwitch;
    public ImageView batteryLowSwitch;
    public ImageView voiceOverSwitch;

    /**
     * 单位
     */
    public boolean isMileUnit;
    public RelativeLayout voiceOverModeLayout;
    public RelativeLayout voiceOverPeriodLayout;
    public TextView intervalText;
    public TextView playingModeText;
    public TextView voiceModeText;
    /**
     * Stays null until the first audition tap, and is released in onDestroy.
     */
    public VoiceFeedbackManager feedbackManager;
    /**
     * Chosen from the app language on the first audition tap: "cn" or "tw" selects Chinese
     * prompts, anything else selects the default prompts.
     */
    public VoicePromptBase unitProvider;
    public TextView auditionText;

    /**
     * The full expanded height, measured once on the first layout pass; it is 0 until then.
     */
    public int scrollMaxHeight;

    public static void start(Context context){
        Intent intent=new Intent(context,VoiceFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_voice_over;
    }

    @Override
    public String getPageName0() {
        return "voice_broadcast_page";
    }

    @Override
    public void initBar() {
        ImageView ivLeft=customFindViewById(R.id.top_bar_left_iv);
        ivLeft.setOnClickListener(this);
        ivLeft.setImageResource(R.drawable.left_back_icon);
        TextView tvTitle=customFindViewById(R.id.top_bar_title_tv);
        tvTitle.setText(getString(R.string.voice_setting));
    }

    @Override
    public void initData() {
        // False unless the saved preference says miles.
        isMileUnit = PreferenceUtils.getValue(getApplicationContext(), "keyMeasureUnitMile", Boolean.FALSE);
        // No animation here; the initial collapse is done by the layout listener once the real
        // height is known.
        updateVoiceSwitch(false);
        updateSwitches();

        updatePlayingModeText();
        updateIntervalText();

        auditionText.setOnClickListener(this);
        voiceOverSwitch.setOnClickListener(this);
        voiceOverModeLayout.setOnClickListener(this);
        voiceOverPeriodLayout.setOnClickListener(this);

        disSwitch.setOnClickListener(this);
        durationSwitch.setOnClickListener(this);
        avgSpeedSwitch.setOnClickListener(this);
        heartRateSwitch.setOnClickListener(this);
        gpsLostSwitch.setOnClickListener(this);
        batteryLowSwitch.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        scrollView = customFindViewById(R.id.voice_sv);
        // The listener removes itself, so it runs only once. It records the full height before any
        // collapse, because collapsing first would make the measured height 0.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollMaxHeight = scrollView.getMeasuredHeight();
                if(!SportSettings.getInstance().isVoiceFeedbackEnabled()){
                    ViewGroup.LayoutParams layoutParams=scrollView.getLayoutParams();
                    layoutParams.height=0;
                    scrollView.setLayoutParams(layoutParams);
                }
            }
        });
        voiceOverSwitch = customFindViewById(R.id.voice_over_iv);
        voiceOverModeLayout = customFindViewById(R.id.voice_over_mode_rl);
        voiceOverPeriodLayout = customFindViewById(R.id.voice_over_period_rl);
        disSwitch = customFindViewById(R.id.dis_over_iv);
        durationSwitch = customFindViewById(R.id.duration_over_iv);
        avgSpeedSwitch = customFindViewById(R.id.avg_speed_over_iv);
        heartRateSwitch = customFindViewById(R.id.heartrate_over_iv);
        gpsLostSwitch = customFindViewById(R.id.gps_lost_iv);
        batteryLowSwitch = customFindViewById(R.id.battery_low_iv);

        intervalText = customFindViewById(R.id.interval_tv);
        playingModeText=customFindViewById(R.id.playing_mode_tv);
        voiceModeText=customFindViewById(R.id.voice_feedback_mode_tv);
        auditionText = customFindViewById(R.id.act_voice_audition_tv);
    }


    @Override
    public void onDestroy() {
        // Releases the audio manager before the base class tears down.
        if(this.feedbackManager != null){
            this.feedbackManager.release();
        }
        this.unitProvider = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.top_bar_left_iv){
            onBackPressed();
        }else if(id==R.id.voice_over_iv){
            // Each toggle reads the flag, inverts it, writes it back, then redraws from the stored
            // state.
            boolean enabled=!SportSettings.getInstance().isVoiceFeedbackEnabled();
            SportSettings.getInstance().setVoiceFeedbackEnabled(enabled);
            updateVoiceSwitch(true);
        }else if(id==R.id.dis_over_iv){
            boolean enabled=!SportSettings.getInstance().isDistanceEnabled();
            SportSettings.getInstance().setDistanceEnabled(enabled);
            updateSwitches();
        }else if(id==R.id.duration_over_iv){
            boolean enabled=!SportSettings.getInstance().isDurationEnabled();
            SportSettings.getInstance().setDurationEnabled(enabled);
            updateSwitches();
        }else if(id==R.id.avg_speed_over_iv){
            boolean selected=!SportSettings.getInstance().isAvgSpeedEnabled();
            SportSettings.getInstance().setAvgSpeedEnabled(selected);
            updateSwitches();
        }else if(id==R.id.heartrate_over_iv){
            boolean selected=!SportSettings.getInstance().isHeartRateEnabled();
            SportSettings.getInstance().setHeartRateEnabled(selected);
            updateSwitches();
        }else if(id==R.id.gps_lost_iv){
            boolean selected=!SportSettings.getInstance().isGpsLostEnabled();
            SportSettings.getInstance().setGpsLostEnabled(selected);
            updateSwitches();
        }else if(id==R.id.battery_low_iv){
            boolean selected=!SportSettings.getInstance().isBatteryLowEnabled();
            SportSettings.getInstance().setBatteryLowEnabled(selected);
            updateSwitches();
        }else if(id==R.id.voice_over_mode_rl){
            // Type 0 opens the playing-mode choice, and onOptionSelected handles it as case 0.
            VoiceFeedbackDialogFragment fragment=VoiceFeedbackDialogFragment.newInstance(0);
            fragment.setOptionSelectedListener(this);
            fragment.show(getSupportFragmentManager(),"SelectedVoiceModeDialog");
        }else if(id==R.id.voice_over_period_rl){
            // 2: 时长间隔  1: 距离间隔
            int type=SportSettings.getInstance().isVoiceFeedbackPlayingMode()? 2 : 1;
            // The type follows the current mode, so the dialog lists duration intervals or
            // distance intervals.
            VoiceFeedbackDialogFragment voiceOverModeDialog = VoiceFeedbackDialogFragment.newInstance(type);
            voiceOverModeDialog.setOptionSelectedListener(this);
            voiceOverModeDialog.show(this.getSupportFragmentManager(), "SelectedVoiceModeDialog");
        }else if(id==R.id.act_voice_audition_tv){
            // The manager and prompt set are created only once and then reused by later taps.
            if (this.feedbackManager == null)
            {
                this.feedbackManager = new VoiceFeedbackManager(this.getApplicationContext());
                String currentLanguage = LanguageUtils.getLanguage(this.getApplicationContext());
                if ((currentLanguage.equals("cn")) || (currentLanguage.equals("tw"))) {
                    this.unitProvider = new ChineseVoicePrompts();
                } else {
                    this.unitProvider = new DefaultVoicePrompts();
                }
                feedbackManager.start();
            }
            // A tap while clips are playing queues nothing, so repeated taps do not stack samples.
            if (!feedbackManager.isPlaying()) {
                if(SportSettings.getInstance().isDistanceEnabled())
                    feedbackManager.enqueue(unitProvider.distanceClips(1.0d, isMileUnit));
                if(SportSettings.getInstance().isDurationEnabled())
                    feedbackManager.enqueue(unitProvider.durationClips(62L));
                if(SportSettings.getInstance().isAvgSpeedEnabled())
                    feedbackManager.enqueue(unitProvider.paceClips(25.0d, isMileUnit));
                if (SportSettings.getInstance().isHeartRateEnabled())
                    feedbackManager.enqueue(unitProvider.heartRateClips(65));
                if (SportSettings.getInstance().isGpsLostEnabled())
                    feedbackManager.enqueue(unitProvider.gpsLostClips());
                if (SportSettings.getInstance().isBatteryLowEnabled())
                    feedbackManager.enqueue(unitProvider.lowBatteryClips());
            }
        }
    }

    @Override
    public void onOptionSelected(int position, int voiceFeedbackMode, String value) {
        logger.error("onItemClick -="+voiceFeedbackMode+"; value ="+value);
        // A mode change refreshes both texts, since the interval's unit depends on the mode. Case
        // 1 or 2 shows the chosen value as it is, without a unit.
        switch (voiceFeedbackMode){
            case 0:
                //播放方式
                updatePlayingModeText();
                updateIntervalText();
                break;
            case 2:
            case 1:
                //播放时间 播放间隔
                intervalText.setText(value);
                break;
        }
    }

    /**
     * Mirrors each stored flag onto its switch's selected state.
     */
    public final void updateSwitches(){
        disSwitch.setSelected(SportSettings.getInstance().isDistanceEnabled());
        durationSwitch.setSelected(SportSettings.getInstance().isDurationEnabled());
        avgSpeedSwitch.setSelected(SportSettings.getInstance().isAvgSpeedEnabled());
        heartRateSwitch.setSelected(SportSettings.getInstance().isHeartRateEnabled());
        gpsLostSwitch.setSelected(SportSettings.getInstance().isGpsLostEnabled());
        batteryLowSwitch.setSelected(SportSettings.getInstance().isBatteryLowEnabled());
    }

    /**
     * Duration mode uses the stored duration interval, and distance mode the stored distance
     * interval. An empty value falls back to the first entry of the matching array. For example, a
     * stored "5" in duration mode becomes "5", a carriage return, then the minute string.
     */
    public final void updateIntervalText(){
        String interval;
        if(SportSettings.getInstance().isVoiceFeedbackPlayingMode()){
            interval=SportSettings.getInstance().getDurationInterval();
            if(TextUtils.isEmpty(interval)){
                interval=getResources().getStringArray(R.array.voice_over_duration_interval)[0];
            }
            interval=interval+"\r"+getString(R.string.minute);
        }else{
            interval=SportSettings.getInstance().getDistanceInterval();
            if(TextUtils.isEmpty(interval)){
                interval=getResources().getStringArray(R.array.voice_over_dis_interval)[0];
            }
            // The unit string follows isMileUnit.
            interval=interval+"\r"+getString(isMileUnit?R.string.unit_km_mile:R.string.unit_km);
        }
        intervalText.setText(interval);
    }

    /**
     * Both labels follow the stored mode: time mode shows the play-time and duration strings,
     * otherwise the distance strings.
     */
    public final void updatePlayingModeText(){
        boolean time=SportSettings.getInstance().isVoiceFeedbackPlayingMode();
        if(time){
            playingModeText.setText(getString(R.string.play_time));
            voiceModeText.setText(getString(R.string.duration));
        }else{
            playingModeText.setText(getString(R.string.play_distance));
            voiceModeText.setText(getString(R.string.distance));
        }
    }

    /**
     * Runs after the flag has been toggled. Turning it on animates from 0 up to scrollMaxHeight,
     * and turning it off animates back down to 0.
     */
    public final void updateVoiceSwitch(boolean showAnimation) {
        boolean enabled=SportSettings.getInstance().isVoiceFeedbackEnabled();
        if(showAnimation){
            int startHeight=enabled?0:scrollMaxHeight;
            int targetHeight=enabled?scrollMaxHeight:0;
            animateScroll(startHeight,targetHeight);
        }
        voiceOverSwitch.setSelected(enabled);
    }

    /**
     * Animates over 200 ms with a decelerating curve.
     */
    public final void animateScroll(int startValue,int endValue){
        // 创建高度变化动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue,endValue).setDuration(200L);
        // 添加 动画更新 监听器
        valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyHeight(animation);
            }
        });
        // 开始 动画更新
        valueAnimator.start();
    }

    /**
     * Applies each animated integer as the ScrollView height, and setting the layout params
     * triggers a new layout.
     */
    public final void applyHeight(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams=scrollView.getLayoutParams();
        layoutParams.height=(Integer) animation.getAnimatedValue();
        scrollView.setLayoutParams(layoutParams);
    }
}
