/*
 * Lets the rider choose which data type each of three slots shows, and toggle a few riding
 * options. Each slot value is a 1-based index into items. initParams reads the values from
 * preferences, refreshParamText shows them on the radio buttons, and saveParams writes them back
 * whenever the wheel reports a selection for the checked slot. Checking a radio button scrolls the
 * wheel to that slot's value and moves the indicator line, so the button checked on open (from the
 * key_index argument) decides which slot the wheel edits first. The keep-screen-on toggle is only
 * reported through KeepLightListener, while the start-in-foreground toggle is saved and broadcast;
 * calls to dismiss notify DismissListener.
 */
package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.me.VoiceFeedbackActivity;
import com.melvivan.widget.WheelView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.DialogHelper;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PreferenceUtils;
import unnamed.SportSettings;

/**
 * 骑行参数选择弹框
 */
public class RidingChooseParamsDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public TextView cancelText;
    public AppLogger logger = new AppLogger("RidingChooseParamsDialogFragment");
    public DismissListener dismissListener;
    public KeepLightListener keepLightListener;
    /**
     * Seeded from the KEY_SCREEN_ON argument and flipped by tapping the keep-light row; it is not
     * saved here, only passed to KeepLightListener.
     */
    public boolean screenKeepLight = false;//是否保持屏幕常亮
    public ImageView screenOnIcon;
    public RelativeLayout screenKeepLightLayout;
    public RadioButton leftButton, middleButton, rightButton;
    public View leftIndicatorLine;
    public View centerIndicatorLine;
    public View rightIndicatorLine;
    /**
     * 1, 2 or 3 checks the left, middle or right button in onViewCreated, and any other value
     * leaves none checked. With no arguments it stays 0; with arguments that lack key_index it
     * defaults to 1.
     */
    public int initialIndex;//默认开启第几个

    /**
     * Filled in onAttach with four labels; slot values 1 to 4 map to entries 0 to 3.
     */
    public String[] items;

    public WheelView wheelView;
    /**
     * 1-based positions in items for the three slots. refreshParamText reads items[value - 1], so
     * each value must stay between 1 and items.length.
     */
    public int leftValue, middleValue, rightValue;
    /**
     * Mirrors the prefers_riding_start_foreground preference and the selected state of its icon.
     */
    public boolean startForeground;
    /**
     * Set in onDestroyView so that wheel callbacks arriving after teardown skip touching the
     * buttons and preferences.
     */
    public boolean viewDestroyed;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    /**
     * Null args leaves the arguments unset, so onCreate keeps the defaults: keep-light false and
     * initialIndex 0.
     */
    public static RidingChooseParamsDialogFragment newInstance(Bundle args){
        RidingChooseParamsDialogFragment fragment=new RidingChooseParamsDialogFragment();
        if(args!=null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here because getString needs an attached context; onViewCreated relies on these
        // labels for initParams and setupWheel.
        items = new String[]{
                getString(R.string.elevation),
                getString(R.string.mileage),
                getString(R.string.duration),
                getString(R.string.avg_speed)
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.RidingChooseParamsDialogStyle);
        Bundle bundle=getArguments();
        if(bundle!=null){
            screenKeepLight = bundle.getBoolean("KEY_SCREEN_ON");
            initialIndex=bundle.getInt("key_index",1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.error("onStart===============");
        Dialog dialog=getDialog();
        if(dialog!=null){
            Window window=dialog.getWindow();
            if(window!=null){
                window.setWindowAnimations(R.style.Riding_Choose_params_anim_style);
                // Puts the window at horizontal 0 with a vertical offset equal to the screen
                // height and applies it through onWindowAttributesChanged; the size is then set
                // through the base class with factors 1.0 and 0.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.x = 0;
                int h = AndroidUtils.getScreenHeight(getContext());
                layoutParams.y = h;
                dialog.onWindowAttributesChanged(layoutParams);
                dialog.setCanceledOnTouchOutside(true);
            }
        }
        setDialogSize( 1.0f,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_riding_choose_params,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelText = view.findViewById(R.id.cancel);
        screenOnIcon = view.findViewById(R.id.screen_on_iv);
        screenKeepLightLayout = view.findViewById(R.id.screen_keep_light_rl);
        ImageView startForegroundIcon=view.findViewById(R.id.start_foreground_iv);
        // When no preference has been saved yet, this defaults to enabled unless
        // AppConfig.foregroundDisabled is set.
        startForeground=PreferenceUtils.getBoolean(getContext().getApplicationContext(),"prefers_riding_start_foreground",!AppConfig.foregroundDisabled);
        startForegroundIcon.setSelected(startForeground);
        startForegroundIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // Flips the state, then updates the icon, the stored preference and a broadcast
                // carrying the new value, so receivers of action_riding_start_foreground get the
                // same value that was saved.
                startForeground=!startForeground;
                startForegroundIcon.setSelected(startForeground);
                PreferenceUtils.putBoolean(getContext().getApplicationContext(),"prefers_riding_start_foreground",startForeground);
                // 发送广播
                Intent broadcast = new Intent("action_riding_start_foreground");
                broadcast.putExtra("riding_start_foreground",startForeground);
                getContext().sendBroadcast(broadcast);
            }
        });
        RelativeLayout bestPracticeRL=view.findViewById(R.id.best_practice_rl);
        // The best practice row opens the hint dialog without closing this one.
        bestPracticeRL.setOnClickListener(v -> showBestPractice(v));

        ImageView voiceFeedbackImg=view.findViewById(R.id.voice_feedback_iv);
        // Reflects SportSettings only when the view is created; tapping opens the voice feedback
        // screen instead of toggling here.
        voiceFeedbackImg.setSelected(SportSettings.getInstance().isVoiceFeedbackEnabled());
        voiceFeedbackImg.setOnClickListener(v -> openVoiceFeedback(v));

        leftButton = view.findViewById(R.id.param_left_btn);
        middleButton = view.findViewById(R.id.param_middle_btn);
        rightButton = view.findViewById(R.id.param_right_btn);
        leftIndicatorLine = view.findViewById(R.id.params_indicator_line);
        centerIndicatorLine = view.findViewById(R.id.params_center_line);
        rightIndicatorLine = view.findViewById(R.id.params_right_line);
        wheelView = view.findViewById(R.id.act_param_setting_exercise_wv);
        wheelView.setOffset(1);
        // Order matters here. initParams needs the buttons found above to show slot labels.
        // setupParamButtons must attach the checked listeners before the switch below checks a
        // button, so that the check also moves the wheel and the indicator.
        updateScreenOnIcon();
        initParams();
        setupWheel();
        setupParamButtons();
        setCancelable(false);
        switch (initialIndex){
            case 1:
                leftButton.setChecked(true);
                break;
            case 2:
                middleButton.setChecked(true);
                break;
            case 3:
                rightButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Routes cancel and keep-light taps to onClick. Each radio button, when it becomes checked,
     * scrolls the wheel to its slot's value minus one and shows its indicator; unchecking does
     * nothing. With the default left value 2, checking the left button calls setSeletion(1) and
     * shows indicator 0.
     */
    private void setupParamButtons(){
        cancelText.setOnClickListener(this);
        screenKeepLightLayout.setOnClickListener(this);
        //左边的单选钮
        leftButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中左图位置
                    wheelView.setSeletion(leftValue - 1);
                    showIndicator(0);
                }
            }
        });
        //中间的单选钮
        middleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //选中中间位置
                    wheelView.setSeletion(middleValue -1);
                    showIndicator(1);
                }
            }
        });
        //右边的单选钮
        rightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //选中右边位置
                    wheelView.setSeletion(rightValue -1);
                    showIndicator(2);
                }
            }
        });
    }

    /**
     * 通知外部弹框已被关闭
     */
    @Override
    public void dismiss() {
        // The listener runs before the dialog is taken down, and only calls to this method notify
        // it.
        if(dismissListener!=null){
            dismissListener.onDismissed();
        }
        super.dismiss();
        logger.error("dismiss ============");
    }

    /** 默认的选中参数 */
    private void initParams() {
        // If a preference is missing, the values fall back to 2, 3 and 4, so a first open shows
        // items[1], items[2] and items[3] on the left, middle and right buttons. A stored string
        // that is not a number makes parseInt throw.
        leftValue = Integer.parseInt(PreferenceUtils.getString(getContext().getApplicationContext(), "PORT_MODE_PARAM_1_DATA_TYPE","2"));
        middleValue = Integer.parseInt(PreferenceUtils.getString(getContext().getApplicationContext(), "PORT_MODE_PARAM_2_DATA_TYPE", "3"));
        rightValue = Integer.parseInt(PreferenceUtils.getString(getContext().getApplicationContext(), "PORT_MODE_PARAM_3_DATA_TYPE", "4"));
        logger.error("initParams" + "  mLeftValue ==" + leftValue + "; mMiddleValue ==" + middleValue + "; mRightValue ==" + rightValue);
        refreshParamText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the destroyed fragment stops calling back into its host.
        dismissListener=null;
        keepLightListener=null;
        logger.error("onDestroy ===");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The keep-light row flips the state, updates the icon, then reports the new value; the
        // cancel row only dismisses.
        if (viewId == R.id.screen_keep_light_rl) {
            screenKeepLight = !screenKeepLight;
            updateScreenOnIcon();
            if (keepLightListener != null) {
                keepLightListener.onKeepLightChanged(screenKeepLight);
            }
        } else if (viewId == R.id.cancel) {
            dismiss();
        }
    }

    /**
     * 指示偏移
     */
    public final void showIndicator(int position){
        if(position==0){
            leftIndicatorLine.setVisibility(View.VISIBLE);
            centerIndicatorLine.setVisibility(View.INVISIBLE);
            rightIndicatorLine.setVisibility(View.INVISIBLE);
        }else if(1==position){
            leftIndicatorLine.setVisibility(View.INVISIBLE);
            centerIndicatorLine.setVisibility(View.VISIBLE);
            rightIndicatorLine.setVisibility(View.INVISIBLE);
        }else{
            leftIndicatorLine.setVisibility(View.INVISIBLE);
            centerIndicatorLine.setVisibility(View.INVISIBLE);
            rightIndicatorLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the four labels into the wheel. Each selection stores the reported index into
     * whichever slot's button is checked, then saves all three slots and relabels the buttons.
     * Indices below 0 or above items.length are ignored. If no button is checked, no value
     * changes, but the current values are still saved.
     */
    public final void setupWheel() {
        //动态数据集
        ArrayList<String> data = new ArrayList<>(this.items.length);
        Collections.addAll(data, this.items);
        this.wheelView.setItems(data);
        //滚动回调
        this.wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                logger.error("selectedIndex: " + selectedIndex + ", item: " + item);
                if (selectedIndex < 0 || selectedIndex > items.length) return;
                //视图未销毁时
                if (!viewDestroyed) {
                    if (leftButton.isChecked()) {
                        //选中左边单选钮
                        leftValue = selectedIndex;
                    } else if (middleButton.isChecked()) {
                        //选中中间单选钮
                        middleValue = selectedIndex;
                    } else if (rightButton.isChecked()) {
                        //选中右边单选钮
                        rightValue = selectedIndex;
                    }
                    //保存选中参数和刷新界面
                    saveParams();
                    refreshParamText();
                }
            }
        });
    }

    /**
     * 刷新对应的显示位置
     */
    public final void refreshParamText() {
        leftButton.setText(items[leftValue - 1]);
        middleButton.setText(items[middleValue - 1]);
        rightButton.setText(items[rightValue - 1]);
    }

    /**
     * Opens the voice feedback screen and closes this dialog, which also notifies DismissListener.
     */
    public final void openVoiceFeedback(View v){
        VoiceFeedbackActivity.start(getActivity());
        dismiss();
    }
    private void showBestPractice(View view){
        showBestPracticeDialog();
    }
    /**
     * 显示最佳实践提示
     */
    public final void showBestPracticeDialog(){
        // Joins six hint strings with a blank line between each pair and shows them through
        // DialogHelper under the best_practice title.
        StringBuilder sb=new StringBuilder();
        sb.append(getString(R.string.best_practice_location_hint))
          .append("\n\n").append(getString(R.string.best_practice_battery_hint))
                .append("\n\n").append(getString(R.string.best_practice_sm_hint))
                .append("\n\n").append(getString(R.string.best_practice_hw_hint))
                .append("\n\n").append(getString(R.string.best_practice_xm_hint))
                .append("\n\n").append(getString(R.string.best_practice_other_hint));
        DialogHelper.showMessage(getContext(),sb.toString(),getString(R.string.best_practice),false);
    }
    /**
     * 保存选中的参数
     */
    public final void saveParams() {
        // Stores each slot as a decimal string, the same form initParams parses back, using the
        // application-wide context instead of the fragment's.
        PreferenceUtils.putString(ElnetroApp.appContext, "PORT_MODE_PARAM_1_DATA_TYPE", leftValue + "");
        PreferenceUtils.putString(ElnetroApp.appContext, "PORT_MODE_PARAM_2_DATA_TYPE", middleValue + "");
        PreferenceUtils.putString(ElnetroApp.appContext, "PORT_MODE_PARAM_3_DATA_TYPE", rightValue + "");
    }


    /**
     * 更新屏幕常亮图标
     */
    public final void updateScreenOnIcon(){
        // The icon's selected state always matches screenKeepLight after this runs.
        if(this.screenKeepLight){
            screenOnIcon.setSelected(true);
        }else{
            screenOnIcon.setSelected(false);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setKeepLightListener(KeepLightListener keepLightListener){
        this.keepLightListener=keepLightListener;
    }

    /**
     * Receives the new keep-screen-on state after each tap on the keep-light row.
     */
    public interface KeepLightListener{
        void onKeepLightChanged(boolean screenKeepLight);
    }

    /**
     * Called from dismiss before the dialog closes.
     */
    public interface DismissListener{
        void onDismissed();
    }
}
