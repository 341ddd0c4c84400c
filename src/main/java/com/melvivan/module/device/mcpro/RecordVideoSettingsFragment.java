/*
 * Binds the page in initData, then in initBar builds a fixed list of six setting rows from the
 * helmet's DeviceModel and sends one request to the helmet. Changes in connection state rebind
 * every row and redraw the storage bar. A tap on a row checks that the device is ready and opens
 * the format dialog for row 15. The helmet's answer to formatting arrives as a local broadcast
 * that is handed to that dialog. The receiver is registered in initBar and unregistered in
 * onDestroyView, which also drops the binding.
 */
package com.melvivan.module.device.mcpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.melvivan.R;
import com.melvivan.databinding.FragmentRecordVideoSettingsBinding;
import com.melvivan.model.DeviceConnectState;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.mcpro.adapter.VideoSettingsAdapter;
import com.melvivan.module.device.mcpro.dialog.FormatDialogFragment;
import com.melvivan.module.device.viewmodel.DeviceViewModel;
import com.melvivan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;

/**
 * The MC1 video recording settings page of DeviceCommActivity (fragment_record_video_settings):
 * the camera's settings as the helmet reports them (9 resolution, 10 video tag, 11 duration,
 * 12 cyclic storage, 13 auto exposure, 15 format) and the card's use. The format row opens the
 * format dialog; the first commit has no command that writes the other values, so they are shown only.
 */
public class RecordVideoSettingsFragment extends BaseFragment {
    /**
     * Null after onDestroyView; showStore checks for this before it touches any view.
     */
    public FragmentRecordVideoSettingsBinding binding;
    public DeviceViewModel viewModel;
    /**
     * Replaced on every tap of the format row, so the broadcast's result always goes to the most
     * recently created dialog.
     */
    public FormatDialogFragment formatDialog;

    /** The helmet's answer to the format command. */
    private final BroadcastReceiver formatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A result that arrives before any dialog exists, or after the dialog is dismissed, is
            // dropped.
            if (formatDialog != null && formatDialog.isAdded()) {
                // A broadcast without the extra counts as a failed format.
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
        // The view model is scoped to this fragment, so it is created again whenever the fragment
        // is.
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        viewModel.registerListeners(requireActivity());
        viewModel.setDeviceModel(DeviceManager.getInstance().getHelmetDevice());

        VideoSettingsAdapter adapter = new VideoSettingsAdapter(requireContext(), binding.fragRecordVideoSettingsRv);
        // The rows are set before the adapter is attached, so the first layout already shows all
        // six rows.
        adapter.setData(buildFuncItems());
        // With no item animator, the full rebinds that follow each state change redraw the rows
        // without change animations.
        binding.fragRecordVideoSettingsRv.setItemAnimator(null);
        Drawable divider = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_comm_item_divide, null);
        // The divider is added only if the drawable resolves; otherwise the list has no dividers.
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            binding.fragRecordVideoSettingsRv.addItemDecoration(decoration);
        }
        adapter.setFuncItemClickListener(this::onFuncItemClick);
        binding.fragRecordVideoSettingsRv.setAdapter(adapter);
        // Draws the storage use once for whatever the model already holds, before any state change
        // arrives.
        showStore();
        viewModel.getConnectState().observe(this, connectState -> {
            // Only data changes, disconnects and errors redraw the page; all other states are
            // ignored here.
            if (connectState == DeviceConnectState.DATA_CHANGE || connectState == DeviceConnectState.DISCONNECTED
                    || connectState == DeviceConnectState.ERROR) {
                adapter.notifyDataSetChanged();
                showStore();
            }
        });
        // Not exported, so broadcasts from other apps never reach this receiver.
        ContextCompat.registerReceiver(requireContext(), formatReceiver,
                new IntentFilter("HELMET_VIDEO_FORMAT_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Sent only after the observer and the receiver are in place.
        requestVideoSettings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initBar; doing this twice without a fresh initBar would
        // throw IllegalArgumentException.
        requireContext().unregisterReceiver(formatReceiver);
        binding = null;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    private void onFuncItemClick(int funD) {
        // Taps on any row are refused with a toast while the device is not ready.
        if (!viewModel.isDeviceReady()) {
            ToastUtils.toast(getString(R.string.device_not_connected), requireActivity());
            return;
        }
        // Only the format row responds to a tap; rows 9 to 13 do nothing.
        if (funD == 15) {
            formatDialog = FormatDialogFragment.newInstance();
            formatDialog.show(getChildFragmentManager(), "FormatDialogFragment");
        }
    }

    public final void requestVideoSettings() {
        // The fixed command string is passed unchanged through the view model's renameDevice.
        viewModel.renameDevice("55AAE9000102");
    }

    /** The card's use, in percent, from the helmet's report. */
    private void showStore() {
        DeviceModel model = viewModel.getDeviceModel();
        // If any link is missing, the method returns early and the bar and text keep their
        // previous values.
        if (binding == null || model == null || model.mVideoInfo == null || model.mVideoInfo.memoryPercent == null) return;
        // The value is read as hexadecimal: "32" gives 50, "64" gives 100. Text that is not hex
        // throws NumberFormatException.
        int percent = Integer.parseInt(model.mVideoInfo.memoryPercent, 16);
        binding.fragRecordVideoStorePb.setProgress(percent);
        binding.fragRecordVideoStoreTv.setText(percent + "%");
    }

    private List<DeviceFuncItem> buildFuncItems() {
        // Six items, matching the six rows added below.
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
