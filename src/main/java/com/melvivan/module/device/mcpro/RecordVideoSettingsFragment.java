package com.melvivan.module.device.mcpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.melvivan.R;
import com.melvivan.databinding.FragmentRecordVideoSettingsBinding;
import com.melvivan.model.DeviceConnectState;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceVideoInfo;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.mcpro.adapter.VideoSettingsAdapter;
import com.melvivan.module.device.mcpro.dialog.FormatDialogFragment;
import com.melvivan.module.device.viewmodel.DeviceViewModel;
import com.melvivan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DeviceManager;

/**
 * The MC1 video recording settings page of DeviceCommActivity (fragment_record_video_settings):
 * the camera's settings as the helmet reports them (9 resolution, 10 video tag, 11 duration,
 * 12 cyclic storage, 13 auto exposure, 15 format) and the card's use. A tapped row writes the
 * chosen value to the helmet and asks for the settings again, as the light settings page does.
 */
public class RecordVideoSettingsFragment extends BaseFragment {
    /** Loop video lengths offered, in minutes; 0 records without a break. */
    private static final int[] DURATIONS = {0, 1, 3, 5};

    public FragmentRecordVideoSettingsBinding binding;
    public DeviceViewModel viewModel;
    public FormatDialogFragment formatDialog;

    /** The helmet's answer to the format command. */
    private final BroadcastReceiver formatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (formatDialog != null && formatDialog.isAdded()) {
                formatDialog.showResult(intent.getBooleanExtra("HELMET_VIDEO_FORMAT_DATA", false));
            }
        }
    };

    public static RecordVideoSettingsFragment newInstance() {
        return new RecordVideoSettingsFragment();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_record_video_settings;
    }

    @Override
    public String getPageName() {
        return "record_video_settings_page";
    }

    @Override
    public void initData() {
        super.initData();
        // initBar reads binding, so the view is bound here before initBar runs.
        binding = FragmentRecordVideoSettingsBinding.bind(rootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.video_resolution));
    }

    @Override
    public void initBar() {
        super.initBar();
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        viewModel.registerListeners(requireActivity());
        viewModel.setDeviceModel(DeviceManager.getInstance().getHelmetDevice());

        VideoSettingsAdapter adapter = new VideoSettingsAdapter(requireContext(), binding.fragRecordVideoSettingsRv);
        adapter.setData(buildFuncItems());
        binding.fragRecordVideoSettingsRv.setItemAnimator(null);
        Drawable divider = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_comm_item_divide, null);
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            binding.fragRecordVideoSettingsRv.addItemDecoration(decoration);
        }
        adapter.setFuncItemClickListener(this::onFuncItemClick);
        binding.fragRecordVideoSettingsRv.setAdapter(adapter);
        showStore();
        viewModel.getConnectState().observe(this, connectState -> {
            if (connectState == DeviceConnectState.DATA_CHANGE || connectState == DeviceConnectState.DISCONNECTED
                    || connectState == DeviceConnectState.ERROR) {
                adapter.notifyDataSetChanged();
                showStore();
            }
        });
        ContextCompat.registerReceiver(requireContext(), formatReceiver,
                new IntentFilter("HELMET_VIDEO_FORMAT_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        requestVideoSettings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(formatReceiver);
        binding = null;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    private void onFuncItemClick(int funD) {
        if (!viewModel.isDeviceReady()) {
            ToastUtils.toast(getString(R.string.device_not_connected), requireActivity());
            return;
        }
        DeviceModel model = viewModel.getDeviceModel();
        DeviceVideoInfo info = model == null ? null : model.mVideoInfo;
        if (funD == 15) {
            formatDialog = FormatDialogFragment.newInstance();
            formatDialog.show(getChildFragmentManager(), "FormatDialogFragment");
            return;
        }
        if (info == null) return;
        switch (funD) {
            case 9: {
                String[] codes = {"01", "02"};
                String[] names = {DeviceVideoInfo.getVideoResolutionVal(codes[0]), DeviceVideoInfo.getVideoResolutionVal(codes[1])};
                new AlertDialog.Builder(requireContext()).setTitle(R.string.video_resolution)
                        .setItems(names, (d, which) -> writeVideoSettings(codes[which], info.videoSign, info.videoDuration,
                                info.videoCycleStore, info.autoExposure))
                        .show();
                break;
            }
            case 10:
                writeVideoSettings(info.videoResolution, toggled(info.videoSign), info.videoDuration,
                        info.videoCycleStore, info.autoExposure);
                break;
            case 11: {
                String[] names = new String[DURATIONS.length];
                for (int i = 0; i < DURATIONS.length; i++) {
                    names[i] = DURATIONS[i] == 0 ? getString(R.string.keep_recording)
                            : DURATIONS[i] + " " + getString(R.string.minutes);
                }
                new AlertDialog.Builder(requireContext()).setTitle(R.string.elnetro_video_duration)
                        .setItems(names, (d, which) -> writeVideoSettings(info.videoResolution, info.videoSign,
                                String.format(Locale.US, "%02X", DURATIONS[which]), info.videoCycleStore, info.autoExposure))
                        .show();
                break;
            }
            case 12:
                writeVideoSettings(info.videoResolution, info.videoSign, info.videoDuration,
                        toggled(info.videoCycleStore), info.autoExposure);
                break;
            case 13:
                writeVideoSettings(info.videoResolution, info.videoSign, info.videoDuration,
                        info.videoCycleStore, toggled(info.autoExposure));
                break;
            default:
                break;
        }
    }

    /** A hex flag switched: "01" becomes "00", anything else "01". */
    private static String toggled(String flag) {
        return flag != null && Integer.parseInt(flag, 16) == 0x01 ? "00" : "01";
    }

    /**
     * Writes the five settable camera values (resolution, tag, duration, cyclic storage, auto
     * exposure) in one frame, then asks for the settings again so the list shows what the helmet
     * holds.
     */
    private void writeVideoSettings(String resolution, String sign, String duration, String cycleStore,
            String autoExposure) {
        viewModel.renameDevice("55AAE80501" + resolution + sign + duration + cycleStore + autoExposure + "02");
        requestVideoSettings();
    }

    public final void requestVideoSettings() {
        viewModel.renameDevice("55AAE9000102");
    }

    /** The card's use, in percent, from the helmet's report. */
    private void showStore() {
        DeviceModel model = viewModel.getDeviceModel();
        if (binding == null || model == null || model.mVideoInfo == null || model.mVideoInfo.memoryPercent == null) return;
        int percent = Integer.parseInt(model.mVideoInfo.memoryPercent, 16);
        binding.fragRecordVideoStorePb.setProgress(percent);
        binding.fragRecordVideoStoreTv.setText(percent + "%");
    }

    private List<DeviceFuncItem> buildFuncItems() {
        List<DeviceFuncItem> items = new ArrayList<>(6);
        // The order added is the order shown; the ids are the adapter's row types.
        items.add(new DeviceFuncItem(9));
        items.add(new DeviceFuncItem(10));
        items.add(new DeviceFuncItem(11));
        items.add(new DeviceFuncItem(12));
        items.add(new DeviceFuncItem(13));
        items.add(new DeviceFuncItem(15));
        return items;
    }
}
