/*
 * Runs the helmet device screen. In initBar it either restores a cached helmet's per-model rows
 * and checks for firmware updates, or starts or stops a scan when there is no usable device.
 * Device callbacks such as onModeChanged, onStatusChanged, onStateChanged, onLockChanged,
 * onSilentChanged and onVisibilityChanged turn device events into the visibility and checked state
 * of rows owned by the base fragment. A ViewPager shows a light-test page and, once a link or a
 * first reading is seen, a heart-rate page; the pageViews list is shared with its adapter. The
 * timed-shutdown choice is one index, persisted under "SHUT_DOWN_KEY", into both
 * SHUTDOWN_DURATIONS and the shutdownOptions labels.
 */
package com.melvivan.module.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elnetro.ble.NorvaRiaDevice;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.melvivan.R;
import com.melvivan.location.log.CLog;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceUpgradeBean;
import com.melvivan.module.device.lts.dialog.LTSFuncDialog;
import com.melvivan.module.device.lts.dialog.LtsFuncAdapter;
import com.melvivan.module.device.ota.OtaViewModel;
import com.melvivan.net.http.model.LiveDataRespData;
import com.melvivan.widget.TurnLightTestView;
import com.melvivan.widget.dialog.ChooseAlarmValueDialog;
import com.melvivan.widget.dialog.DeviceAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AdaptiveLightController;
import unnamed.AnalyticsLogger;
import unnamed.AppLogger;
import unnamed.BleClient;
import unnamed.NorvaRiaCallback;
import unnamed.DeviceManager;
import unnamed.HelmetController;
import unnamed.HelmetManager;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PreferenceUtils;
import unnamed.SportSettings;
import com.melvivan.utils.ToastUtils;
import unnamed.UserSessionManager;

/**
 * Takes device events as a NorvaRiaCallback and the chosen alarm value as a
 * ChooseAlarmValueDialog.ValueListener, and routes both into the base fragment's row setters.
 */
public class HelmetFragment extends DeviceBaseFragment implements NorvaRiaCallback, ChooseAlarmValueDialog.ValueListener {
    /**
     * Indexed by the stored shutdown position, so the default position 2 maps to 20. The same
     * index also picks the label from shutdownOptions. selectShutdownTime bounds-checks against
     * this array, and updateShutdownDisplay checks against the labels.
     */
    public static final int[] SHUTDOWN_DURATIONS = new int[]{5, 10, 20, 30};
    public AppLogger helmetLogger = new AppLogger("HelmetFragment");

    public ViewPager viewPager;
    public LinearLayout pointContainer;
    public ImageView leftPoint;
    public ImageView rightPoint;
    public TextView heartRateTv;

    /**
     * Nothing is posted to this handler in the code shown; onDestroy clears it and sets it to
     * null. The voice-assistant refreshTask is removed from the layout's own handler instead.
     */
    public Handler handler = new Handler();
    /**
     * Labels loaded from the timed_shutdown_settings resource in initBar. The field stays null
     * until then, and updateShutdownDisplay checks for that.
     */
    public String[] shutdownOptions;
    public OtaViewModel otaViewModel;
    public DeviceAlertDialog alertDialog;
    public PointPagerAdapter pagerAdapter;
    /**
     * Index 0 always holds the light-test view and index 1 the heart-rate page when it exists. The
     * adapter keeps this same list instance.
     */
    public List<View> pageViews = new ArrayList<>(2);
    /**
     * Set when a toggle request is sent. onVisibilityChanged consumes it and clears it whatever
     * the result.
     */
    public boolean voiceAssistantPending;
    /**
     * Current timed-shutdown index, kept in step with the "SHUT_DOWN_KEY" preference by
     * selectShutdownTime and restoreShutdownDuration.
     */
    public int shutdownPosition;
    /**
     * True once the heart-rate page is considered shown. onStatusChanged adds the page only while
     * this is false.
     */
    public boolean heartRateShown;
    /**
     * Set by the first reading after a connect and cleared on disconnect in onModeChanged.
     */
    public boolean heartRateStarted;
    public RelativeLayout voiceAssistantLayout;
    public SwitchCompat voiceAssistantSwitch;
    /**
     * onSilentChanged runs this directly after removing any queued copy, so the loading dialog
     * closes as soon as the device answers.
     */
    public final Runnable refreshTask = () -> dismissLoadingDialog2();

    @Override
    public void initBar() {
        super.initBar();

        // The presenter must exist before initViews, because addHeartRatePage asks it whether a
        // BLE or SPP link is up.
        presenter = new HelmetController(getContext().getApplicationContext());
        presenter.attachView(this);

        // Scoped to this fragment; checkFirmwareUpgrade uses it for the version lookup.
        otaViewModel = new ViewModelProvider(this).get(OtaViewModel.class);
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();

        // A connected cached helmet is dropped when a non-empty pending name differs from its MAC.
        // Its binding and cache are cleared and the local is set to null, so the scan branch below
        // runs instead of restoring it.
        if (deviceModel != null && deviceModel.isConn && !TextUtils.isEmpty(getPendingName()) && !getPendingName().equals(deviceModel.macAddress)) {
            BleClient.getInstance().unbindByType(deviceModel.deviceType);
            DeviceManager.getInstance().clearCache(deviceModel.deviceType);
            deviceModel = null;
        }
        
        shutdownOptions = getResources().getStringArray(R.array.timed_shutdown_settings);
        // Position 2 is used when nothing is stored. A stored value at or past the label count
        // also falls back to 2.
        shutdownPosition = PreferenceUtils.getInt(getContext(), "SHUT_DOWN_KEY", 2);

        if (shutdownPosition >= shutdownOptions.length) {
            shutdownPosition = 2;
        }

        // The heart-rate page is added here only if the presenter already reports a BLE or SPP
        // link, or if heartRateShown is already set while fewer than two pages exist.
        initViews();

        int volume = presenter.getSppConnectionState();
        helmetLogger.error("HelmetFragment ====" + volume);
        // The connect dialog is shown only when getSppConnectionState returns 4 or 1. Any other value disables
        // the headset monitor and stops scanning instead.
        boolean needConnect = volume == 4 || volume == 1;

        // Known-device path: the model goes into the presenter and into this.deviceModel before
        // any of the helpers below run, because the apply methods read the field, not this local.
        if (deviceModel != null) {
            presenter.registerDeviceListener();
            presenter.setConnecting(false);
            presenter.setDeviceModel(deviceModel);
            this.deviceModel = deviceModel;

            updateHeadsetMonitor(deviceModel);

            // Set after initViews. When it is true, onStatusChanged skips adding the heart-rate
            // page, so a device that already got the page from initViews does not get a second
            // one.
            heartRateShown = presenter.isBleOrSppConnected();

            // Hides the intro for these models. Later steps can show it again, for example the
            // EVO21 block below.
            if (deviceModel.isBH51Series || deviceModel.isSH50L() || deviceModel.isSH50SE() || deviceModel.isS1H() || deviceModel.isBH60NEO()) {
                setIntroVisible(false);
            }
            if (deviceModel.isBH60NEO() || deviceModel.isS1H()) {
                setVoiceAssistantVisible(true);
                voiceAssistantSwitch.setChecked(deviceModel.mIsVoiceAssistantOpen);
            }
            refreshUI(deviceModel.deviceType);

            if (deviceModel.isSH50L()) {
                setAutoShutdownVisible(false);
                setAntiLostVisible(false);
            }

            // These families restore anti-lost, auto-boot and auto-shutdown checks from the cached
            // model fields.
            if (((HelmetController) presenter).isBh51Family()) {
                setAntiLostChecked(deviceModel.mAntiLostState);
                setAutoBootChecked(deviceModel.isOpenAutoBoot);
                setAutoShutdownChecked(deviceModel.mAutoShutdownState);
                show51NEOSerialLayout(deviceModel.isConn);
            }
            if (((HelmetController) presenter).isL23() || ((HelmetController) presenter).isEvo21V2()) {
                setAntiLostChecked(deviceModel.mAntiLostState);
                setAutoShutdownChecked(deviceModel.mAutoShutdownState);
                setAutoBootChecked(deviceModel.isOpenAutoBoot);
            }
            // On S1H the auto-shutdown and anti-lost rows are shown only while the model is
            // connected.
            if (((HelmetController) presenter).isS1hDevice()) {
                setAutoShutdownVisible(deviceModel.isConn);
                setAutoShutdownChecked(deviceModel.mAutoShutdownState);
                if (((HelmetController) presenter).isS1hDevice() ) {
                    setAntiLostVisible(deviceModel.isConn);
                    setAntiLostChecked(deviceModel.mAntiLostState);
                }
            }

            // EVO21 always shows the intro. When connected, scanning stops and the light label is
            // looked up from lightMode; an empty label leaves the current value shown.
            if (deviceModel.isEVO21()) {
                setIntroVisible(true);
                if (deviceModel.isConn) {
                    presenter.stopBleScan();
                    String lightName = DeviceManager.getInstance().getProjectLabel(requireContext(), deviceModel.lightMode);
                    if (!TextUtils.isEmpty(lightName)) {
                        setLightValue(lightName);
                    }
                }
            }

            // Each helper returns at once unless the model matches its type, so calling all of
            // them is harmless. EVO21_V2 matches both applyL23Settings and applyEvo21V2Settings.
            applyL23Settings();
            applyEvo21V2Settings();
            applyMh15lControls();
            applyBh60neoSettings();
            applyWg2Settings();

            // Reads the device again from DeviceManager, not from this local.
            checkFirmwareUpgrade();
        } else {
            // No usable device. The presenter is marked as connecting, and needConnect decides
            // between scanning and switching the headset monitor off.
            presenter.setConnecting(true);
            if (!needConnect) {
                DeviceManager.getInstance().setHeadsetMonitorEnabled(false);
                stopScan();
            } else {
                startScan(true);
            }
        }

        String savedAlarm = SportSettings.getInstance().getHeartAlarmValue();
        // With no saved alarm, the value UserSessionManager computes from 220 is used as a string.
        String alarmValue = TextUtils.isEmpty(savedAlarm) ? String.valueOf(UserSessionManager.getInstance().calculateAgeLevel(220)) : savedAlarm;
        setAlarmValue(alarmValue);
        logHelmetSnapshot("initData_completed");
    }

    @Override
    public void initData() {
        super.initData();
        // setClickListeners uses voiceAssistantLayout without a null check, so it depends on this
        // lookup having been done.
        voiceAssistantLayout = (RelativeLayout) customFindViewById(R.id.item_device_helmet_voice_assistant_rl);
        voiceAssistantSwitch = (SwitchCompat) customFindViewById(R.id.voice_assistant_switch_swt);
        voiceAssistantSwitch.setEnabled(true);
        voiceAssistantText = (TextView) customFindViewById(R.id.item_device_helmet_voice_assistant_tv);
    }

    public final void setVoiceAssistantVisible(boolean visible) {
        // Does nothing while voiceAssistantLayout is still null.
        if (voiceAssistantLayout != null) {
            voiceAssistantLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        voiceAssistantLayout.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_voice_assistant");
                // Only BH60 NEO, or S1H with light support, acts on the click. For any other model
                // the click is only tracked.
                boolean supported = false;
                if (presenter instanceof HelmetController) {
                    HelmetController controller = (HelmetController) presenter;
                    if (controller.isBh60Neo() || (controller.isS1hDevice() && controller.hasLightSupport())) supported = true;
                }

                if (supported) {
                    if (deviceModel != null) {
                        CLog.logDebug("点击语音助手 mVoiceAssistantStateInit==>" + deviceModel.mVoiceAssistantStateInit);
                        HelmetController controller = (HelmetController) presenter;
                        // When the state is already initialised, the toggle is only requested
                        // here. The switch flips later in onVisibilityChanged, and only if
                        // voiceAssistantPending is still set. Otherwise the current state is
                        // queried first, and its answer arrives in onSilentChanged.
                        if (deviceModel.mVoiceAssistantStateInit) {
                            voiceAssistantPending = true;
                            controller.setVoiceAssistantState(!controller.isVoiceAssistantOpen());
                        } else {
                            controller.sendStateCommand();
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getDeviceTag() {
        return getString(R.string.device_helmet_scan_hint);
    }

    @Override
    public void showUnbindDialog() {
        // Restores the scooter state and stops the adaptive light monitor (when the helmet is
        // connected) before the base unbind dialog opens.
        presenter.restoreScooter();

        if (presenter.isHelmetConnected()) {
            AdaptiveLightController.getInstance().stopMonitor();
        }

        super.showUnbindDialog();
    }

    public final void initViews() {
        helmetLogger.error("addViews=================");
        TurnLightTestView view = new TurnLightTestView(requireContext());
        view.setHrHint(getString(R.string.device_helmet_hint));

        // Clearing first means repeated calls rebuild the pages and do not stack them.
        pageViews.clear();
        pageViews.add(view);

        // The left and right buttons pass 1 and 2 to setVolumeOrConnect.
        view.setOnLeftClickListener(v -> onLeftClick(v));
        view.setOnRightClickListener(v -> onRightClick(v));

        addHeartRatePage();
    }

    public final void addHeartRatePage() {
        helmetLogger.error("addHeartRatePage ===========" + heartRateShown + ";==" + presenter.isBleOrSppConnected());
        // Example: onStatusChanged sets heartRateShown while only the test view exists (size 1),
        // so the page is appended as index 1. With a live link the page is added whatever the flag
        // is.
        if (presenter.isBleOrSppConnected() || (heartRateShown && pageViews.size() < 2)) {
            // The dots show the first page as selected, since the new page is appended after it.
            pointContainer.setVisibility(View.VISIBLE);
            leftPoint.setImageResource(R.drawable.device_helmet_point_selected_bg);
            rightPoint.setImageResource(R.drawable.device_helmet_point_bg);

            View view = inflateLayout(R.layout.layout_device_data_display);
            // Kept so onStatusChanged can write each new value into the most recently built page.
            heartRateTv = (TextView) view.findViewById(R.id.device_data_tv);
            TextView tvHint = (TextView) view.findViewById(R.id.device_hint_tv);
            tvHint.setText(getString(R.string.device_heart_hint));
            ((TextView) view.findViewById(R.id.device_data_unit_tv)).setText(getString(R.string.heart_bpm));

            pageViews.add(view);
            setAlarmVisible(true);
            setDeviceIcon(R.drawable.helmet_heartrate_icon);
        }

        // setPages hands the adapter this same list instance, not a copy. The later
        // pageViews.remove(1) in onModeChanged therefore changes the adapter's data, and
        // only notifyDataSetChanged is needed afterwards.
        pagerAdapter.setPages(pageViews);
    }

    public final View inflateLayout(int layoutId) {
        // Inflated with no parent, so the caller attaches the view; here that is the pager
        // adapter.
        return View.inflate(getContext(), layoutId, null);
    }

    public final void onLeftClick(View v) {
        presenter.setVolumeOrConnect(1);
    }

    public final void onRightClick(View v) {
        presenter.setVolumeOrConnect(2);
    }

    public final void checkFirmwareUpgrade() {
        // Returns without a request when there is no helmet or its typeEnum is null.
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        if (deviceModel == null || deviceModel.typeEnum == null) return;

        DeviceTypeEnum deviceType = deviceModel.typeEnum;
        String deviceTypeName = deviceType.toString();
        String softwareVersion = DeviceModel.formatVersionCode(deviceModel.softwareV);
        String hardwareVersion = DeviceModel.formatVersionCode(deviceModel.hardwareV);

        otaViewModel.setDeviceVersions(softwareVersion, hardwareVersion, deviceTypeName);

        LiveData<LiveDataRespData<DeviceUpgradeBean>> liveData = otaViewModel.fetchLastVersion(softwareVersion, hardwareVersion, deviceTypeName);
        // The observer is tied to this fragment's lifecycle, so results after destroy are not
        // delivered.
        liveData.observe(this, this::handleUpgradeData);
    }

    public final void handleUpgradeData(LiveDataRespData respData) {
        // The red dot shows only when all of these hold: success, data present, is_need_upgrade
        // "1", non-empty url, and prompt_type "1" or "2". For example, prompt_type "3" hides it.
        // The Objects.equals and "1".equals forms also handle null fields.
        if (respData.success && respData.mData != null &&
                Objects.equals(((DeviceUpgradeBean) respData.mData).is_need_upgrade, "1") &&
                !TextUtils.isEmpty(((DeviceUpgradeBean) respData.mData).url) && (
                "1".equals(((DeviceUpgradeBean) respData.mData).prompt_type) ||
                        "2".equals(((DeviceUpgradeBean) respData.mData).prompt_type))) {
            setRedDotVisible(true);
        } else {
            setRedDotVisible(false);
        }
    }

    public final void applyBh60neoSettings() {
        // BH60 NEO restores all three toggles from the model and shows the device-info,
        // auto-shutdown, auto-boot and anti-lost rows.
        if (deviceModel == null || !deviceModel.isBH60NEO()) return;
        setDeviceInfoVisible(true);
        setAntiLostChecked(deviceModel.mAntiLostState);
        setAutoBootChecked(deviceModel.isOpenAutoBoot);
        setAutoShutdownChecked(deviceModel.mAutoShutdownState);
        setAutoShutdownVisible(true);
        setAutoBootVisible(true);
        setAntiLostVisible(true);
    }

    public final boolean isSh50lDevice() {
        // Used to send SH50L down the timed-shutdown path in onStateChanged, onLockChanged and
        // updateShutdownDisplay.
        return deviceModel != null && deviceModel.isSH50L();
    }

    public final void applyL23Settings() {
        // Matches L23 and EVO21_V2: shows the legacy toggle rows, hides the name row and the
        // intro, then asks HelmetManager for the full status.
        if (deviceModel != null && (deviceModel.typeEnum == DeviceTypeEnum.L23 || deviceModel.typeEnum == DeviceTypeEnum.EVO21_V2)) {
            setAntiLostVisible(true);
            setAutoShutdownLegacyVisible(true);
            setAutoBootVisible(true);
            setLightAlwaysOnVisible(true);
            setDeviceInfoVisible(true);
            nameLayout.setVisibility(View.GONE);
            setIntroVisible(false);
            HelmetManager.getInstance(requireContext()).requestFullStatus();
        }
    }

    public final void applyEvo21V2Settings() {
        if (deviceModel != null && deviceModel.typeEnum == DeviceTypeEnum.EVO21_V2) {
            setAntiLostVisible(true);
            setAutoShutdownLegacyVisible(true);
            setAutoBootVisible(true);
            setLightAlwaysOnVisible(true);
            setDeviceInfoVisible(true);

            nameLayout.setVisibility(View.GONE);
            setIntroVisible(false);
            HelmetManager.getInstance(requireContext()).requestFullStatus();
        }
    }

    public final void applyMh15lVersionSettings() {
        if (deviceModel == null || !deviceModel.isMh15l()) return;
        // Writes 3 only when the key is absent (read as -1) and never overwrites an existing
        // value. The raw command is then sent on every call for MH15L.
        int version = PreferenceUtils.getInt(requireContext(), "KEY_IGNORE_CURR_NEW_APP_VERSION", -1);
        if (version == -1) {
            PreferenceUtils.putInt(requireContext(), "KEY_IGNORE_CURR_NEW_APP_VERSION", 3);
        }
        String sendValue = "55AA1202000202";
        BleClient.getInstance().sendRawCommand(sendValue);
    }

    public final void applyMh15lControls() {
        if (deviceModel == null || !deviceModel.isMh15l()) return;
        setIntroVisible(false);
        setLightAdaptationVisible(true);
        // Besides showing light adaptation, the base fragment's lightSwitch is enabled for MH15L.
        lightSwitch.setEnabled(true);
    }

    public final void applyWg2Settings() {
        // Gated on the presenter's isSh50se. Auto-shutdown is shown only while connected,
        // anti-lost is hidden and light adaptation is shown.
        if (deviceModel == null || !((HelmetController) presenter).isSh50se()) return;
        setAutoShutdownVisible(deviceModel.isConn);
        setAutoShutdownChecked(deviceModel.mAutoShutdownState);
        setAntiLostVisible(false);
        setLightAdaptationVisible(true);
    }

    public final void applyConnectionState(boolean connected) {
        // BH51 family connected: serial layout shown. S1H connected: auto-shutdown shown and
        // anti-lost hidden. Every other case, disconnects included, hides the serial layout. A
        // presenter of another type changes nothing.
        if (presenter instanceof HelmetController) {
            HelmetController controller = (HelmetController) presenter;
            if (controller.isBh51Family() && connected) {
                show51NEOSerialLayout(true);
                return;
            }
            if (controller.isS1hDevice() && connected) {
                setAutoShutdownVisible(true);
                setAntiLostVisible(false);
                return;
            }
            show51NEOSerialLayout(false);
        }
    }

    public final void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 selects the left dot and any other position selects the right one,
                // matching the two-page layout.
                if (position == 0) {
                    leftPoint.setImageResource(R.drawable.device_helmet_point_selected_bg);
                    rightPoint.setImageResource(R.drawable.device_helmet_point_bg);
                } else {
                    leftPoint.setImageResource(R.drawable.device_helmet_point_bg);
                    rightPoint.setImageResource(R.drawable.device_helmet_point_selected_bg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            // Nulling the field makes a second call do nothing.
            alertDialog = null;
        }
    }

    public final void updateHeadsetMonitor(DeviceModel deviceModel) {
        // The headset monitor stays on when there is no device or its type is not a supported
        // helmet type. Example: a null model gives true, and a supported helmet gives false.
        boolean shouldMonitor = deviceModel == null || !BleClient.getInstance().isSupportedHelmetType(deviceModel.typeEnum);
        DeviceManager.getInstance().setHeadsetMonitorEnabled(shouldMonitor);
        AnalyticsLogger.getInstance().log("Connect", "[HEADSET_MONITOR] shouldMonitor=" + shouldMonitor + ": typeEnum=" + (deviceModel == null ? "null" : deviceModel.typeEnum));
    }

    @Override
    public void onDeviceFound(ScanResultData data) {
        // DH01LH gets its own start path and every other type the generic one. Either way the host
        // activity finishes, closing this screen.
        if (data.typeEnum == DeviceTypeEnum.DH01LH) {
            DeviceCommActivity.startDh01(requireActivity(), data);
        } else {
            DeviceCommActivity.startWithScanData(requireActivity(), data);
        }
        requireActivity().finish();
    }

    @Override
    public void onModeChanged(int state, boolean connected) {
        // Only state 1 changes the heart-rate page and shutdown label. On disconnect the flags are
        // reset so the next reading adds the page again, and page 1 is removed only when exactly
        // two pages exist.
        if (state == 1) {
            if (!connected) {
                helmetLogger.error("onDeviceConnected====isConnected ==");

                heartRateShown = false;
                heartRateStarted = false;
                setAlarmVisible(false);

                if (pageViews.size() == 2) {
                    pageViews.remove(1);
                    pagerAdapter.notifyDataSetChanged();
                    pointContainer.setVisibility(View.GONE);
                }

                setAutoBootVisible(false);
            } else {
                // On connect the SH50L shutdown label is refreshed (a no-op for other models) and
                // the intro is shown; the model checks below may hide it again.
                updateShutdownDisplay();
                setIntroVisible(true);
            }
        }

        // The order matters because later calls override earlier visibility: monitor, base
        // handling, connection rows, then the per-model overrides and helpers.
        updateHeadsetMonitor(presenter.getDeviceModel());
        super.onModeChanged(state, connected);
        applyConnectionState(connected);
        if (presenter.getDeviceModel().isBH60NEO() || presenter.getDeviceModel().isS1H()) {
            setIntroVisible(false);
            setVoiceAssistantVisible(connected);
        }

        if (presenter.getDeviceModel().isEVO21()) {
            setIntroVisible(true);
            if (connected && presenter != null) {
                presenter.stopBleScan();
            }
        }

        applyEvo21V2Settings();
        applyL23Settings();
        applyMh15lControls();
        // Runs on every mode change, so MH15L receives its raw command on each connect and
        // disconnect.
        applyMh15lVersionSettings();
        applyBh60neoSettings();
        applyWg2Settings();

        // Repeats the firmware lookup on each mode change, so the red dot follows the current
        // device.
        checkFirmwareUpgrade();

        logHelmetSnapshot("onDeviceConnected_completed_connected=" + connected);
    }

    @Override
    public void onStatusChanged(int status) {
        helmetLogger.debug("onHRValueReceived value ==" + status);
        // heartRateStarted is set here and cleared on disconnect in onModeChanged. This branch
        // therefore runs at most once per connection.
        if (!heartRateStarted && !heartRateShown) {
            heartRateStarted = true;
            heartRateShown = true;

            setAlarmVisible(true);
            addHeartRatePage();
            setDeviceIcon(R.drawable.helmet_heartrate_icon);
            helmetLogger.error("onHRValueReceived updateUI ==");
        }

        // The text changes only when the value differs. Example: readings 72 then 72 give one
        // update, and 72 then 75 give two.
        if (helmetConnState != status) {
            helmetConnState = status;
            if (heartRateTv != null) {
                String data = helmetConnState + "";
                heartRateTv.setText(data);
            }
        }
    }

    @Override
    public void onAntiLostClick() {
        if (!(presenter instanceof HelmetController)) return;
        HelmetController controller = (HelmetController) presenter;
        // Only these models toggle. The new state is sent to the device, shown on the switch and
        // recorded as the controller's enabled flag, all from the same flipped value.
        if (controller.isBh51Family() || controller.isL23() || controller.isEvo21V2() ||
                controller.isBh60Neo() || controller.isSh50se() ||
                (controller.isS1hDevice() && controller.hasLightSupport())) {
            boolean newState = !controller.isAntiLostEnabled();
            controller.setAntiLostState(newState);
            setAntiLostChecked(newState);
            controller.setAntiLostEnabled(newState);
        }
    }

    @Override
    public void onAutoBootClick() {
        // Flips the cached flag and sends it through setLightState; the switch shows the new value
        // at once.
        deviceModel.isOpenAutoBoot = !deviceModel.isOpenAutoBoot;
        setAutoBootChecked(deviceModel.isOpenAutoBoot);
        presenter.setLightState(deviceModel.isOpenAutoBoot);
    }

    @Override
    public void onAutoBootStateChanged(boolean isOn) {
        // A state reported by the device: the row is shown, the cached value replaced and
        // autoBootStateInit marked true.
        setAutoBootVisible(true);
        setAutoBootChecked(isOn);

        deviceModel.isOpenAutoBoot = isOn;
        deviceModel.autoBootStateInit = true;
    }

    @Override
    public void onDeviceConnected(NorvaRiaDevice device) {
    }

    @Override
    public void onBondChanged(boolean bonded, int state) {
        // Both arguments are ignored; any bond change resets the scan UI and closes both dialogs.
        onScanStarted();
        dismissConnectingDialog();
        dismissAlertDialog();
    }

    @Override
    public void onSilentChanged(boolean isOn) {
        super.onSilentChanged(isOn);
        CLog.logDebug("onVoiceAssistantState ==" + isOn);
        // The device's answer to a voice-assistant query: any queued refresh is cancelled and then
        // run now, which closes the loading dialog.
        Handler handler = voiceAssistantLayout.getHandler();
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        refreshTask.run();

        if (voiceAssistantSwitch != null) {
            voiceAssistantSwitch.setChecked(isOn);
        }

        // The toast and log appear only in debuggable builds.
        if (AppLogger.debuggable) {
            Log.e("sws", "onVoiceAssistantState ==" + isOn);
            ToastUtils.toast("查询语言助手状态返回==" + isOn, requireActivity());
        }
    }

    @Override
    public void onAutoShutdownClick() {
        if (!(presenter instanceof HelmetController)) return;
        HelmetController controller = (HelmetController) presenter;
        if (controller.isBh51Family() || controller.isL23() || controller.isEvo21V2() ||
                controller.isBh60Neo() || controller.isS1hDevice() ||
                (controller.isSh50se() && controller.hasLightSupport())) {
            // BH51 MNSO opens a choice dialog of type 17 instead of toggling. A pick at position
            // 17 sends a raw command with itemName inserted into it.
            if (controller.isBh51MnsoDevice()) {
                LTSFuncDialog dialog = LTSFuncDialog.newInstance(17);
                dialog.setItemClickListener(new LtsFuncAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String itemName, int position, int type) {
                        dialog.dismiss();
                        if (position == 17) {
                            controller.sendRawCommand("55AA2B0201" + itemName + "02");
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), "LTSFuncDialog");
            } else {
                // Other matching models flip the controller's flag and apply it the same way as
                // anti-lost.
                boolean isOn = !controller.isAutoShutdownEnabled();
                controller.setAutoShutdownState(isOn);
                setAutoShutdownChecked(isOn);
                controller.setAutoShutdownEnabled(isOn);
            }
        }
    }

    @Override
    public void onLightControlClick() {
        AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_CLICK] device="
                + (deviceModel == null ? "null" : deviceModel.deviceName)
                + " mac=" + (deviceModel == null ? "null" : deviceModel.macAddress)
                + " typeEnum=" + (deviceModel == null ? "null" : deviceModel.typeEnum)
                + " modelConnected=" + (deviceModel != null && deviceModel.isConn)
                + " bleConnected=" + BleClient.getInstance().isBleConnected());

        // Connected SH50L opens the timed-shutdown list. Any other connected model opens the light
        // settings screen, and a missing or disconnected model gets a toast.
        if (deviceModel != null && deviceModel.isConn) {
            if (DeviceTypeEnum.SH50L == deviceModel.typeEnum) {
                showShutdownDialog();
            } else {
                startActivityWithAnim(new Intent(getContext(), DeviceLightSettingActivity.class));
            }
        } else {
            toast(R.string.device_not_connected);
        }
    }

    @Override
    public void onLightAlwaysOnClick() {
        if (!(presenter instanceof HelmetController)) return;
        HelmetController controller = (HelmetController) presenter;
        // Only L23 and EVO21 V2 support always-on.
        if (!controller.isL23() && !controller.isEvo21V2()) {
            return;
        }

        boolean currentOn = controller.getDeviceModel().lightAlwaysOn;
        boolean nextOn = !currentOn;

        controller.setDeviceMode(nextOn);
        setLightAlwaysOnChecked(nextOn);
        controller.getDeviceModel().lightAlwaysOn = nextOn;

        // The tip is shown only when switching on, that is when currentOn was false.
        if (!currentOn) {
            showAlwaysLightOnTip();
        }
    }

    @Override
    public void onDeviceInfoClick() {
        // Device info opens only for these models; other models ignore the click.
        if (deviceModel != null && (deviceModel.isBH51MNSO() || deviceModel.isS1H() || deviceModel.isL23() || deviceModel.isEvo21V2() || deviceModel.isBH60NEO())) {
            DeviceCommActivity.startDeviceInfo(requireContext(), deviceModel.typeEnum);
        }
    }

    public final void showAlwaysLightOnTip() {
        ToastUtils.toast(requireContext(), R.string.always_light_on_tips);
    }

    @Override
    public void onAlarmClick() {
        super.onAlarmClick();
        Bundle bundle = new Bundle();
        // Type 1 is passed to the alarm dialog, and the chosen value comes back through
        // onValueConfirmed.
        bundle.putInt("ALARM_TYPE_KEY", 1);
        ChooseAlarmValueDialog dialog = ChooseAlarmValueDialog.newInstance(bundle);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), "ChooseAlarmValueFragment");
    }

    @Override
    public void onValueConfirmed(String value) {
        setAlarmValue(value);
    }

    public final void showShutdownDialog() {
        AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_DIALOG_SHOW] selectedPosition=" + shutdownPosition);
        // Built from the same resource array as shutdownOptions, so the tapped index is passed
        // straight on as the shutdown position.
        new AlertDialog.Builder(requireActivity()).setTitle("").setItems(R.array.timed_shutdown_settings, (dialog, which) -> onShutdownOptionSelected(dialog, which)).show();
    }

    public final void onShutdownOptionSelected(DialogInterface dialog, int which) {
        helmetLogger.error("which ==" + which);
        AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_DIALOG_SELECT] position=" + which);
        selectShutdownTime(which);
    }

    private void selectShutdownTime(int position) {
        // Rejects any index outside SHUTDOWN_DURATIONS, logging it and leaving the stored position
        // unchanged.
        if (position < 0 || position >= SHUTDOWN_DURATIONS.length) {
            AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_SELECT_INVALID] position=" + position);
            return;
        }
        PreferenceUtils.putInt(getContext(), "SHUT_DOWN_KEY", position);
        shutdownPosition = position;
        int duration = SHUTDOWN_DURATIONS[position];
        helmetLogger.error("itemClick ==" + duration);
        AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_SELECT] position=" + position
                + " duration=" + duration + " display=" + shutdownOptions[position]);
        updateShutdownDisplay();
        // Example: position 1 persists 1, shows label 1 and sends 10 through setDeviceVolume, then
        // a BLE scan starts.
        presenter.setDeviceVolume(duration);
        presenter.startBleScan();
    }

    public final void updateShutdownDisplay() {
        // Only SH50L with a loaded label array and an in-range position updates the label.
        if (!isSh50lDevice() || shutdownOptions == null || shutdownPosition < 0 || shutdownPosition >= shutdownOptions.length) {
            return;
        }
        String shutdownValue = shutdownOptions[shutdownPosition];
        setLightValue(shutdownValue);
        AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_DISPLAY] position=" + shutdownPosition
                + " value=" + shutdownValue);
    }

    public final void restoreShutdownDuration(int duration) {
        int position = -1;
        // Reverse lookup from the reported value. Example: 30 gives position 3, while 15 matches
        // nothing and gives -1, which is logged and ignored.
        for (int index = 0; index < SHUTDOWN_DURATIONS.length; index++) {
            if (SHUTDOWN_DURATIONS[index] == duration) {
                position = index;
                break;
            }
        }
        AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_STATE] duration=" + duration
                + " matchedPosition=" + position);
        if (position < 0) {
            return;
        }
        shutdownPosition = position;
        PreferenceUtils.putInt(getContext(), "SHUT_DOWN_KEY", position);
        updateShutdownDisplay();
    }

    @Override
    public void onDeviceRefresh() {
        if (presenter == null) return;
        helmetLogger.error("connectingHeadset=========");

        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();

        // Same known-device setup as in initBar but without the per-model helpers. heartRateShown
        // is read again from the live link.
        if (deviceModel != null) {
            presenter.stopScan();
            onScanStarted();
            presenter.setConnecting(false);
            presenter.setDeviceModel(deviceModel);
            presenter.registerDeviceListener();
            this.deviceModel = deviceModel;
            heartRateShown = presenter.isBleOrSppConnected();
            refreshUI(deviceModel.deviceType);
        }
    }

    @Override
    public void onDeviceDisconnected() {
    }

    @Override
    public void onStateChanged(boolean isOn, int duration) {
        logHelmetSnapshot("onAutoShutdownStateEvent_enter_isOpen=" + isOn + "_duration=" + duration);
        // For SH50L the duration is mapped back to a shutdown position and isOn is ignored. Other
        // models set the switch from isOn and ignore duration.
        if (isSh50lDevice()) {
            restoreShutdownDuration(duration);
            return;
        }

        setAutoShutdownChecked(isOn);
        show51NEOSerialLayout(true);

        if (presenter instanceof HelmetController) {
            HelmetController controller = (HelmetController) presenter;
            if (controller.isSh50se() || controller.isS1hDevice()) {
                setAutoShutdownVisible(true);
            }
        }
    }

    @Override
    public void onLockChanged(boolean isOn) {
        logHelmetSnapshot("onAntiLostStateEvent_enter_isOpen=" + isOn);
        // SH50L ignores anti-lost reports entirely.
        if (isSh50lDevice()) {
            return;
        }

        setAntiLostChecked(isOn);
        show51NEOSerialLayout(true);

        if (presenter instanceof HelmetController && ((HelmetController) presenter).isS1hDevice()) {
            setAntiLostVisible(true);
        }
    }

    @Override
    public View createDataView(ViewGroup parent) {
        // addHeartRatePage needs the pager adapter, dots and point views set here, so this must
        // run before it. The dots start hidden until a second page exists.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_helmet_display, parent, false);

        viewPager = (ViewPager) view.findViewById(R.id.device_helmet_vp);
        pointContainer = (LinearLayout) view.findViewById(R.id.ll_point_container);
        pointContainer.setVisibility(View.GONE);
        leftPoint = (ImageView) view.findViewById(R.id.point_iv_left);
        rightPoint = (ImageView) view.findViewById(R.id.point_iv_right);

        pagerAdapter = new PointPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        setupPageListener();

        return view;
    }

    @Override
    public void onVisibilityChanged(boolean isSuccess) {
        super.onVisibilityChanged(isSuccess);
        CLog.logDebug("updateVoiceAssistantResult ==" + isSuccess);

        if (isSuccess) {
            if (presenter instanceof HelmetController) {
                HelmetController controller = (HelmetController) presenter;
                // A success with nothing pending, such as a stray result, changes nothing.
                if (voiceAssistantPending) {
                    boolean isOn = !controller.isVoiceAssistantOpen();
                    controller.setVoiceAssistantOpen(isOn);
                    voiceAssistantSwitch.setChecked(isOn);
                }
            }
        } else {
            ToastUtils.toast(getString(R.string.update_false), requireContext());
        }
        // Cleared on both success and failure, so each request is applied at most once.
        voiceAssistantPending = false;
    }

    @Override
    public String getPageName() {
        return "helmet_device_page";
    }

    /**
     * Its pages are the views themselves, so isViewFromObject compares by identity,
     * instantiateItem attaches the stored view and destroyItem detaches it.
     */
    public static class PointPagerAdapter extends PagerAdapter {
        public List<View> pages = new ArrayList<>();

        public void setPages(List<View> pages) {
            // Keeps the caller's list rather than a copy, then refreshes the pager.
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-evaluates the headset monitor for whatever helmet is cached now that the screen is
        // gone.
        updateHeadsetMonitor(DeviceManager.getInstance().getHelmetDevice());

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (presenter != null) {
            // Clears the presenter's target address.
            presenter.setTargetAddress(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the screen hidden in DeviceManager; onResume sets it visible again after restoring
        // state.
        DeviceManager.getInstance().setFragmentVisible(false);
        logHelmetSnapshot("onPause_completed");
    }

    @Override
    public void onResume() {
        super.onResume();
        logHelmetSnapshot("onResume_before_device_state_restore");

        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        // SH50L shows its stored shutdown label and, when connected, starts a BLE scan again.
        // Other models show helmetLightName if it is non-empty.
        if (deviceModel != null) {
            if (deviceModel.isSH50L()) {
                updateShutdownDisplay();
                if (deviceModel.isConn) {
                    presenter.startBleScan();
                }
            } else if (!TextUtils.isEmpty(deviceModel.helmetLightName)) {
                setLightValue(deviceModel.helmetLightName);
            }
        }
        DeviceManager.getInstance().setFragmentVisible(true);
        logHelmetSnapshot("onResume_completed");
    }

    public void onLightStateChanged(boolean lightOn) {
        // Only updates the always-on switch; nothing is sent to the device.
        setLightAlwaysOnChecked(lightOn);
    }

    @Override
    public void onSignalStrength(int modeCode) {
        // A mode code of 0 is ignored. Otherwise the intro shows only for EVO21, and light
        // adaptation is on only for code 1; for example, 2 turns it off.
        if (modeCode != 0) {
            setIntroVisible(presenter.getDeviceModel().isEVO21());
            updateLightAdaptationState(modeCode == 1);
        }
    }
}
