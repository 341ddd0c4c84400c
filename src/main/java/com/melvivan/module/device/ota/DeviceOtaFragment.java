/*
 * Drives a firmware upgrade of the connected helmet, from the version check to the result screen.
 * initBar reads the device model and asks OtaViewModel for the latest version, showing the upgrade
 * button only when the server reports that an upgrade is needed and supplies a URL. bindListeners
 * wires that button to the download and reacts to the view model's progress and OTAState streams.
 * The flags busy, done and failed are shared by back handling, the submit button and the state
 * observer: busy blocks leaving during the device transfer, and once done or failed is set, both
 * back and the button close out to the device screens.
 */
package com.melvivan.module.device.ota;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.databinding.FragmentDeviceOtaLayoutBinding;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceUpgradeBean;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.net.http.model.LiveDataRespData;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.ActivityStack;
import unnamed.DebugLog;
import unnamed.DeviceIdHelper;
import unnamed.DeviceManager;
import unnamed.DialogHelper;
import unnamed.ErrorReporter;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.UserSessionManager;

public class DeviceOtaFragment extends BaseFragment {
    public OtaViewModel viewModel;
    public FragmentDeviceOtaLayoutBinding binding;
    /**
     * True from the end of the download until a terminal state; while it is true, back presses are
     * ignored.
     */
    public boolean busy = false;
    /**
     * Set when progress reaches 100 or on DFU_COMPLETE; it also makes a later device disconnect
     * count as normal.
     */
    public boolean done;
    /**
     * Set only by showFailureView.
     */
    public boolean failed;
    /**
     * Filled from the version check response and added to report parameters only when non-empty.
     */
    public String upgradePackageVersion;
    public String upgradeVersionId;
    /**
     * This field and the three below are captured in initBar and copied into every report map.
     */
    public String deviceType;
    public String firmwareVersion;
    public String hardwareVersion;
    public String macAddress;

    public static DeviceOtaFragment newInstance(){
        Bundle args = new Bundle();
        DeviceOtaFragment fragment = new DeviceOtaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_device_ota_layout;
    }

    @Override
    public void backClick() {
        // Back is swallowed outright while the device transfer runs.
        if (busy){
            return;
        }
        // After an outcome, back leaves the whole device flow rather than only this page.
        if (done || failed){
           closeToDevice();
        }else {
            super.backClick();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel = null;
        binding = null;
    }

    @Override
    public String getPageName() {
        return "device_ota_upgrade_page";
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initBar() {
        super.initBar();
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        viewModel = new ViewModelProvider(this).get(OtaViewModel.class);
        DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
        if (model != null){
           // Server type name: BH51M_NSO is sent as "51MNSO", MC1 and MC1_PRO share "MC1", and any
           // other type uses the enum's own toString.
           String typeName;
           DeviceTypeEnum typeEnum = model.typeEnum;
           if (typeEnum == DeviceTypeEnum.BH51M_NSO){
               typeName = "51MNSO";
           }else if (typeEnum == DeviceTypeEnum.MC1 || typeEnum == DeviceTypeEnum.MC1_PRO){
               typeName = "MC1";
           }else {
               typeName = typeEnum.toString();
           }
           String currentVer = getString(R.string.elnetro_current_firmware_version) + " "
                   + DeviceModel.formatVersionCode(model.softwareV);
           binding.fDeviceOtaTopTv.setText(currentVer);
           // The same formatted version strings go to the view model, the server query and the
           // report fields, so all three agree.
           String firVer = DeviceModel.formatVersionCode(model.softwareV);
           String hardwareVer = DeviceModel.formatVersionCode(model.hardwareV);
           //设置设备版本字段
           viewModel.setDeviceVersions(firVer,hardwareVer,typeName);

           deviceType = typeName;
           firmwareVersion = firVer;
           hardwareVersion = hardwareVer;
           macAddress = model.macAddress;
           //请求远端升级接口
           viewModel.fetchLastVersion(firVer,hardwareVer,typeName)
                    .observe(this, new Observer<LiveDataRespData<DeviceUpgradeBean>>() {
                        @Override
                        public void onChanged(LiveDataRespData<DeviceUpgradeBean> result) {
                             // An upgrade is offered only when the request succeeded, data is
                             // present, is_need_upgrade is exactly "1" and the URL is non-empty;
                             // "0", a missing field or an empty URL all fall through to the
                             // up-to-date tip.
                             if (result.success
                                     && result.mData != null
                                     && Objects.equals(result.mData.is_need_upgrade,"1")
                                     && !TextUtils.isEmpty(result.mData.url)) {
                                 String url = result.mData.url;
                                 // Stored in the view model for the later downloadDefaultFirmware
                                 // call made by the submit button.
                                 viewModel.setDownloadUrl(url);
                                 binding.fDeviceOtaNewVersionTv.setText(R.string.elnetro_new_version);
                                 binding.fDeviceOtaNewVersionTv.setVisibility(View.VISIBLE);
                                 binding.fDeviceOtaSubmitTv.setVisibility(View.VISIBLE);
                                 // Kept so that later report events name the offered package and
                                 // its id.
                                 upgradePackageVersion = result.mData.soft_version;
                                 upgradeVersionId = result.mData.id;
                             } else {
                                 binding.fDeviceOtaTopTipsTv.setText(R.string.is_newest_version);
                                 binding.fDeviceOtaTopTipsTv.setVisibility(View.VISIBLE);
                             }
                        }
                    });
            //监听事件
            bindListeners();
        }else {
            //当前设备为空时关闭页面
            requireActivity().finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The binding is created here from rootView; initBar reads it, so initBar must run after
        // this.
        binding = FragmentDeviceOtaLayoutBinding.bind(rootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.elnetro_lts21_info));
        binding.actOtaPb.setVisibility(View.GONE);
        // System back also goes through backClick, so the busy lock covers both the toolbar and
        // the system back.
        requireActivity().getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backClick();
            }
        });
    }


    private void bindListeners(){
        binding.fDeviceOtaSubmitTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                // After an outcome, the same button (now labelled OK) closes out to the device
                // screens; otherwise it starts the download.
                if (done || failed){
                    closeToDevice();
                }else {
                    // Hides the offer and shows the init text with no icon before the download
                    // begins.
                    showStatus(false, getString(R.string.elnetro_ota_init));
                    binding.fDeviceOtaSubmitTv.setVisibility(View.GONE);
                    binding.fDeviceOtaNewVersionTv.setVisibility(View.GONE);
                    viewModel.downloadDefaultFirmware();
                }
            }
        });

        //进度监听
        viewModel.getProgressLiveDataValue()
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer progress) {
                        if (progress != null){
                            // Reaching 100 marks done before DFU_COMPLETE arrives, so a disconnect
                            // right after the last progress step is not shown as a failure.
                            if (progress == 100){
                                 done = true;
                            }
                            binding.actOtaPb.setProgressNotAnim(progress);
                        }
                    }
                });

        viewModel.getStateLiveData()
            .observe(this, new Observer<OTAState>() {
                @Override
                public void onChanged(OTAState state) {
                    // Download success is the only state that returns before resetProgress; it
                    // hands over to checking the device, and busy is set here so back is blocked
                    // from now on.
                    if (state == OTAState.DOWNLOAD_OTA_FILE_SUCCESS) {
                        //固件下载
                        DebugLog.debug("固件下载完成------------>");
                        busy = true;
                        viewModel.checkDeviceForDfu();
                        return;
                    }
                    // Every other state, including DFU_PB_START and DFU_COMPLETE, sets the ring
                    // back to 0 first.
                    resetProgress();
                    if (state == OTAState.DOWNLOAD_OTA_FILE_FAIL) {
                        DebugLog.debug("估计下载失败------------>");
                        trackEvent("ota_fail", buildReportParams("download_fail", viewModel.getErrorCode()));
                        DialogHelper.showMessage(requireContext(), getString(R.string.elnetro_download_firmware_fail));
                        return;
                    }
                    // Init and device-search failures clear busy but do not set failed, so back
                    // then takes the normal route instead of closeToDevice; only a message dialog
                    // is shown.
                    if (state == OTAState.DEVICE_NOT_FIND || state == OTAState.DEVICE_NOT_SUPPORT) {
                        DebugLog.debug("ota 初始化失败-------------->");
                        busy = false;
                        trackEvent("ota_fail", buildReportParams("init_fail", viewModel.getErrorCode()));
                        DialogHelper.showMessage(requireContext(), getString(R.string.check_fail));
                        return;
                    }
                    if (state == OTAState.FIND_DFU_DEVICE_TIMEOUT) {
                        DebugLog.debug("未发现 ota 设备-------------->");
                        busy = false;
                        trackEvent("ota_fail", buildReportParams("find_device_timeout", viewModel.getErrorCode()));
                        DialogHelper.showMessage(requireContext(), getString(R.string.not_find_device));
                        return;
                    }
                    // An abort also stops the DFU service and cancels its notification, which the
                    // DFU_ERROR and reconnect-failure branches do not do here.
                    if (state == OTAState.DFU_ABORT) {
                        showFailureView();
                        trackEvent("ota_fail", buildReportParams("dfu_abort", viewModel.getErrorCode()));
                        stopDfuService();
                        return;
                    }
                    if (state == OTAState.STOP_DFU_SERVICE) {
                        stopDfuService();
                        return;
                    }
                    if (state == OTAState.RECONNECT_DFU_SERVICE) {
                        // retryStartDfu decides whether another attempt is made; only a false
                        // return ends in the failure view, and otherwise the flow waits for
                        // further states.
                        if (!viewModel.retryStartDfu()) {
                            showFailureView();
                            trackEvent("ota_fail", buildReportParams("reconnect_fail", viewModel.getErrorCode()));
                        }
                        return;
                    }
                    if (state == OTAState.DFU_ERROR) {
                        showFailureView();
                        trackEvent("ota_fail", buildReportParams("dfu_error", viewModel.getErrorCode()));
                        return;
                    }
                    // The transfer has started: the progress ring replaces the icon, tips and
                    // buttons, and the start event is reported with error code 0, which
                    // buildReportParams omits.
                    if (state == OTAState.DFU_PB_START) {
                        binding.actOtaPb.setVisibility(View.VISIBLE);
                        binding.fDeviceOtaTopTv.setText(R.string.elnetro_upgrading);
                        binding.fDeviceOtaTopIv.setVisibility(View.GONE);
                        binding.fDeviceOtaTopTipsTv.setVisibility(View.GONE);
                        binding.fDeviceOtaSubmitTv.setVisibility(View.GONE);
                        binding.fDeviceOtaNewVersionTv.setVisibility(View.GONE);
                        trackEvent("ota_start", buildReportParams("start", 0));
                        return;
                    }
                    if (state == OTAState.DFU_DEVICE_DISCONNECT) {
                        // A disconnect counts as a failure only while done is unset; once progress
                        // has reached 100, it is ignored.
                        if (!done) {
                            showFailureView();
                            trackEvent("ota_fail", buildReportParams("device_disconnect", viewModel.getErrorCode()));
                        }
                        return;
                    }
                    if (state == OTAState.DFU_COMPLETE) {
                        DebugLog.debug("升级完成-------------->");
                        // Sends the view model's device info through ErrorReporter with the
                        // application context.
                        ErrorReporter.report(requireContext().getApplicationContext(),
                                "address=" + viewModel.getDeviceInfo());
                        busy = false;
                        done = true;
                        showSuccessView();
                        trackEvent("ota_end", buildReportParams("success", 0));
                        // Called last, after the flags, the UI and the report have been updated.
                        viewModel.onDfuComplete();
                    }
                }
            });
    }


    /**
     * 关闭停止Dfu服务和通知
     */
    public final void stopDfuService(){
        //关闭DFU通知栏通知
        NotificationManager nm = (NotificationManager) requireActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id passed here has to match the id the notification was posted under; cancelling it
        // does not stop the service, hence the stopService call that follows.
        nm.cancel(283);
        //关闭DFU服务
        requireActivity().stopService(new Intent(requireContext(),CommDfuService.class));
    }

    /**
     * Success screen: the submit button returns labelled OK, and with done set it now closes out
     * to the device screens.
     */
    public final void showSuccessView(){
        binding.fDeviceOtaTopIv.setVisibility(View.VISIBLE);
        binding.actOtaPb.setVisibility(View.GONE);
        binding.fDeviceOtaTopIv.setImageResource(R.drawable.elnetro_icon_device_upgrade_success);
        binding.fDeviceOtaTopTv.setText(R.string.lvaill_ota_complete);
        binding.fDeviceOtaTopTipsTv.setVisibility(View.GONE);
        binding.fDeviceOtaNewVersionTv.setVisibility(View.GONE);

        binding.fDeviceOtaSubmitTv.setVisibility(View.VISIBLE);
        binding.fDeviceOtaSubmitTv.setText(android.R.string.ok);
    }

    /**
     * Sets the terminal flags itself, so every path through here ends with back and the OK button
     * leaving the device flow.
     */
    public final void showFailureView(){
        busy = false;
        failed = true;
        binding.fDeviceOtaTopIv.setVisibility(View.VISIBLE);
        binding.actOtaPb.setVisibility(View.GONE);
        binding.fDeviceOtaTopIv.setImageResource(R.drawable.elnetro_icon_device_upgrade_fail);
        binding.fDeviceOtaTopTv.setText(R.string.elnetro_upgrade_fail);

        binding.fDeviceOtaTopTv.setVisibility(View.VISIBLE);
        binding.fDeviceOtaTopTipsTv.setVisibility(View.VISIBLE);
        binding.fDeviceOtaTopTipsTv.setText(R.string.elnetro_try_again);
        binding.fDeviceOtaNewVersionTv.setVisibility(View.GONE);

        binding.fDeviceOtaSubmitTv.setVisibility(View.VISIBLE);
        binding.fDeviceOtaSubmitTv.setText(android.R.string.ok);
    }

    /** Shows a step's text at the top; the result icon only when the step is an outcome. */
    public final void showStatus(boolean showIcon, String text) {
        binding.fDeviceOtaTopIv.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        binding.fDeviceOtaTopTv.setText(text);
    }

    /** Puts the progress ring back to 0 for whatever state follows. */
    public final void resetProgress() {
        binding.actOtaPb.setProgressNotAnim(0);
    }

    /**
     * Builds a fresh map per event. user_id, upgrade_package_version and upgrade_version_id are
     * added only when non-empty, and error_code only when non-zero, so a success report built with
     * 0 has no error_code key. The device fields go in even when null, which HashMap accepts.
     */
    public final Map<String, Object> buildReportParams(String status, int errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", System.currentTimeMillis());
        String userId = UserSessionManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        params.put("device_id", DeviceIdHelper.getDeviceId(requireContext()));
        params.put("firmware_version", firmwareVersion);
        params.put("hardware_version", hardwareVersion);
        params.put("mac_address", macAddress);
        params.put("device_type", deviceType);
        if (!TextUtils.isEmpty(upgradePackageVersion)) {
            params.put("upgrade_package_version", upgradePackageVersion);
        }
        if (!TextUtils.isEmpty(upgradeVersionId)) {
            params.put("upgrade_version_id", upgradeVersionId);
        }
        params.put("status", status);
        if (errorCode != 0) {
            params.put("error_code", errorCode);
        }
        return params;
    }

    /**
     * Finishes the two device activities by class name through ActivityStack and then this host
     * activity, so the whole device flow closes, not just the upgrade page.
     */
    public final void closeToDevice() {
        ActivityStack.getInstance().finishActivity("com.melvivan.module.device.DeviceActivity");
        ActivityStack.getInstance().finishActivity("com.melvivan.module.device.DeviceCommActivity");
        requireActivity().finish();
    }
}
