/*
 * Device information page for one device type, shown as a list of fixed LtsItem rows. newInstance
 * stores the type in the arguments, beforeInit reads it back, and initBar and initData use it
 * after that. For MC1 and MC1_PRO, initBar registers a status listener with DeviceManager and
 * sends a raw command over BleClient; each device-info callback then redraws the whole list.
 * onDestroyView unregisters the listener. Tapping the row of type 8 opens the firmware upgrade
 * screen.
 */
package com.melvivan.module.device;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.model.LtsItem;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.lts.adapter.LtsAdapter;
import com.melvivan.module.device.ota.DeviceDfuActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleClient;
import unnamed.DebugLog;
import unnamed.DeviceManager;
import unnamed.LtsAdapterListener;
import unnamed.SessionListenerHost;

public class CommDeviceInfoFragment extends BaseFragment {
    public DeviceTypeEnum deviceType;
    public LtsAdapter ltsAdapter;
    /**
     * The callback ignores all of its arguments and only redraws the whole list.
     */
    public final SessionListenerHost.SessionListener deviceListener = new SessionListenerHost.SessionListener() {
        @Override
        public void onDeviceInfo(String type, String code, String value, String from, String deviceId) {
            // Device info can arrive before initData has created the adapter, so the redraw is
            // skipped until it exists.
            if (ltsAdapter != null) {
                ltsAdapter.notifyDataSetChanged();
            }
        }
    };

    public static CommDeviceInfoFragment newInstance(DeviceTypeEnum deviceType) {
        Bundle args = new Bundle();
        CommDeviceInfoFragment fragment = new CommDeviceInfoFragment();
        // The key must match the one beforeInit reads; DeviceInfoActivity passes the same key.
        args.putSerializable("device_type_enum", deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_comm_device_info;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed together with the view, so callbacks stop reaching the adapter
        // once the view is gone.
        DeviceManager.getInstance().removeStatusListener(deviceListener);
    }

    @Override
    public String getPageName() {
        return "common_device_info_page";
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        if (getArguments() != null) {
            deviceType = (DeviceTypeEnum) getArguments().getSerializable("device_type_enum");
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        // Only MC1 and MC1_PRO subscribe to device info and send the request; other types show the
        // static list only.
        if (deviceType == DeviceTypeEnum.MC1 || deviceType == DeviceTypeEnum.MC1_PRO) {
            DeviceManager.getInstance().addStatusListener(deviceListener);
            // The command is sent after the listener is registered, so any device-info callback
            // that follows is already caught.
            BleClient.getInstance().sendRawCommand("55AA800101FF02");
        }
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        setToolbarTitle(deviceType.getDeviceTypeName());
        setToolbarBackIcon(R.drawable.left_back_icon);
        RecyclerView recyclerView = (RecyclerView) customFindViewById(R.id.frag_comm_info_rv);
        ltsAdapter = new LtsAdapter(requireContext(), recyclerView);
        ltsAdapter.setDeviceType(deviceType);
        ltsAdapter.updateItems(createLtsItems());
        // The listener is set before the adapter is attached to the RecyclerView, so taps are
        // handled from the first layout.
        ltsAdapter.setListener(new LtsAdapterListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onFuncEvent(int func) {
                DebugLog.debug("onFuncEvent===" + func);
                // 8 is the device upgrade item
                if (func == 8) {
                    DeviceDfuActivity.start(requireContext());
                }
            }
        });
        recyclerView.setAdapter(ltsAdapter);
    }

    public final List<LtsItem> createLtsItems() {
        // Capacity 4 matches the four rows added below, in display order 10, 11, 12, then 8.
        List<LtsItem> itemList = new ArrayList<>(4);

        LtsItem item = new LtsItem(10);
        itemList.add(item);

        item = new LtsItem(11);
        itemList.add(item);

        item = new LtsItem(12);
        itemList.add(item);

        item = new LtsItem(8);
        itemList.add(item);
        return itemList;
    }
}
