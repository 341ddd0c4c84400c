/*
 * Lists a helmet device's functions and starts the matching firmware upgrade flow when one is
 * tapped. beforeInit reads the device type from the arguments, initData binds the view, and
 * initBar builds the adapter and its click handler and fills the list. initBar dereferences
 * binding, so it depends on initData having run first. Alongside this, the OtaViewModel asks for
 * the latest firmware of the connected helmet, and when an upgrade is due, a red dot is set on the
 * upgrade row, type 21. Taps first check the connection, the battery and Bluetooth, and are then
 * routed by device type.
 */
package com.melvivan.module.device;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.databinding.FragmentDeviceInfoLayoutBinding;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceUpgradeBean;
import com.melvivan.module.adpater.DeviceInfoAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.ota.DeviceDfuActivity;
import com.melvivan.module.device.ota.OtaViewModel;
import com.melvivan.module.device.ota.jieliota.JieliOtaActivity;
import com.melvivan.module.device.ota.nso.LorvevelMainActivity;
import com.melvivan.module.device.ota.s1h.S1HOtaActivity;
import com.melvivan.net.http.model.LiveDataRespData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.BleClient;
import unnamed.DeviceManager;
import unnamed.DialogHelper;
import com.melvivan.utils.ToastUtils;

public class DeviceInfoFragment extends BaseFragment {
    public DeviceTypeEnum deviceType;
    /**
     * Non-null only between initData and onDestroyView.
     */
    public FragmentDeviceInfoLayoutBinding binding = null;
    public DeviceInfoAdapter infoAdapter;
    public OtaViewModel otaViewModel;

    public static DeviceInfoFragment newInstance(Bundle bundle) {
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_device_info_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public String getPageName() {
        return "device_info_page";
    }

    @Override
    public void beforeInit() {
        if (getArguments() != null) {
            deviceType = (DeviceTypeEnum) getArguments().getSerializable("device_type_enum");
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        // Scoped to this fragment, so each fragment instance gets its own OtaViewModel.
        otaViewModel = new ViewModelProvider(DeviceInfoFragment.this).get(OtaViewModel.class);
        loadUpgradeInfo();

        infoAdapter = new DeviceInfoAdapter(requireContext(), binding.fDeviceInfoRv);
        infoAdapter.setDeviceType(deviceType);
        // The value passed in is the tapped item's type. The checks run in order, and each failure
        // returns early: a helmet must be known and connected, its battery must be above 30, and
        // Bluetooth must be on.
        infoAdapter.setOnItemClickListener(progress -> {
            DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
            if (!BleClient.getInstance().isAnyConnected() || deviceModel == null) {
                ToastUtils.toast(getString(R.string.device_not_connected), requireContext());
                return;
            }

            // A battery of exactly 30 is already blocked; 31 passes.
            if (deviceModel.battery <= 30) {
                DialogHelper.showMessage(requireContext(), getString(R.string.elnetro_ota_battery_low));
                return;
            }

            if (!DeviceManager.getInstance().isBluetoothOn()) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivityInfo returns null when no app handles the settings intent, so
                // startActivity is called only when the intent can be handled; the tap ends either
                // way.
                ActivityInfo activityInfo = intent.resolveActivityInfo(requireActivity().getPackageManager(),
                        0);
                if (activityInfo != null) {
                    startActivity(intent);
                }
                return;
            }
            // 21: device upgrade, 22: second firmware upgrade
            if (progress == 21) {
                // For type 21, S1H gets its own OTA screen with false, L23 and EVO21_V2 use
                // JieliOtaActivity, and every other type opens DeviceDfuActivity.
                if (deviceType == DeviceTypeEnum.S1H) {
                    S1HOtaActivity.Companion.start3(requireContext(), false);
                } else if (deviceType == DeviceTypeEnum.L23 || deviceType == (DeviceTypeEnum.EVO21_V2)) {
                    JieliOtaActivity.launch(requireContext(), deviceType);
                } else {
                    startActivity(new Intent(requireActivity(), DeviceDfuActivity.class));
                }
            } else if (progress == 22) {
                // For type 22, S1H reuses its OTA screen with true; other types open
                // LorvevelMainActivity. Taps on any other type do nothing.
                if (deviceType == DeviceTypeEnum.S1H) {
                    S1HOtaActivity.Companion.start3(requireContext(), true);
                } else {
                    startActivity(new Intent(requireActivity(), LorvevelMainActivity.class));
                }
            }
        });
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.shape_comm_item_divide,
                null);
        // The divider is added only when the drawable resolves; without it the list has no
        // divider.
        if (drawable != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(drawable);
            binding.fDeviceInfoRv.addItemDecoration(itemDecoration);
        }
        binding.fDeviceInfoRv.setItemAnimator(null);
        binding.fDeviceInfoRv.setAdapter(infoAdapter);
        // The data is set after the adapter is attached, so the rows are laid out in the bound
        // RecyclerView.
        infoAdapter.setData(createFuncItems());
    }

    private void loadUpgradeInfo() {
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        // With no helmet device known, no version query runs and no red dot can appear.
        if (deviceModel == null) {
            return;
        }
        final String name = deviceModel.typeEnum.toString();
        final String firmwareVersion = DeviceModel.formatVersionCode(deviceModel.softwareV);
        final String hardwareVersion = DeviceModel.formatVersionCode(deviceModel.hardwareV);
        otaViewModel.setDeviceVersions(firmwareVersion, hardwareVersion, name);
        // Observed with the fragment as lifecycle owner, so showUpgradeDot is called only while
        // the fragment is active.
        otaViewModel.fetchLastVersion(firmwareVersion, hardwareVersion, name).observe(this, this::showUpgradeDot);
    }

    private List<DeviceFuncItem> createFuncItems() {
        // This is only an initial size; the list grows as needed. For example, BH60_NEO gets
        // capacity 1 but holds three items.
        int initialCapacity = deviceType == DeviceTypeEnum.S1H ? 2 :
                (deviceType == DeviceTypeEnum.BH60_NEO ? 1 : 5);
        List<DeviceFuncItem> itemList = new ArrayList<>(initialCapacity);
        // BH60_NEO gets rows 19, 20 and 21 and returns early, so it never gets row 22.
        if (deviceType == DeviceTypeEnum.BH60_NEO) {
            DeviceFuncItem item = new DeviceFuncItem(19);
            itemList.add(item);

            item = new DeviceFuncItem(20);
            itemList.add(item);

            item = new DeviceFuncItem(21);
            itemList.add(item);
            return itemList;
        }
        // S1H skips rows 18 to 20. For example, S1H gives [21, 22], L23 gives [18, 19, 20, 21],
        // and other types give [18, 19, 20, 21, 22].
        if (deviceType != DeviceTypeEnum.S1H) {
            DeviceFuncItem item = new DeviceFuncItem(18);
            itemList.add(item);

            item = new DeviceFuncItem(19);
            itemList.add(item);

            item = new DeviceFuncItem(20);
            itemList.add(item);
        }
        DeviceFuncItem item = new DeviceFuncItem(21);
        itemList.add(item);
        // L23 and EVO21_V2 get no row 22, so the click handler's type-22 branch is never reached
        // for them.
        if (deviceType != DeviceTypeEnum.L23 && deviceType != DeviceTypeEnum.EVO21_V2) {
            item = new DeviceFuncItem(22);
            itemList.add(item);
        }
        return itemList;
    }

    private void showUpgradeDot(LiveDataRespData<DeviceUpgradeBean> resp) {
        // The dot is shown only when the request succeeded, data is present, is_need_upgrade is
        // "1" and the url is not empty.
        if (!resp.success || resp.mData == null ||
                !Objects.equals(resp.mData.is_need_upgrade, "1") ||
                TextUtils.isEmpty(resp.mData.url)) {
            return;
        }

        // Only prompt_type "1" or "2" marks the row; any other value leaves the list unchanged.
        if ("1".equals(resp.mData.prompt_type) || "2".equals(resp.mData.prompt_type)) {
            List<DeviceFuncItem> itemList = infoAdapter.getData();
            for (DeviceFuncItem item : itemList) {
                if (item.type == 21) {
                    item.showRedDot = true;
                    // indexOf finds the row's position so that only that row is redrawn instead of
                    // the whole list.
                    final int index = itemList.indexOf(item);
                    infoAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // rootView is the inflated layout from attachLayoutRes, so the binding wraps views that
        // already exist.
        binding = FragmentDeviceInfoLayoutBinding.bind(rootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.elnetro_lts21_info));
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }
}
