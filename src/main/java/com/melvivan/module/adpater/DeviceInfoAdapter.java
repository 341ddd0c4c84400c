/*
 * Binds the rows of a device-detail list built on DeviceFuncAdapter. Every row's red dot follows
 * item.showRedDot. Types 18, 19 and 20 show the helmet's serial, hardware version and software
 * version read from DeviceManager, and types 21 and 22 are the OTA entries. deviceType, set
 * through setDeviceType, changes only the two OTA titles.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.device.mcpro.adapter.DeviceFuncAdapter;
import com.melvivan.module.device.mcpro.adapter.DeviceFuncViewHolder;

import unnamed.DeviceManager;

/**
 * 设备详情adapter
 */
public class DeviceInfoAdapter extends DeviceFuncAdapter {
    /**
     * Null until setDeviceType is called. While it is null, both OTA rows use the non-S1H titles.
     */
    public DeviceTypeEnum deviceType;

    public DeviceInfoAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }

    @Override
    public void bindItem(DeviceFuncViewHolder holder, DeviceFuncItem item) {
        int type = item.type;
        if (item.showRedDot) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }
        // Fetched once per bind, even for types that don't read it. It may be null when no helmet
        // is present.
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        switch (type) {
            case 18:
                holder.titleText.setText(R.string.elnetro_lts21_device_seri);
                holder.arrowView.setVisibility(View.GONE);
                // With no helmet device, valueText keeps its earlier visibility and text.
                if (deviceModel != null) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(deviceModel.productCode);
                }
                break;
            case 19:
                holder.titleText.setText(R.string.elnetro_lts21_device_hardware);
                holder.arrowView.setVisibility(View.GONE);
                if (deviceModel != null) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    // Version numbers are turned into display text by
                    // DeviceModel.formatVersionCode.
                    holder.valueText.setText(DeviceModel.formatVersionCode(deviceModel.hardwareV));
                }
                break;
            case 20:
                holder.titleText.setText(R.string.elnetro_lts21_device_software);
                holder.arrowView.setVisibility(View.GONE);
                if (deviceModel != null) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.valueText.setText(DeviceModel.formatVersionCode(deviceModel.softwareV));
                }
                break;
            case 21:
                if (deviceType == DeviceTypeEnum.S1H) {
                    // On S1H the two OTA rows are titled BLE and EDR. Other devices use the string
                    // resource and "Headphone OTA".
                    holder.titleText.setText("BLE OTA");
                } else {
                    holder.titleText.setText(R.string.elnetro_lts21_device_ota);
                }
                // Types 21 and 22 don't change arrowView or valueText.
                break;
            case 22:
                if (deviceType == DeviceTypeEnum.S1H) {
                    holder.titleText.setText("EDR OTA");
                } else {
                    holder.titleText.setText("Headphone OTA");
                }
                break;
            // Any other type only gets its red dot set, and its title keeps whatever the recycled
            // holder showed before.
            default:
                break;
        }
    }

    //设置设备type
    public void setDeviceType(DeviceTypeEnum deviceType) {
        // Takes effect on the next bind. Rows already on screen keep their titles until they are
        // rebound.
        this.deviceType = deviceType;
    }
}
