/*
 * Controls the scooter's atmosphere lights: a switch to turn them on or off, a row that opens the
 * lights-mode screen, and six colour swatches. Commands go out through ScManager, and replies come
 * back through stateObserver. That observer is registered with observeForever in initData and
 * removed in onDestroy. pendingRequest and selectedColorIndex record what was last asked, so the
 * reply handler knows whether to flip the switch or repaint the preview. A loading dialog is shown
 * when a command is sent and dismissed when its reply arrives. onResume re-reads the mode and
 * colour each time the screen returns.
 */
package com.melvivan.module.device.scooter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.model.ScooterData;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.ScooterLightsView;
import com.melvivan.widget.dialog.SLoadingDialogFragment;

import unnamed.AndroidUtils;
import com.melvivan.utils.ToastUtils;

/***
 * 灯光效果设置
 */
public class LampEffectActivity extends BaseActivity {
    public ConstraintLayout lightsSettingCl;
    public ImageView lightsSwitchIv;//灯光开关
    public TextView currentModeValTv;
    public ScooterLightsView scooterLightsView;
    /**
     * The six swatch colours, in the same order as the picker views, so index 0 is the first
     * swatch. They are sent to the device without the '#'.
     */
    public String[] colors;
    public String[] lightsValues; //灯模式
    /**
     * Only one dialog is kept at a time, because showLoadingDialog dismisses any existing one
     * before it shows a new one.
     */
    public SLoadingDialogFragment loadingDialog;

    public ImageView colorPickerIv;
    public ImageView colorPicker2Iv;
    public ImageView colorPicker3Iv;
    public ImageView colorPicker4Iv;
    public ImageView colorPicker5Iv;
    public ImageView colorPicker6Iv;

    //带请求发送，默认-1
    public int pendingRequest = -1;
    //当前选择的颜色下标
    public int selectedColorIndex = -1;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_lamp_effect;
    }

    @Override
    public void initData() {
        registerStateObserver();
        refreshSwitchState();
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // colors must be filled before initColorPickers, which indexes it from 0 to 5.
        colors = new String[]{
                "#FF0000", "#FF9800", "#FFEB3B", "#00FF07"
                , "#00FFEB", "#8A61E0"};
        lightsValues = getResources().getStringArray(R.array.scooter_lights_val);

        setToolbarTitle(getString(R.string.lights_setting));
        setToolbarBackIcon(R.drawable.left_back_icon);
        RelativeLayout lampModeRl = customFindViewById(R.id.lamp_mode_rl);
        lampModeRl.setOnClickListener(this);
        RelativeLayout lampRl = customFindViewById(R.id.lamp_rl);
        lampRl.setOnClickListener(this);

        lightsSwitchIv = customFindViewById(R.id.lights_switch_iv);
        currentModeValTv = customFindViewById(R.id.current_mode_val_tv);
        lightsSettingCl = customFindViewById(R.id.sc_lights_setting_cl);
        colorPickerIv = customFindViewById(R.id.sc_color_picker_iv);
        colorPicker2Iv = customFindViewById(R.id.sc_color_picker_2_iv);
        colorPicker3Iv = customFindViewById(R.id.sc_color_picker_3_iv);
        colorPicker4Iv = customFindViewById(R.id.sc_color_picker_4_iv);
        colorPicker5Iv = customFindViewById(R.id.sc_color_picker_5_iv);
        colorPicker6Iv = customFindViewById(R.id.sc_color_picker_6_iv);
        scooterLightsView = customFindViewById(R.id.sc_lights_iv);

        initColorPickers();

        colorPickerIv.setOnClickListener(this);
        colorPicker2Iv.setOnClickListener(this);
        colorPicker3Iv.setOnClickListener(this);
        colorPicker4Iv.setOnClickListener(this);
        colorPicker5Iv.setOnClickListener(this);
        colorPicker6Iv.setOnClickListener(this);
    }

    public final void initColorPickers() {
        setPickerColor(Color.parseColor(colors[0]), colorPickerIv);
        setPickerColor(Color.parseColor(colors[1]), colorPicker2Iv);
        setPickerColor(Color.parseColor(colors[2]), colorPicker3Iv);
        setPickerColor(Color.parseColor(colors[3]), colorPicker4Iv);
        setPickerColor(Color.parseColor(colors[4]), colorPicker5Iv);
        setPickerColor(Color.parseColor(colors[5]), colorPicker6Iv);
    }

    @Override
    public void onClick(View v) {
        if (AndroidUtils.isDoubleClick()) return;
        // When the scooter is not connected, every tap, including opening the mode screen, shows a
        // toast and goes no further.
        if (!ScManager.getInstance().isConnected()) {
            ToastUtils.toast(getString(R.string.device_not_connected), getApplicationContext());
            return;
        }
        final int id = v.getId();
        if (id == R.id.lamp_mode_rl) {
            Intent intent = new Intent(LampEffectActivity.this,
                    LightsModeActivity.class);
            startActivity(intent);
        } else if (id == R.id.lamp_rl) {
            ScooterData data = ScManager.getInstance().getScooter();
            if (data == null) return;
            // An atmosphereState of -1 means the on/off state is unknown, so the switch does
            // nothing. State 1 sends the reset command to turn the lights off, and state 0 sends
            // the setup command to turn them on.
            if (data.atmosphereState == -1) return;
            // pendingRequest = 1 tells stateObserver that the next RESP_SUCCESS or RESP_FAIL
            // answers this toggle.
            pendingRequest = 1;
            if (data.atmosphereState == 1) {
                ScManager.getInstance().sendResetCommand();
            } else if (data.atmosphereState == 0) {
                ScManager.getInstance().sendSetupCommand();
            }
            showLoadingDialog();
        }
        //颜色选择
        else if (id == R.id.sc_color_picker_iv) {
            pickColor(0);
        } else if (id == R.id.sc_color_picker_2_iv) {
            pickColor(1);
        } else if (id == R.id.sc_color_picker_3_iv) {
            pickColor(2);
        } else if (id == R.id.sc_color_picker_4_iv) {
            pickColor(3);
        } else if (id == R.id.sc_color_picker_5_iv) {
            pickColor(4);
        } else if (id == R.id.sc_color_picker_6_iv) {
            pickColor(5);
        }
    }

    /**
     * Colours can only be written in modes 0 to 5. For example, picking index 1 in mode 2 calls
     * writeColorData(2, 1, "FF9800"). Any other mode, or no scooter data, shows a hint instead.
     * The index is stored before that check.
     */
    public final void pickColor(int colorIndex) {
        selectedColorIndex = colorIndex;
        ScManager manager = ScManager.getInstance();
        ScooterData data = manager.getScooter();
        if (data != null && data.atmosphereMode >= 0 && data.atmosphereMode <= 5) {
            manager.writeColorData(data.atmosphereMode, 1, colors[colorIndex].replaceAll("#", ""));
            showLoadingDialog();
        } else {
            ToastUtils.toast(getString(R.string.color_switch_hint), getApplicationContext());
        }
    }

    //状态监听
    public final Observer<ScManager.ScooterStateData> stateObserver = new Observer<ScManager.ScooterStateData>() {
        @Override
        public void onChanged(ScManager.ScooterStateData data) {
            // The scooter data is fetched again on every event, so each case sees the values
            // ScManager holds at that moment.
            if (data == null || data.state == null) return;
            ScooterData scooterData = ScManager.getInstance().getScooter();
            switch (data.state) {
                case RESP_SUCCESS:
                    dismissLoadingDialog();
                    // The switch is flipped locally and not read back from the device: 1 becomes
                    // 0, and any other value becomes 1. This only happens when the success answers
                    // a toggle.
                    if (pendingRequest == 1 && scooterData != null) {
                        if (scooterData.atmosphereState == 1) {
                            //0关闭
                            scooterData.atmosphereState = 0;
                        } else {
                            //1开启
                            scooterData.atmosphereState = 1;
                        }
                        setLightsSwitch(scooterData.atmosphereState == 1);
                    }
                    // Both success and failure clear pendingRequest, so a later unrelated reply
                    // cannot flip the switch again.
                    pendingRequest = -1;
                    break;
                case RESP_FAIL:
                    dismissLoadingDialog();
                    if (pendingRequest == 1) {
                        ToastUtils.toast(getString(R.string.req_fail), getApplicationContext());
                    }
                    pendingRequest = -1;
                    break;
                case ATMOSPHERE_MODE:
                    dismissLoadingDialog();
                    if (scooterData != null) {
                        setModeText(scooterData.atmosphereMode);
                        // A mode report also shows its name and asks for that mode's colours if
                        // none are cached yet.
                        syncAtmosphereMode(scooterData);
                    }
                    break;
                case NOT_REAL_TIME_DATA:
                    dismissLoadingDialog();
                    if (scooterData != null) {
                        setLightsSwitch(scooterData.atmosphereState == 1);
                    }
                    break;
                case WRITE_ATMOSPHERE_MODE_SUCCESS:
                    if (scooterData != null) {
                        setModeText(scooterData.atmosphereMode);
                    }
                    break;
                case READ_COLOR_SUCCESS:
                    applyCurrentColor(scooterData);
                    break;
                case WRITE_COLOR_SUCCESS:
                    dismissLoadingDialog();
                    applyCurrentColor(scooterData);
                    // The picked index is cleared only after the write reply has been applied.
                    // Until then, applyCurrentColor keeps showing the picked colour.
                    selectedColorIndex = -1;
                    break;
                case WRITE_COLOR_FAIL:
                    dismissLoadingDialog();
                    selectedColorIndex = -1;
                    break;
            }
        }
    };

    /**
     * The preview shows the first colour of the current mode's array. Modes outside 0 to 5 set the
     * colour value 0, and a mode with no cached array leaves the preview as it was.
     */
    public final void applyCurrentColor(ScooterData data) {
        if (data == null) return;
        if (data.atmosphereMode < 0 || data.atmosphereMode > 5) {
            scooterLightsView.setCurrColor(0);
            return;
        }
        String[] colorArr = getModeColors(data, data.atmosphereMode);
        if (colorArr == null) return;
        // getModeColors returns the ScooterData field itself, so this assignment also changes the
        // cached colours. For example, mode 2 with index 3 stores "00FF07" in
        // monochrome_meteor[0].
        if (selectedColorIndex != -1) {
            colorArr[0] = colors[selectedColorIndex].replaceAll("#", "");
        }
        scooterLightsView.setCurrColor(Color.parseColor("#" + colorArr[0]));
    }

    public final void setModeText(int mode) {
        // The bounds check skips modes of -1 or beyond the resource array, leaving the old text in
        // place.
        if (mode >= 0 && mode < lightsValues.length) {
            currentModeValTv.setText(lightsValues[mode]);
        }
    }


    public final void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = SLoadingDialogFragment.newInstance();
        loadingDialog.show(getSupportFragmentManager(), "SLoadingDialogFragment");
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    public final void refreshSwitchState() {
        ScooterData data = ScManager.getInstance().getScooter();
        if (data != null) {
            //1开启，0关闭
            setLightsSwitch(data.atmosphereState == 1);
        }
    }

    /**
     * The settings area is visible only while the lights are on.
     */
    public final void setLightsSwitch(boolean open) {
        lightsSwitchIv.setSelected(open);
        setSettingsVisible(open);
    }

    public final void setSettingsVisible(boolean visible) {
        lightsSettingCl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //注册观察者
    public final void registerStateObserver() {
        ScManager.getInstance().getStateData().observeForever(stateObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With observeForever there is no lifecycle owner to detach the observer, so it must be
        // removed here or it keeps receiving events after the screen is gone.
        ScManager.getInstance().getStateData().removeObserver(stateObserver);
        ScManager.getInstance().clearState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a mode changed in LightsModeActivity is shown when the
        // user comes back.
        restoreAtmosphereState();
        applyCurrentColor(ScManager.getInstance().getScooter());
    }

    public final void restoreAtmosphereState() {
        ScooterData data = ScManager.getInstance().getScooter();
        if (data == null || !data.isConn) {
            return;
        }
        // A mode of -1 means the mode has not been read yet. The mode is requested, and the dialog
        // stays up until the ATMOSPHERE_MODE reply or another reply dismisses it.
        if (data.atmosphereMode == -1) {
            showLoadingDialog();
            ScManager.getInstance().requestAtmosphereMode();
            return;
        }
        setModeText(data.atmosphereMode);
        syncAtmosphereMode(data);
    }

    public final void syncAtmosphereMode(ScooterData data) {
        // setColorMode is called only when the mode has no cached array. Modes outside 0 to 7 also
        // give null here, so they call it too.
        if (getModeColors(data, data.atmosphereMode) == null) {
            ScManager.getInstance().setColorMode(data.atmosphereMode);
        }
    }

    /**
     * Modes 0 to 7 map to their colour arrays in ScooterData. Any other value returns null.
     */
    private String[] getModeColors(ScooterData data, int mode) {
        switch (mode) {
            case 0:
                return data.monochrome_breath;
            case 1:
                return data.monochrome_ripe;
            case 2:
                return data.monochrome_meteor;
            case 3:
                return data.monochrome_flow;
            case 4:
                return data.two_breath;
            case 5:
                return data.two_flow;
            case 6:
                return data.colorful_breath;
            case 7:
                return data.colorful_flow;
        }
        return null;
    }

    private void setPickerColor(int color, ImageView pickerView) {
        if (pickerView == null) return;
        OvalShape ovalShape = new OvalShape();
        Drawable bg = new ShapeDrawable(ovalShape);
        // SRC mode replaces the oval's paint with the given colour, so each swatch shows exactly
        // its colors entry.
        bg.setColorFilter(color, PorterDuff.Mode.SRC);
        pickerView.setBackground(bg);
    }

    @Override
    public String getPageName0() {
        return "lamp_effect_settings_page";
    }
}
