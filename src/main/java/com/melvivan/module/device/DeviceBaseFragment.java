/*
 * Drives a device settings screen for one Bluetooth device type, such as helmet, cadence,
 * heart-rate or handlebar remote, and switches rows, switches and status text on or off as the
 * device and its connection change. Subclasses supply the data panel, the scan-dialog message and
 * handlers for the individual rows, while this class reacts to scan and connect callbacks and to
 * bus refresh events. The device model, the presenter and the pending dialog action are shared by
 * every handler. Each alert button press reads actionType to choose between rescanning,
 * reconnecting, unbinding or closing the screen. setClickListeners and bindHelmetViews dereference
 * views found in initData, so they must run after those lookups.
 */
package com.melvivan.module.device;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.melvivan.R;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.amsu.AmsuFragment;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.widget.dialog.BleScanDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.DeviceAlertDialog;

import unnamed.AdaptiveLightController;
import unnamed.AndroidUtils;
import unnamed.AnalyticsLogger;
import unnamed.ApiUrls;
import unnamed.AppLogger;
import unnamed.BleScanListener;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DebugLog;
import unnamed.DeviceManager;
import unnamed.DevicePresenter;
import unnamed.DialogHelper;
import unnamed.HelmetController;
import unnamed.HelmetSppManager;
import com.melvivan.utils.LanguageUtils;
import unnamed.ElnetroLogger;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.SportSettings;

public abstract class DeviceBaseFragment extends BaseFragment implements View.OnClickListener,
        BleScanListener,CommAlertDialog.ButtonListener,BleScanDialogFragment.Listener{
    public AppLogger logger=new AppLogger("DeviceBaseFragment");
    /**
     * Read from the "DEVICE_TYPE_KEY" argument in onCreate. The values 1 to 4 select the title,
     * icon, alarm rows, help page and alarm setting, and 1 alone counts as a helmet in
     * isHelmetDevice.
     */
    public int deviceType;//设备类型
    public ImageView topBarLeftIcon,topBarRightIcon,rightArrowIcon,deviceIconView,redDotView;
    /**
     * -1 is the only value written in this class. onModeChanged sets it back to -1 when a type 4
     * device disconnects.
     */
    public int cadenceConnState=-1;
    /**
     * Set back to -1 by onModeChanged when a type 1 or type 3 device disconnects.
     */
    public int helmetConnState=-1;
    public TextView statusText,topBarTitleText,nameHelmetText,voiceAssistantText;
    /**
     * Debounce stamp for toggleLightAdaptation. A tap less than 500 ms after the last accepted
     * toggle is ignored.
     */
    public long lastClickTime;
    public DevicePresenter presenter;
    public RelativeLayout deviceRowLayout,nameLayout,lightLayout,alarmLayout,
            upgradeLayout,introLayout,deviceInfoLayout,antiLostLayout,
            autoShutdownLayout,lightAlwaysOnLayout,lightAdaptationLayout,autoBootLayout;
    public TextView nameLabelText,alarmTitleText,lightValueText,alarmValueText,lightTitleText,unboundText;
    public CommAlertDialog scanFailDialog;
    /**
     * One-shot target for the next scan. startScan passes it to the presenter and then clears it,
     * so a second scan without a new setPendingName has no target.
     */
    public String pendingName;
    /**
     * Built by initRotateAnimation: a full 0 to 360 degree turn every 200 ms, repeated without end
     * (-1), until clearIconAnimation stops it.
     */
    public RotateAnimation rotateAnimation;
    public ProgressDialog connectingDialog;
    public BleScanDialogFragment bleScanDialog;
    public DeviceAlertDialog deviceAlertDialog;
    /**
     * Selects the branch taken by onConfirm and onCancel2. Most branches put it back to -1 after
     * handling, so a stale code does not steer a later dialog.
     */
    public int actionType=-1;//1扫描失败后重扫,2连接失败,3顶部栏扫描,4连接其他设备,5解绑设备
    /**
     * The fragment's working copy of the device. bindConnectedModel replaces it with the
     * presenter's model whenever the connection state changes.
     */
    public DeviceModel deviceModel;
    /**
     * True only after onProgress reports error code 133. It makes onConfirm call the presenter's
     * 133 recovery, and it is cleared after every confirm or cancel.
     */
    public boolean bindError;
    public LinearLayout autoShutdownValueLayout;
    public TextView autoShutdownValueText;
    public RelativeLayout dataDisplayContainer;
    public View autoShutdownLine,alarmBottomLine,lightAdaptationLine,antiLostLine;
    public SwitchCompat autoShutdownSwitch,lightAlwaysOnSwitch,lightSwitch,antiLostSwitch,autoBootSwitch;

    /**
     * Maps a type code to its concrete fragment: 1 helmet, 2 rock, 3 heart, 4 cadence, 5 AMSU. Any
     * other code returns null without arguments. For example newInstance(4) returns a
     * CadenceFragment whose bundle holds DEVICE_TYPE_KEY=4, which onCreate later copies into
     * deviceType.
     */
    public static DeviceBaseFragment newInstance(int type) {
        DeviceBaseFragment fragment;
        switch (type) {
            case 1:
                fragment=new HelmetFragment();
                break;
            case 2:
                fragment=new RockFragment();
                break;
            case 3:
                fragment=new HeartFragment();
                break;
            case 4:
                fragment=new CadenceFragment();
                break;
            case 5:
                fragment=new AmsuFragment();
                break;
            default:
                fragment=null;
                break;
        }
        if(fragment!=null){
            Bundle bundle=new Bundle();
            bundle.putInt("DEVICE_TYPE_KEY",type);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_device_base;
    }

    @Override
    public void initBar() {
        super.initBar();
        // Listens on the app-wide RxBus for DeviceEvent and delivers on the main thread so views
        // can be touched. Only code 200 triggers onDeviceRefresh; other codes are dropped. Stream
        // errors are logged rather than rethrown, and the handle is kept in the inherited
        // subscription field.
        subscription = RxBus.getInstance().toObservable(DeviceEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceEvent>() {
                    @Override
                    public void accept(DeviceEvent event) {
                        if(event.code==200){//更新UI
                            onDeviceRefresh();
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        logger.error("throwable ==" + throwable.getMessage());
                    }
                });
        // Every view this dereferences is looked up in initData, so it depends on those lookups
        // having run.
        setClickListeners();
    }

    @Override
    public void initData() {
        super.initData();
        // canInitViews returns true here; a subclass returning false skips every view lookup
        // below, and refreshUI checks the same hook before touching views.
        if(!canInitViews()) return;
        initTopBar();
        redDotView=customFindViewById(R.id.iv_red_dot);
        deviceIconView=customFindViewById(R.id.frag_device_icon_iv);
        statusText=customFindViewById(R.id.frag_device_status_tv);
        nameLayout=customFindViewById(R.id.item_device_name_rl);
        nameLabelText=customFindViewById(R.id.device_name_label_tv);
        rightArrowIcon=customFindViewById(R.id.device_right_iv);
        deviceInfoLayout=customFindViewById(R.id.item_device_helmet_device_info_rl);
        introLayout=customFindViewById(R.id.item_device_introduce_rl);
        lightLayout=customFindViewById(R.id.item_device_helmet_light_rl);
        lightTitleText=customFindViewById(R.id.device_light_title);
        alarmLayout=customFindViewById(R.id.item_device_alarm_rl);
        upgradeLayout=customFindViewById(R.id.item_device_upgrade_rl);
        deviceRowLayout=customFindViewById(R.id.frag_device_rl);
        nameHelmetText=customFindViewById(R.id.item_device_name_helmet_tv);
        alarmTitleText=customFindViewById(R.id.item_alarm_title_tv);
        lightValueText=customFindViewById(R.id.item_device_light_value_tv);
        alarmValueText=customFindViewById(R.id.item_device_alarm_value_tv);
        alarmBottomLine=customFindViewById(R.id.warning_limit_line);
        lightAdaptationLine=customFindViewById(R.id.light_adaptation_line);
        unboundText=customFindViewById(R.id.device_unbound_tv);
        lightAdaptationLayout=customFindViewById(R.id.item_device_helmet_light_adaptation_rl);
        lightSwitch=customFindViewById(R.id.light_switch_swt);
        // The light switch and the auto-boot switch start unchecked and disabled. refreshUI or
        // updateLightAdaptationState enable them once a connected model that supports them
        // arrives.
        lightSwitch.setChecked(false);
        lightSwitch.setEnabled(false);
        setLightAdaptationVisible(false);
        autoBootLayout=customFindViewById(R.id.item_device_helmet_auto_boot_rl);
        autoBootSwitch=customFindViewById(R.id.light_auto_boot_switch_swt);
        autoBootSwitch.setChecked(false);
        autoBootSwitch.setEnabled(false);
        autoShutdownValueLayout=customFindViewById(R.id.item_device_auto_shutdown_value_ll);
        autoShutdownValueText=customFindViewById(R.id.item_device_auto_shutdown_value_tv);
        dataDisplayContainer = customFindViewById(R.id.device_data_display_container);
        // The data panel stays hidden until refreshUI sees a connected device, and it is hidden
        // again on disconnect.
        dataDisplayContainer.setVisibility(View.GONE);
        attachDataView();
        // Must follow the deviceInfoLayout lookup above, because it attaches a click listener to
        // that row.
        bindHelmetViews();
        // Type-specific setup comes last because it writes into views found above. Type 5, or the
        // 0 left by missing arguments, matches no case and keeps the layout defaults.
        setTitleForType(deviceType);
        setIconForType(deviceType);
        applyAlarmForType(deviceType);
    }

    /**
     * Asks the subclass for its panel and swaps it in as the only child of the container. A null
     * result leaves the container's current children in place.
     */
    public final void attachDataView() {
        View view=createDataView(dataDisplayContainer);
        if(view!=null){
            dataDisplayContainer.removeAllViews();
            dataDisplayContainer.addView(view);
        }
    }
    /**
     * Binds the helmet-only rows. Each row click is first recorded through trackEvent and then
     * handed to an overridable hook, and all of these hooks are empty in this class.
     */
    public final void bindHelmetViews() {
        lightAlwaysOnLayout= customFindViewById(R.id.item_device_helmet_always_on_rl);
        lightAlwaysOnSwitch=customFindViewById(R.id.always_on_switch_swt);
        autoShutdownLayout= customFindViewById(R.id.item_device_helmet_auto_shutdown_rl);
        autoShutdownSwitch=customFindViewById(R.id.auto_shutdown_switch_swt);
        autoShutdownLine=customFindViewById(R.id.auto_shutdown_line);
        autoShutdownLayout.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_auto_shutdown");
                onAutoShutdownClick();
            }
        });
        deviceInfoLayout.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_device_info");
                onDeviceInfoClick();
            }
        });
        antiLostLayout= customFindViewById(R.id.item_device_helmet_anti_lost_rl);
        antiLostSwitch=customFindViewById(R.id.anti_lost_switch_swt);
        antiLostLine=customFindViewById(R.id.anti_lost_line);
        antiLostLayout.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_anti_lost");
                onAntiLostClick();
            }
        });
        lightAlwaysOnLayout.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_light_always_on");
                onLightAlwaysOnClick();
            }
        });
        // Starts with the helmet rows hidden. If no presenter is attached yet, the call returns
        // early after logging a snapshot, and the rows keep their layout visibility.
        show51NEOSerialLayout(false);
    }

    /**
     * Shows or hides auto-shutdown, auto-boot and anti-lost according to the presenter's helmet
     * model. SH50L always hides auto-shutdown and anti-lost, whatever the argument. The models
     * L23, Evo21V2, Bh60Neo and Sh50se leave every row as it is. Every other case follows the
     * argument, and each exit is logged.
     */
    public void show51NEOSerialLayout(boolean show) {
        if(presenter==null){
            logHelmetSnapshot("show51NEOSerialLayout_presenter_null_return_requested=" + show);
            return;
        }
        if(presenter instanceof HelmetController){
            HelmetController controller=(HelmetController) presenter;
            // An SH50L forces the rows hidden and returns, so a later call with true does not show
            // them again.
            if(controller.isSh50l()){
                setAutoShutdownVisible(false);
                setAntiLostVisible(false);
                lightAdaptationLine.setVisibility(View.GONE);
                antiLostLine.setVisibility(View.GONE);
                logHelmetSnapshot("show51NEOSerialLayout_sh50l_return_requested=" + show);
                return;
            }
            // For these models the early return leaves every row untouched, so their visibility
            // comes only from refreshUI or from subclasses.
            if(controller.isL23()||controller.isEvo21V2()
                    ||controller.isBh60Neo()||controller.isSh50se()){
                logHelmetSnapshot("show51NEOSerialLayout_special_model_return_requested=" + show);
                return;
            }
        }
        setAutoShutdownVisible(show);
        setAutoBootVisible(show);
        setAntiLostVisible(show);
        if(show){
            autoShutdownLayout.setVisibility(View.VISIBLE);
            antiLostLayout.setVisibility(View.VISIBLE);
            lightAdaptationLine.setVisibility(View.VISIBLE);
            // When shown, device info is hidden by default and the auto-shutdown switch is
            // restored. Only BH51M_NSO and S1H models bring the info row back below.
            deviceInfoLayout.setVisibility(View.GONE);
            setAutoShutdownValueVisible(false);
            if(presenter!=null){
                DeviceModel model=presenter.getDeviceModel();
                // A BH51M_NSO shows a text value in place of the switch. For example, an enabled
                // auto-shutdown of 30 is labelled through updateAutoShutdownValue.
                if(model.isBH51MNSO()){
                    deviceInfoLayout.setVisibility(View.VISIBLE);
                    setAutoShutdownValueVisible(true);
                    updateAutoShutdownValue();
                }else if(model.isS1H()){
                    deviceInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            autoShutdownLayout.setVisibility(View.GONE);
            antiLostLayout.setVisibility(View.GONE);
            lightAdaptationLine.setVisibility(View.GONE);
        }
        // The anti-lost divider follows the request even for models with no special case here.
        antiLostLine.setVisibility(show?View.VISIBLE:View.GONE);
        logHelmetSnapshot("show51NEOSerialLayout_completed_requested=" + show);
    }

    private void initTopBar() {
        topBarLeftIcon=customFindViewById(R.id.top_bar_left_iv);
        topBarLeftIcon.setImageResource(R.drawable.left_back_icon);
        topBarRightIcon=customFindViewById(R.id.top_bar_right_iv);
        topBarRightIcon.setImageResource(R.drawable.device_scan_icon);
        topBarTitleText=customFindViewById(R.id.top_bar_title_tv);
        initRotateAnimation();
    }

    /**
     * Rebuilt on each call and attached by startIconAnimation. The -1 repeat count keeps the icon
     * spinning until clearIconAnimation.
     */
    public final void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(0f,360f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(-1);
    }

    /**
     * Exactly one of the auto-shutdown switch and its text value is visible at a time: true shows
     * the value, false shows the switch.
     */
    public void setAutoShutdownValueVisible(boolean show){
        DebugLog.debug("showAutoShutdownValue==="+show);
        if(show){
            autoShutdownSwitch.setVisibility(View.GONE);
            autoShutdownValueLayout.setVisibility(View.VISIBLE);
        }else{
            autoShutdownSwitch.setVisibility(View.VISIBLE);
            autoShutdownValueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the stored duration only when the fragment's model exists and auto-shutdown is on,
     * and passes -1 otherwise. For example a model with the state on and duration 30 gives
     * getShutdownLabel(ctx, 30), while a null model or a disabled state gives
     * getShutdownLabel(ctx, -1).
     */
    public void updateAutoShutdownValue() {
        int duration = deviceModel!=null&&deviceModel.mAutoShutdownState ? deviceModel.autoShutdownDuration : -1;
        String text = DeviceManager.getInstance().getShutdownLabel(requireContext(), duration);
        autoShutdownValueText.setText(text);
    }

    /**
     * Codes 1 to 4 each set their own drawable. Any other code keeps whatever icon the layout
     * declared.
     */
    public final void setIconForType(int type) {
        switch (type) {
            case 3:
                setDeviceIcon(R.drawable.device_heart_icon);
                break;
            case 1:
                setDeviceIcon(R.drawable.device_helmet_icon);
                break;
            case 4:
                setDeviceIcon(R.drawable.device_cadence_icon);
                break;
            case 2:
                setDeviceIcon(R.drawable.device_rock_icon);
                break;
        }
    }

    /**
     * As with the icon, only codes 1 to 4 set a title, so type 5 keeps the layout's default title
     * text.
     */
    private void setTitleForType(int type) {
        switch (type) {
            case 3:
                setTopBarTitle(getString(R.string.heart_rate));
                break;
            case 1:
                setTopBarTitle(getString(R.string.helmet));
                break;
            case 4:
                setTopBarTitle(getString(R.string.cadence));
                break;
            case 2:
                setTopBarTitle(getString(R.string.rock));
                break;
        }

    }

    /**
     * Type 3 hides the intro and light rows and labels the alarm for heart rate. Type 1 also uses
     * that title but hides the alarm and shows light. Type 4 uses the cadence alarm title and
     * hides light. Type 2 hides both alarm and light. Other codes leave all rows as laid out.
     */
    public final void applyAlarmForType(int type) {
        switch (type) {
            case 3:
                introLayout.setVisibility(View.GONE);
                alarmBottomLine.setVisibility(View.GONE);
                setLightVisible(false);
                setAlarmTitle(getString(R.string.device_heart_rate_alarm));
                break;
            case 1:
                setAlarmTitle(getString(R.string.device_heart_rate_alarm));
                setAlarmVisible(false);
                setLightVisible(true);
                break;
            case 4:
                setAlarmTitle(getString(R.string.device_cadence_alarm));
                setLightVisible(false);
                break;
            case 2:
                setAlarmVisible(false);
                setLightVisible(false);
                break;
        }
    }

    /**
     * All rows but light adaptation go through onClick. Light adaptation has its own handler
     * because it carries its own 500 ms debounce.
     */
    public void setClickListeners() {
        nameLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        lightLayout.setOnClickListener(this);
        topBarRightIcon.setOnClickListener(this);
        deviceRowLayout.setOnClickListener(this);
        autoBootLayout.setOnClickListener(this);
        unboundText.setOnClickListener(this);
        topBarLeftIcon.setOnClickListener(this);
        lightAdaptationLayout.setOnClickListener( v->{
            toggleLightAdaptation(v);
        });
    }

    /**
     * 切换灯光自适应
     * @param v
     */
    private void toggleLightAdaptation(View v){
        // The log reads lightAdaptationState before the null and connection checks below.
        logger.error("onCheckedChanged == " +deviceModel.lightAdaptationState);
        trackEvent("click_light_adaptation");
        // Taps within 500 ms of the last accepted toggle are dropped. For example, a tap at t=1000
        // followed by one at t=1300 sends only one command.
        if(System.currentTimeMillis()-lastClickTime<500) return;
        if(deviceModel==null||!deviceModel.isConn) return;
        boolean toggleFlag = true;
        // -1 turns natural light on and 1 turns it off. Any other state, for example 0, sends
        // nothing but still clears the value text and refreshes the debounce stamp. toggleFlag is
        // used only in the log line below.
        if(deviceModel.lightAdaptationState==-1){
            presenter.setNaturalLight(true);
        } else{
            if(deviceModel.lightAdaptationState==1){
                presenter.setNaturalLight(false);
            }
            toggleFlag = false;
        }
        // Clears the text that onErrorReported fills, so an old error label does not linger after
        // a toggle.
        setLightValue("");
        logger.error("onCheckedChanged ==" + toggleFlag+";=="+deviceModel.lightAdaptationState);
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // A global double-click guard runs first, so a second tap in quick succession on any row
        // is ignored before the switch.
        if(AndroidUtils.isDoubleClick()) return;
        switch (v.getId()){
            case R.id.top_bar_right_iv://扫描
                trackEvent("click_scan_other_device");
                startScanFromTopBar();
                break;
            case R.id.top_bar_left_iv://返回
                trackEvent("click_back");
                Activity activity= getActivity();
                if(activity!=null) activity.finish();
                break;
            case R.id.device_unbound_tv://解绑设备
                trackEvent("click_unbind_device");
                showUnbindDialog();
                break;
            case R.id.item_device_name_rl://修改设备名称
                // On a helmet whose helmet link and own type are both connected, the name row acts
                // as the adaptive-light toggle, matching the relabelling done by updateNameItem.
                // Otherwise it opens the rename screen.
                if(this.isHelmetDevice()&&presenter.isHelmetConnected()
                        &&presenter.isDeviceConnected(deviceType)){
                    logger.error("changeDeviceNameClick === 自适应控制==============");
                    trackEvent("click_switch_adaptive_light");
                    switchAdaptiveLightMode();
                }else{
                    trackEvent("click_change_device_name");
                    openDeviceNameEdit();
                }
                break;
            case R.id.item_device_introduce_rl://使用说明
                trackEvent("click_device_intro");
                openHelpPage();
                break;
            case R.id.item_device_helmet_light_rl://灯光设置
                trackEvent("click_light_control");
                onLightControlClick();
                break;
            case R.id.item_device_alarm_rl://报警
                trackEvent("click_device_alarm");
                onAlarmClick();
                break;
            case R.id.frag_device_rl://当前设备
                // For a connected helmet, the device row opens renaming, because the name row is
                // taken by the adaptive-light toggle. In every other case a tap asks to connect.
                if(deviceModel!=null&&isHelmetDevice()
                        &&deviceModel.isConn&&presenter.isHelmetConnected()){
                    trackEvent("click_change_device_name");
                    openDeviceNameEdit();
                }else{
                    trackEvent("click_connect_device");
                    connectDevice();
                }
                break ;
            case R.id.item_device_helmet_auto_boot_rl:
                trackEvent("click_switch_auto_boot");
                onAutoBootClick();
                break ;
            default:
                break ;
        }
    }

    public final boolean isHelmetDevice(){
        return deviceType== 1;
    }

    /**
     * Only hides the text. Passing false does nothing, so the unbind text is never made visible
     * again here.
     */
    public void hideUnboundText(boolean isHide){
        if(isHide){
            if(unboundText.getVisibility()==View.VISIBLE){
                unboundText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the pending target to the presenter, then clears it so it applies to one scan only.
     * Nothing happens when no presenter is attached.
     */
    public void startScan(boolean desChange) {
        logger.error("startScan=============>");
        if(presenter!=null){
            BleUtils.recordLogTest(requireContext(), "开始扫描 startScan=");
            presenter.setTargetAddress(pendingName);
            pendingName=null;
            presenter.startScan(true,desChange);
        }
    }

    /**
     * Calls startScan with desChange false, so it still asks the presenter to start a scan and
     * still consumes pendingName.
     */
    public void stopScan() {
        startScan(false);
    }

    /**
     * 顶部栏启动扫描
     */
    public final void startScanFromTopBar(){
        // The icon spins until a scan callback clears it. actionType 3 makes a later confirm run
        // another scan through onConfirm.
        startIconAnimation();
        actionType=3;
        startScan(true);
    }

    private void startIconAnimation(){
        if(topBarRightIcon!=null){
            topBarRightIcon.setAnimation(rotateAnimation);
        }
    }

    public final void clearIconAnimation(){
        if(topBarRightIcon!=null){
            topBarRightIcon.clearAnimation();
        }
    }

    /**
     * onScanStarted is reused here to stop the spinning icon and dismiss the scan dialog.
     * actionType 4 makes the confirm button connect another device.
     */
    @Override
    public void onScanStopped() {
        if(isDestroyed) return;
        onScanStarted();
        dismissConnectingDialog();
        actionType=4;
        showCommAlert(getString(R.string.cancel),getString(R.string.confirm),
                getString(R.string.device_connect_other_device));
    }

    /**
     * Stops the spinning icon and dismisses any scan dialog. The field is nulled so a repeated
     * call does nothing more.
     */
    @Override
    public void onScanStarted() {
        if(isDestroyed) return;
        clearIconAnimation();
        if(bleScanDialog!=null){
            bleScanDialog.dismiss();
            bleScanDialog=null;
        }
    }

    @Override
    public void onConnecting() {
        if(isDestroyed) return;
        getActivity().finish();
    }

    @Override
    public void onReset() {
        getActivity().finish();
    }

    /**
     * Replaces any earlier progress dialog with a spinner. It cannot be dismissed by an outside
     * touch, but back cancels it, and cancelling finishes the host activity.
     */
    @Override
    public void onPowerChanged(boolean isEnable) {
        if(isDestroyed) return;
        onScanStarted();
        dismissConnectingDialog();
        connectingDialog=new ProgressDialog(getActivity());
        connectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        connectingDialog.setMessage(getString(R.string.connecting));
        connectingDialog.setCanceledOnTouchOutside(false);
        connectingDialog.setCancelable(true);
        connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                logger.error( "showConnectingDialog == onCancel");
                getActivity().finish();
            }
        });
        connectingDialog.show();
    }

    /**
     * This and the other empty callbacks below do nothing here; subclasses override the ones they
     * need.
     */
    @Override
    public void onVisibilityChanged(boolean show) {

    }

    @Override
    public void onBondChanged(boolean isBound, int type) {

    }

    @Override
    public void onEnabled(boolean show) {

    }

    @Override
    public void onStateChanged(boolean isConnect, int type) {

    }

    /**
     * Removes any leftover "BleScanDialog" fragment first, so only one dialog carries that tag.
     * commitAllowingStateLoss avoids the exception a normal commit throws after state has been
     * saved. The new dialog is not cancelable and reports back through this fragment's listener
     * methods.
     */
    @Override
    public void onDisconnected() {
        if(isDestroyed) return;
        dismissDeviceAlert();
        FragmentManager cfm=getChildFragmentManager();
        FragmentTransaction transaction=cfm.beginTransaction();
        Fragment fragment=cfm.findFragmentByTag("BleScanDialog");
        if(fragment!=null) transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        bleScanDialog=BleScanDialogFragment.newInstance(null);
        bleScanDialog.setMessage(getDeviceTag());
        bleScanDialog.setListener(this);
        bleScanDialog.setCancelable(false);
        bleScanDialog.show(cfm,"BleScanDialog");
    }


    /**
     * Events whose type differs from the presenter's current model, or that arrive with no model,
     * are ignored.
     */
    @Override
    public void onModeChanged(int type, boolean isConnected) {
        logger.error( "onDeviceConnected ====type="+type+";  isConnected =="+isConnected);
        if(isDestroyed) return;
        if(presenter.getDeviceModel()==null
                ||type!=presenter.getDeviceModel().deviceType){
            return;
        }
        // On connect, all three alerts are closed and a success toast is shown. The unbind text is
        // hidden only for an SPP connection.
        if(isConnected){
            dismissCommAlert();
            dismissConnectingDialog();
            dismissDeviceAlert();
            toast(R.string.device_connect_success);
            if(presenter.isSppDeviceConnected()){
                hideUnboundText(true);
            }
        }else{
            // On disconnect, the per-type state goes back to -1 and the presenter's model is
            // marked not connected before the UI is rebound.
            if(4==type){
                cadenceConnState=-1;
            }else if(3==type
                    || 1==type){
                helmetConnState=-1;
            }
            presenter.getDeviceModel().isConn=false;
        }
        bindConnectedModel(type,isConnected);
    }

    /**
     * Adopts the presenter's model as the fragment's copy, sets its connection flag, marks it
     * bound and redraws. A null model leaves both the fragment and the UI unchanged.
     */
    public final void bindConnectedModel(int type,boolean isConnected){
        DeviceModel model=presenter.getDeviceModel();
        if(model!=null) {
            this.deviceModel=model;
            deviceModel.isConn=isConnected;
            deviceModel.isBound=true;
            refreshUI(type);
        }
    }

    @Override
    public void onDeviceFound(ScanResultData data) {

    }

    /**
     * Sets code 1 only when no action is pending, so a top-bar scan keeps code 3 and its own
     * rescan path on confirm.
     */
    @Override
    public void onTimeout() {
        if(isDestroyed) return;
        BleUtils.recordLogTest(getContext(), "showScanFailDialog == ");
        if(actionType==-1) actionType=1;
        dismissConnectingDialog();
        showDeviceAlert(getString(R.string.cancel),getString(R.string.restart),
                getString(R.string.not_find_device));
    }

    /**
     * Handles the positive button of the alerts this fragment listens to. Cases 1 and 3 rescan.
     * Cases 2 and 4 reconnect, or close the screen when no model is known. Case 5 unbinds. The
     * error flag and the common alert are always cleared at the end.
     */
    @Override
    public void onConfirm() {
        BleUtils.recordLogTest(requireContext(),"onPositiveEvent actionType="+actionType);
        switch (actionType){
            case 1://扫描失败后重新扫描
                BleUtils.recordLogTest(requireContext(), "开始扫描 扫描失败后重扫 第一次连接设备=");
                presenter.startScan(true,false);
                actionType=-1;
                break ;
            case 2://连接失败后重连
            case 4://连接其他设备
                if(deviceModel==null){
                    dismissCommAlert();
                    requireActivity().finish();
                    return;
                }
                // Error 133 has its own recovery. An SPP-connected model that is not a helmet is
                // routed to the helmet. Everything else reconnects.
                if(bindError){
                    presenter.onConnectBle133Error();
                }else if(deviceModel.isSppConn&&deviceModel.deviceType!=1) {
                    presenter.connectOtherDeviceToHelmet();
                }else{
                    presenter.reconnectAgain();
                }
                actionType=-1;
                break ;
            // Unlike the other cases, this one leaves actionType at 3, so a further timeout keeps
            // using the top-bar rescan path.
            case 3://顶部栏扫描后重新扫描
                BleUtils.recordLogTest(requireContext(), "开始扫描 扫描失败后重扫 第二次连接设备=");
                presenter.startScan(true,false);
                break ;
            case 5://解绑设备
                actionType=-1;
                // Checks the device state and unbinds before publishing the presenter's model
                // through postDeviceConnect, so listeners see the unbound state.
                presenter.checkDeviceState();
                presenter.unbindDevice(true);
                presenter.postDeviceConnect(presenter.getDeviceModel(),true);
                break ;
        }
        clearBindError();
        dismissCommAlert();
    }

    @Override
    public void onCancel2() {
        // Codes 3 and 4 stop the scan and stay on screen. Code 5 only closes the alert. Any other
        // code, including 1, 2 and -1, closes the screen, and code 2 also clears the presenter's
        // connecting flag first.
        if(actionType==3||actionType==4){
            presenter.stopScan();
            dismissCommAlert();
        }else if(actionType==5){
            dismissCommAlert();
        }else{
            if(actionType==2){
                presenter.setConnecting(false);
            }
            dismissConnectingDialog();
            requireActivity().finish();
        }
        clearBindError();
        actionType=-1;
    }

    public final void clearBindError(){
        bindError=false;
    }
    /**
     * Acts only while the presenter reports a running scan. In that case the scan is stopped and
     * the activity closed; otherwise cancelling does nothing.
     */
    @Override
    public void onCancelled() {
        if(presenter!=null&&presenter.isScanning()){
            presenter.stopScan();
            Activity activity=getActivity();
            if(activity!=null) activity.finish();
        }
    }

    /**
     * Treats the value as a connect error code. 101 and 100 differ only in the log text. 133 sets
     * bindError. Every code sets actionType 2, so confirm retries the connection. For example,
     * progress 133 makes onConfirm call onConnectBle133Error.
     */
    @Override
    public void onProgress(int progress) {
        if(isDestroyed) return;
        BleUtils.recordLogTest(getContext(), "onConnectedError Error errorCode == "+progress);
        if(progress==101){
            logger.error( "onConnectedError  spp 蓝牙耳机了连接超时=="+progress);
        }else if(progress==100){
            logger.error( "onConnectedError   蓝牙耳机bind失败=="+progress);
        }else{
            logger.error( "onConnectedError ==" +progress);
        }
        dismissConnectingDialog();
        actionType=2;
        bindError=progress==133;
        // Falls back to the presenter's model so that onConfirm's reconnect branch has a model to
        // inspect.
        if(deviceModel==null) deviceModel=presenter.getDeviceModel();
        showDeviceAlert(getString(R.string.cancel),getString(R.string.restart),getString(R.string.device_connect_fail));
    }

    @Override
    public void onSignalStrength(int progress) {

    }

    @Override
    public void onErrorReported(int errorCode, String hex) {
        // Shows the label for the reported code in the light value text. The hex string is not
        // used.
        setLightValue(DeviceManager.getInstance().getProjectLabel(requireContext(), errorCode));
    }

    @Override
    public void onLockChanged(boolean isLock) {

    }

    @Override
    public void onSilentChanged(boolean isLowModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Missing arguments leave deviceType at 0, which matches no case in the type switches.
        if(bundle!=null){
            deviceType=bundle.getInt("DEVICE_TYPE_KEY");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter !=null){
            presenter.onDestroy();
        }
    }

    /**
     * Closes any previous device alert first, so at most one is tracked. The dialog is not
     * cancelable, so only its buttons dismiss it.
     */
    public final void showDeviceAlert(String cancel,String positive,String message){
        dismissDeviceAlert();
        deviceAlertDialog=DeviceAlertDialog.newInstance(null);
        deviceAlertDialog.setCancelable(false);
        deviceAlertDialog.setNegativeText(cancel);
        deviceAlertDialog.setPositiveText(positive);
        deviceAlertDialog.setMessage(message);
        deviceAlertDialog.setListener(this);

        deviceAlertDialog.show(getChildFragmentManager(),"DeviceAlertDialog");
    }

    /**
     * Same pattern for the common alert: skipped once destroyed, any earlier alert closed, not
     * cancelable, and its buttons routed to onConfirm and onCancel2.
     */
    public void showCommAlert(String cancel,String positive,String message){
        if(isDestroyed) return;
        dismissCommAlert();
        scanFailDialog=CommAlertDialog.newInstanceFocusable(true);
        scanFailDialog.setNegativeText(cancel);
        scanFailDialog.setMessage(message);
        scanFailDialog.setPositiveText(positive);
        scanFailDialog.setCancelable(false);
        scanFailDialog.setListener(this);
        scanFailDialog.show(getChildFragmentManager(),"ScanFailDialog");
    }

    /**
     * Nulling the field after dismiss makes repeated calls harmless. The other dismiss helpers
     * below follow the same rule.
     */
    public final void dismissDeviceAlert(){
        if(deviceAlertDialog!=null){
            deviceAlertDialog.dismiss();
            deviceAlertDialog=null;
        }
    }

    public final void dismissCommAlert(){
        if(scanFailDialog!=null){
            scanFailDialog.dismiss();
            scanFailDialog=null;
        }
    }

    public void dismissConnectingDialog() {
        if(connectingDialog!=null){
            connectingDialog.dismiss();
            connectingDialog=null;
        }
    }

    public void showUnbindDialog(){
        // The code is set before the dialog opens, so confirm runs the unbind branch and cancel
        // only closes the alert.
        actionType=5;
        showCommAlert(getString(android.R.string.cancel),getString(android.R.string.ok),
                getString(R.string.device_unbind));
    }

    public void connectDevice(){
        //设备已连接时不处理
        if(this.deviceModel==null||deviceModel.isConn||presenter==null) return;
        // Over SPP only a helmet reconnects, and only when the SPP manager is not already
        // connecting. An SPP device of another type is left alone. Non-SPP devices always
        // reconnect.
        if(deviceModel.isSppConn){
            if(deviceModel.deviceType==1){
                if(!HelmetSppManager.getInstance().isConnecting()){
                    presenter.reconnectAgain();
                }else{
                    logger.error("当前正在连接设备==============");
                }
            }
        }else{
            presenter.reconnectAgain();
        }
    }

    public void openHelpPage() {
        Context context=getContext();
        if(context!=null){
            context=context.getApplicationContext();
            // Without a network, only a toast is shown. A null context returns silently.
            if(!NetUtils.isNetworkAvailable(context)){
                toast(R.string.net_is_not_open);
                return;
            }
        }else{
            return;
        }
        String url=null;
        // Only types 1, 2 and 4 have a help page. For types 3 and 5 the URL stays null and nothing
        // opens.
        switch (deviceType){
            case 1:
                url=ApiUrls.helpBaseUrl+"helmetcommonoperations";
                break ;
            case 4://智能踏频
                url=ApiUrls.helpBaseUrl+"tapingjieshao";
                break ;
            case 2://魔法手柄
                url=ApiUrls.helpBaseUrl+"shankongjieshao";
                break ;
        }
        // With no model, the screen closes even when no help URL was chosen.
        if(deviceModel==null){
            if(getActivity()!=null)requireActivity().finish();
        }else{
            if (!TextUtils.isEmpty(url)){
                Intent intent=new Intent(getContext(), WebViewActivity.class);
                // EVO21 models replace the URL with a language-specific page and add
                // KEY_START_FROM_WEB_VIEW. Other models carry only the url extra.
                if(deviceModel.isEVO21()){
                    boolean flag= LanguageUtils.isChinese(requireContext());
                    if(flag){
                        url = "http://help.example/index.php/help/detail/riding/cn/100";
                    }else{
                        url = "https://help.example/index.php/help/detail/riding/en/101";
                    }
                    intent.putExtra("KEY_START_FROM_WEB_VIEW",true);
                }
                intent.putExtra("url",url);
                startActivity(intent);
            }
        }
    }
    /**
     * Redraws from the fragment's model and does nothing when there is no model or its MAC address
     * is empty. While connected it shows the data panel (except on SH50L) and model-specific rows.
     * While disconnected it clears the light value and hides the panel and the adaptation row.
     * Rows shown while connected are not hidden again in the disconnected branch.
     */
    public void refreshUI(int type) {//刷新设备界面
        if(!canInitViews()) return;
        if(deviceModel==null||TextUtils.isEmpty(deviceModel.macAddress)){
            return;
        }
        logger.error( "updateUI ==" +deviceModel);
        if(deviceModel.isS1H()){
            if(voiceAssistantText!=null) voiceAssistantText.setText(R.string.elnetro_voice_control);
        }else{
            if(voiceAssistantText!=null) voiceAssistantText.setText(R.string.voice_assistant);
        }

        if(deviceModel.typeEnum!=null&&DeviceTypeEnum.SH50L==deviceModel.typeEnum){
            lightTitleText.setText(R.string.timed_shutdown);
        }else{
            lightTitleText.setText(getString(R.string.device_light));
        }
        if(deviceModel.isConn){
            if(deviceModel.isSH50L()){

            }else{
                setDataContainerVisible(true);
            }
            statusText.setText(getString(R.string.device_connected));
            statusText.setBackground(null);
            // Auto-boot is shown for BH51M_NSO, for SH50L, or once the model has reported an
            // initial auto-boot state. SH50L also loses its intro row.
            if(deviceModel.typeEnum==DeviceTypeEnum.BH51M_NSO || deviceModel.isSH50L()
                    ||deviceModel.autoBootStateInit){
                if(deviceModel.isSH50L()) setIntroVisible(false);
                setAutoBootVisible(true);
                setAutoBootChecked(deviceModel.isOpenAutoBoot);
            }
            // S1H and SH50SE drop the intro row and show auto-boot, the data panel and
            // auto-shutdown. Only S1H adds anti-lost, and only SH50SE syncs light adaptation here.
            if(deviceModel.isS1H()||deviceModel.isSH50SE()){
                setIntroVisible(false);
                setAutoBootVisible(true);
                setAutoBootChecked(deviceModel.isOpenAutoBoot);
                if(deviceModel.isS1H()||deviceModel.isSH50SE()){
                    setDataContainerVisible(true);
                    setAutoShutdownVisible(true);
                    if(deviceModel.isS1H())
                        setAntiLostVisible(true);
                }
                if(deviceModel.isSH50SE())
                    updateLightAdaptationState(deviceModel.lightAdaptationState==1);
            }
            // BH51-series and S1H models enable the light switch and check it when the adaptation
            // state is 1. A state of -1 or 0 leaves it unchecked.
            if(deviceModel.isBH51Series || deviceModel.isS1H()){
                if(!lightSwitch.isEnabled()){
                    lightSwitch.setEnabled(true);
                }
                setLightAdaptationVisible(true);
                int adaptationState = deviceModel.lightAdaptationState;
                updateLightAdaptationState(adaptationState==1);
            }
            if(deviceModel.isS1H()) deviceInfoLayout.setVisibility(View.VISIBLE);

        }else{
            setLightValue("");
            dataDisplayContainer.setVisibility(View.GONE);
            statusText.setCompoundDrawables(null,null,null,null);
            statusText.setBackgroundResource(R.drawable.device_disconnect_state_bg);
            statusText.setText(getString(R.string.device_not_connected));
            setLightAdaptationVisible(false);
        }
        // Helmets get the adaptive-light or name row from updateNameItem. Other types just show
        // the device name.
        if(isHelmetDevice()) updateNameItem(deviceModel.isConn);
        else nameHelmetText.setText(deviceModel.deviceName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one openDeviceNameEdit uses. The new name goes into both the
        // fragment's and the presenter's model before caching and redrawing, and an empty name
        // changes nothing.
        if(requestCode== 100&&resultCode==Activity.RESULT_OK&&data!=null){
            String name=data.getStringExtra("DEVICE_NAME_KEY");
            if(!TextUtils.isEmpty(name)){
                deviceModel.deviceName=name;
                presenter.getDeviceModel().deviceName=name;
                DeviceManager.getInstance().setCacheDevice(deviceModel);
                refreshUI(deviceModel.deviceType);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While the presenter reports a helmet connection, the name row becomes the adaptive-light
     * toggle, and its icon selection mirrors the shared controller. If the helmet is connected but
     * isConnected is false, only the name text is cleared.
     */
    public final void updateNameItem(boolean isConnected) {
        if(presenter.isHelmetConnected()){
            nameHelmetText.setText("");
            if(isConnected){
                nameLabelText.setText(R.string.light_adaptive);
                rightArrowIcon.setImageResource(R.drawable.voice_over_switch);
                boolean state = AdaptiveLightController.getInstance().isOpenState();
                rightArrowIcon.setSelected(state);
            }
        } else{
            nameHelmetText.setText(deviceModel.deviceName);
            nameLabelText.setText(getString(R.string.device_name));
            rightArrowIcon.setImageResource(R.drawable.arrow_right);
        }
    }

    /**
     * 切换亮度自适应 设备支持
     */
    public final void switchAdaptiveLightMode() {
        // Reads the shared state again after switching instead of negating the old value, so the
        // icon reflects the controller's actual state. The hint appears only when the mode has
        // just turned on.
        boolean before=AdaptiveLightController.getInstance().isOpenState();
        AdaptiveLightController.getInstance().switchState();
        boolean after=AdaptiveLightController.getInstance().isOpenState();
        ElnetroLogger.getInstance().logInfo("light_adaptive","switchAdaptiveLightMode before="+before+" after="+after);
        rightArrowIcon.setSelected(after);
        if(after){
            DialogHelper.showMessage(getContext(),getString(R.string.helmet_adaptive_hint));
        }
    }

    /**
     * 修改设备名称
     */
    public void openDeviceNameEdit() {
        // Headset models cannot be renamed here. The tap only writes a log line.
        if(deviceModel!=null&&deviceModel.isHeadset){
            logger.error("changeDeviceNameClick === 蓝牙耳机连接==============");
            return;
        }
        if(deviceModel!=null&&deviceModel.isConn){
            Intent intent=new Intent(getContext(), DeviceNameEditActivity.class);
            intent.putExtra("DEVICE_TYPE_KEY",deviceModel.deviceType);
            intent.putExtra("DEVICE_NAME_KEY",deviceModel.deviceName);
            // For SPP devices the MAC extra joins both addresses with "&", as in
            // "BLE_MAC&SPP_MAC". The result comes back through onActivityResult with request code
            // 100.
            if(deviceModel.isSppConn){
                intent.putExtra("DEVICE_SPP_KEY",true);
                intent.putExtra("DEVICE_MAC_KEY",deviceModel.macAddress+"&"+
                        deviceModel.sppMacAddress);
            }else{
                intent.putExtra("DEVICE_SPP_KEY",false);
                intent.putExtra("DEVICE_MAC_KEY",deviceModel.macAddress);
            }
            startActivityForResultWithAnim(intent, 100);
        }else{
            Toast.makeText(getContext(),
                    getString(R.string.device_not_connected),Toast.LENGTH_SHORT).show();
        }
    }

    public void setUpgradeVisible(boolean show){
        if(show){
            upgradeLayout.setVisibility(View.VISIBLE);
        }else{
            upgradeLayout.setVisibility(View.GONE);
        }
    }

    public void setDeviceInfoVisible(boolean show){
        deviceInfoLayout.setVisibility(show?View.VISIBLE:View.GONE);
    }
    public void setIntroVisible(boolean show){
        DebugLog.debug("hideDeviceIntroItem=="+show);
        if(show){
            introLayout.setVisibility(View.VISIBLE);
            lightAdaptationLine.setVisibility(View.VISIBLE);
        }else{
            introLayout.setVisibility(View.GONE);
            lightAdaptationLine.setVisibility(View.GONE);
        }
    }

    public String getPendingName() {
        return pendingName;
    }

    public void setPendingName(String pendingName) {
        this.pendingName = pendingName;
    }

    public void setDeviceIcon(int defIcon){
        deviceIconView.setImageResource(defIcon);
    }
    public void setTopBarTitle(String title){
        topBarTitleText.setText(title);
    }
    public void setDataContainerVisible(boolean show) {
        dataDisplayContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    public void setLightValue(String projectLabel){
        lightValueText.setText(projectLabel);
    }
    public final void setAlarmTitle(String title){
        alarmTitleText.setText(title);
    }
    public void setAlarmValue(String value){
        // Empty and "1000" are both shown as a blank value. The raw string is still passed on, so
        // "1000" shows nothing but is stored as the alarm value.
        if(TextUtils.isEmpty(value)
                ||"1000".equals(value)){
            alarmValueText.setText("");
        }else{
            alarmValueText.setText(value);
        }
        syncDeviceValue(value);
    }

    public void setRedDotVisible(boolean show){
        if(show){
            redDotView.setVisibility(View.VISIBLE);
        }else{
            redDotView.setVisibility(View.GONE);
        }
    }
    /**
     * 设置报警属性是否显示
     * @param show
     */
    public void setAlarmVisible(boolean show) {
        if(show){
            if(alarmLayout.getVisibility()!=View.VISIBLE){
                alarmLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(alarmLayout.getVisibility()!=View.GONE){
                alarmLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 是否显示灯光属性
     * @param show
     */
    public void setLightVisible(boolean show) {
        if(show){
            lightLayout.setVisibility(View.VISIBLE);
        }else{
            lightLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 是否显示防盗属性
     * @param show
     */
    public void setAntiLostVisible(boolean show) {
        if(show){
            antiLostLayout.setVisibility(View.VISIBLE);
        }else{
            antiLostLayout.setVisibility(View.GONE);
        }
        logVisibilityChange("anti_lost", show);
    }
    /**
     * 是否显示灯光自适应属性
     * @param show
     */
    public void setLightAdaptationVisible(boolean show) {
        // Guarded because this may run before initData has found the row.
        if(lightAdaptationLayout!=null){
            if(show){
                lightAdaptationLayout.setVisibility(View.VISIBLE);
            }else{
                lightAdaptationLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 是否显示自动开机属性
     * @param show
     */
    public void setAutoBootVisible(boolean show) {
        // The switch is enabled only while its row is visible, so a hidden auto-boot switch cannot
        // be toggled.
        if(autoBootLayout!=null){
            logger.error( "showAutoBootItem =="+show);
            autoBootSwitch.setEnabled(show);
            autoBootLayout.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }
    /**
     * 设置自动开机开关状态
     * @param checked
     */
    public void setAutoBootChecked(boolean checked) {
        if(autoBootSwitch!=null) autoBootSwitch.setChecked(checked);
    }

    public void onAutoBootStateChanged(boolean checked) {
        setAutoBootChecked(checked);
    }

    /**
     * 是否显示自动关机
     * @param show
     */
    public void setAutoShutdownVisible(boolean show) {
        if(show){
            autoShutdownLayout.setVisibility(View.VISIBLE);
        }else{
            autoShutdownLayout.setVisibility(View.GONE);
        }
        logVisibilityChange("auto_shutdown", show);
    }
    /**
     * 是否显示自动关机
     * @param show
     */
    public void setAutoShutdownLegacyVisible(boolean show) {
        // Same effect as setAutoShutdownVisible. Only the item name in the log differs.
        if(show){
            autoShutdownLayout.setVisibility(View.VISIBLE);
        }else{
            autoShutdownLayout.setVisibility(View.GONE);
        }
        logVisibilityChange("auto_shutdown_legacy", show);
    }

    /**
     * 常亮开关
     * @param show
     */
    public void setLightAlwaysOnVisible(boolean show) {
        lightAlwaysOnLayout.setVisibility(show?View.VISIBLE:View.GONE);
    }

    public void setAntiLostChecked(boolean isChecked){
        antiLostSwitch.setChecked(isChecked);
    }

    public void setLightAlwaysOnChecked(boolean isChecked){
        lightAlwaysOnSwitch.setChecked(isChecked);
    }

    public void setAutoShutdownChecked(boolean isChecked){
        autoShutdownSwitch.setChecked(isChecked);
    }

    /**
     * Any call makes the adaptation row visible and the switch enabled, and the argument only sets
     * the checked state. For example, false still shows the row, with the switch unchecked.
     */
    public void updateLightAdaptationState(boolean show) {
        if(lightSwitch!=null){
            logger.error("updateLightAdaptationState ==" +deviceModel);
            if(lightAdaptationLayout.getVisibility()!=View.VISIBLE){
                setLightAdaptationVisible(true);
            }
            if(!lightSwitch.isEnabled()){
                lightSwitch.setEnabled(true);
            }
            logger.error("updateLightAdaptationState ==" +show);
            lightSwitch.setChecked(show);
        }
    }

    /**
     * Types 1 and 3 both write the heart-rate alarm setting and type 4 writes the cadence one.
     * Other types do not store the value.
     */
    public final void syncDeviceValue(String value){
        switch (deviceType){
            case 1:
            case 3:
                SportSettings.getInstance().setHeartAlarmValue(value);
                break;
            case 4:
                SportSettings.getInstance().setCadAlarmValue(value);
                break;
        }
    }

    /**
     * Empty default hooks. Subclasses override only the rows their device supports.
     */
    public void onLightControlClick(){

    };
    public void onAutoBootClick(){

    };

    /**
     * Used as the message of the scan dialog shown on disconnect.
     */
    public abstract String getDeviceTag();
    /**
     * Its result becomes the only child of the data panel. Returning null keeps the panel's
     * current contents.
     */
    public abstract View createDataView(ViewGroup parent);

    public void onLightAlwaysOnClick(){

    }
    public void onAutoShutdownClick(){

    }
    public void onDeviceInfoClick(){

    }
    public void onAntiLostClick(){

    }

    public void onDeviceRefresh() {}
    public void onAlarmClick(){

    }
    /**
     * Returns true by default. Both initData and refreshUI return early when a subclass returns
     * false.
     */
    public boolean canInitViews() {
        return true;
    }

    public final void logVisibilityChange(String item, boolean requestedShow) {
        logHelmetState("[HELMET_UI_VISIBILITY]","item=" + item + " requestedShow=" + requestedShow);
    }

    public void logHelmetSnapshot(String stage){
        logHelmetState("[HELMET_UI_SNAPSHOT]","stage=" + stage);
    }

    /**
     * Prefers the fragment's model and falls back to the presenter's, recording which one was used
     * as deviceSource. Missing views and models are written as "null", so logging never depends on
     * the screen being fully built. The whole snapshot is sent as one line under the "BLE" tag.
     */
    public final void logHelmetState(String prefix, String extra) {
        DeviceModel model = deviceModel;
        String source = "fragment";
        if(model == null && presenter != null){
            model = presenter.getDeviceModel();
            source = "presenter";
        }
        boolean presenterSh50l = presenter instanceof HelmetController && ((HelmetController) presenter).isSh50l();
        boolean presenterBh51NEO = presenter instanceof HelmetController && ((HelmetController) presenter).isBh51Family();
        String deviceName = model == null ? "null" : String.valueOf(model.deviceName);
        String mac = model == null ? "null" : String.valueOf(model.macAddress);
        String typeEnum = model == null ? "null" : String.valueOf(model.typeEnum);
        boolean isConn = model != null && model.isConn;
        boolean isBh51NEO = model != null && model.isBH51Series;
        boolean isShLite = model != null && model.isSH50L();
        String lightValue = lightValueText == null ? "null" : String.valueOf(lightValueText.getText());
        String msg = prefix + " " + extra
                + " caller=" + getCallerInfo()
                + " fragment=" + Integer.toHexString(System.identityHashCode(this))
                + " rootView=" + (rootView != null ? Integer.toHexString(System.identityHashCode(rootView)) : "null")
                + " added=" + isAdded()
                + " resumed=" + isResumed()
                + " visible=" + isVisible()
                + " autoShutdown=" + describeVisibility(autoShutdownLayout)
                + " antiLost=" + describeVisibility(antiLostLayout)
                + " autoBoot=" + describeVisibility(autoBootLayout)
                + " autoShutdownValue=" + describeVisibility(autoShutdownValueLayout)
                + " lightValue=" + lightValue
                + " deviceSource=" + source
                + " deviceName=" + deviceName
                + " mac=" + mac
                + " typeEnum=" + typeEnum
                + " connected=" + isConn
                + " isBH51Series=" + isBh51NEO
                + " modelIsSH50L=" + isShLite
                + " presenterIsSH50L=" + presenterSh50l
                + " presenterIsBH51NEO=" + presenterBh51NEO;
        AnalyticsLogger.getInstance().logInfo("BLE",msg);
    }

    /**
     * Maps the three standard constants to names and prints any other value as its number. A null
     * view gives "null".
     */
    public final String describeVisibility(View view) {
        if(view == null) return "null";
        switch (view.getVisibility()){
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                return String.valueOf(view.getVisibility());
        }
    }

    public final String getCallerInfo(){
        StackTraceElement[] elements=Thread.currentThread().getStackTrace();
        final String fragmentClassName=DeviceBaseFragment.class.getName();
        for(StackTraceElement element:elements){
            String className=element.getClassName();
            if(Thread.class.getName().equals(className)||
                    "dalvik.system.VMStack".equals(className)){
                continue;
            }
            if(element.isNativeMethod()){
                continue;
            }
            if(fragmentClassName.equals(className)){
                continue;
            }
            int index=className.lastIndexOf('.');
            String shortName=index>=0?className.substring(index+1):className;
            return shortName+"."+element.getMethodName()+":"+element.getLineNumber();
        }
        return "unknown";
    }

}
