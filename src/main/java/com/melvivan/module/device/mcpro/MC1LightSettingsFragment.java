/*
 * Shows a three-item light settings list for the helmet device held by DeviceManager and sends
 * commands through DeviceViewModel when an item is tapped. Item 16 calls switchLightAdaptation.
 * Item 17 sends one of two fixed commands, chosen by the current headlightMode, and then sends the
 * settings request. Item 18 opens DeviceLightSettingActivity and flags the settings request to be
 * sent when this fragment resumes. Each tap is refused with a toast while the device is not ready,
 * and the list is redrawn on data change, disconnect and error states.
 */
package com.melvivan.module.device.mcpro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.melvivan.R;
import com.melvivan.databinding.FragmentMcLightSettingsBinding;
import com.melvivan.model.DeviceConnectState;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.DeviceLightSettingActivity;
import com.melvivan.module.device.mcpro.adapter.LightSettingsAdapter;
import com.melvivan.module.device.viewmodel.DeviceViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.FuncItemClickListener;
import com.melvivan.utils.ToastUtils;

public class MC1LightSettingsFragment extends BaseFragment {
    /**
     * Set in initData and set to null in onDestroyView, so it is null once the view is gone.
     */
    public FragmentMcLightSettingsBinding binding;
    public DeviceViewModel viewModel;
    /**
     * Set when item 18 opens the detail screen; onResume consumes it once to send the same request
     * as requestLightSettings.
     */
    public boolean pendingSettingsSync;

    /**
     * The arguments bundle is empty.
     */
    public static MC1LightSettingsFragment newInstance() {
        Bundle args = new Bundle();
        MC1LightSettingsFragment fragment = new MC1LightSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_mc_light_settings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after item 18 opened the detail screen sends the request; other
        // resumes send nothing.
        if (pendingSettingsSync) {
            pendingSettingsSync = false;
            if (viewModel != null) {
                viewModel.renameDevice("55AACF000102");
            }
        }
    }

    @Override
    public String getPageName() {
        return "dashcam_light_settings_page";
    }

    @Override
    public void initBar() {
        super.initBar();
        // The view model is scoped to this fragment, so each new fragment instance registers its
        // listeners and sets the device model again.
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        viewModel.registerListeners(requireActivity());
        viewModel.setDeviceModel(DeviceManager.getInstance().getHelmetDevice());

        // 创建并设置Adapter
        LightSettingsAdapter adapter = new LightSettingsAdapter(requireContext(), binding.lightSettingsRv);
        adapter.setItems(buildFuncItems());
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        binding.lightSettingsRv.setItemAnimator(null);
        // 创建装饰器
        Drawable divider = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_comm_item_divide, null);
        // The divider is added only if the drawable resolves.
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            binding.lightSettingsRv.addItemDecoration(decoration);
        }
        adapter.setProgressListener(new FuncItemClickListener() {
            @Override
            public void onProgress(int funD) {
                // Every item checks readiness first, so nothing is sent while the device is not
                // ready.
                if (!viewModel.isDeviceReady()) {
                    ToastUtils.toast(getString(R.string.device_not_connected), requireActivity());
                    return;
                }
                if(funD == 16) {
                    viewModel.switchLightAdaptation();
                } else if(funD == 17) {
                    if(viewModel != null){
                        DeviceModel model = viewModel.getDeviceModel();
                        if(model != null && model.mMC1AllSettings != null){
                            String headlightMode = model.mMC1AllSettings.headlightMode;
                            // headlightMode is parsed as hex: "00" gives 0 and sends the first
                            // command, while "0A" gives 10 and sends the second; null or non-hex
                            // text throws NumberFormatException.
                            int headlight = Integer.parseInt(headlightMode, 16);
                            if(headlight == 0) {
                                viewModel.renameDevice("55AACC0401FF30303002");
                            } else {
                                viewModel.renameDevice("55AACC04010030303002");
                            }
                            // The change is followed by the same request that onResume sends.
                            requestLightSettings();
                        }
                    }
                } else if(funD == 18) {
                    pendingSettingsSync = true;
                    startActivity(new Intent(requireContext(), DeviceLightSettingActivity.class));
                }
            }
        });
        binding.lightSettingsRv.setAdapter(adapter);
        // 监听连接状态
        viewModel.getConnectState().observe(this, new Observer<DeviceConnectState>() {
            @Override
            public void onChanged(DeviceConnectState connectState) {
                // All three states trigger the same full redraw; other states are ignored.
                if (connectState == DeviceConnectState.DATA_CHANGE) {
                    adapter.notifyDataSetChanged();
                } else if (connectState == DeviceConnectState.DISCONNECTED || connectState == DeviceConnectState.ERROR) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Binds the already inflated rootView; binding stays null until this runs.
        binding = FragmentMcLightSettingsBinding.bind(rootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.device_light));
    }

    public final void requestLightSettings() {
        viewModel.renameDevice("55AACF000102");
    }

    /**
     * The ids and their order must match the 16, 17 and 18 branches in the progress listener.
     */
    private List<DeviceFuncItem> buildFuncItems() {
        List<DeviceFuncItem> items = new ArrayList<>(3);

        items.add(new DeviceFuncItem(16));
        items.add(new DeviceFuncItem(17));
        items.add(new DeviceFuncItem(18));
        return items;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

}
