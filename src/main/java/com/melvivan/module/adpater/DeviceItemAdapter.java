/*
 * Lists devices as rows, each with an icon, a label, a battery icon and a name. Binding first
 * picks the icon and label from the deviceType code, then sets battery visibility from the bound
 * and connected flags, then sets the name. A click reports only the row's deviceType to
 * OnDeviceClickListener, so the listener cannot tell apart two rows of the same type.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.DeviceItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;

/**
 * 设备ITEM列表
 */
public class DeviceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<DeviceItem> deviceItems;
    public OnDeviceClickListener itemClickListener;

    public DeviceItemAdapter(Context context, List<DeviceItem> deviceItems) {
        super();
        // A null list becomes an empty ArrayList. A non-null list is kept as the same reference,
        // so the caller's later changes appear after a notify call.
        this.deviceItems = new ArrayList<>();
        this.context = context;
        if (deviceItems != null)
            this.deviceItems = deviceItems;
    }

    @Override
    public int getItemCount() {
        return deviceItems.size();
    }

    public void setItemClickListener(OnDeviceClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_layout, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        final DeviceItem deviceItem = deviceItems.get(position);
        final int deviceType = deviceItem.deviceType;
        // Types 3 and 5 share the heart-rate look, and 8 and 9 share an icon but differ in label.
        // A type outside 1–9 sets neither icon nor label, so a recycled row keeps the previous
        // device's.
        switch (deviceType) {
            case 1:
                deviceViewHolder.getIconView().setImageResource(R.drawable.riding_main_helmet_icon);
                deviceViewHolder.getDescView().setText(context.getString(R.string.helmet));
                break;
            case 2:
                deviceViewHolder.getIconView().setImageResource(R.drawable.riding_main_rock_icon);
                deviceViewHolder.getDescView().setText(context.getString(R.string.rock));
                break;
            case 3:
            case 5:
                deviceViewHolder.getIconView().setImageResource(R.drawable.riding_main_hr_icon);
                deviceViewHolder.getDescView().setText(context.getString(R.string.heart_rate));
                break;
            case 4:
                deviceViewHolder.getIconView().setImageResource(R.drawable.riding_main_cadence_icon);
                deviceViewHolder.getDescView().setText(context.getString(R.string.cadence));
                break;
            case 6:
                deviceViewHolder.getIconView().setImageResource(R.drawable.scooter_ic);
                deviceViewHolder.getDescView().setText(context.getString(R.string.scooter));
                break;
            case 7:
                deviceViewHolder.getIconView().setImageResource(R.drawable.elnetro_icon_device_lts);
                deviceViewHolder.getDescView().setText(R.string.elnetro_earphone);
                break;
            case 8:
                deviceViewHolder.getIconView().setImageResource(R.drawable.ic_pika);
                deviceViewHolder.getDescView().setText("PikaBoost");
                break;
            case 9:
                deviceViewHolder.getIconView().setImageResource(R.drawable.ic_pika);
                deviceViewHolder.getDescView().setText("PikaBoost II");
                break;
        }

        if (deviceItem.bind) {//已经绑定
            // The battery icon is hidden when the device is bound but disconnected, or when it is
            // type 3, even if connected.
            if (!deviceItem.isConn || deviceItem.deviceType == 3) {
                deviceViewHolder.getBatteryView().setVisibility(View.GONE);
            } else {
                // A battery of -1 hides the icon. Any other value is mapped to an icon by
                // DeviceManager.getBatteryLevelIcon.
                if (deviceItem.battery != -1) {
                    deviceViewHolder.getBatteryView().setVisibility(View.VISIBLE);
                    deviceViewHolder.getBatteryView().setImageResource(DeviceManager.getBatteryLevelIcon(deviceItem.battery));
                } else {
                    deviceViewHolder.getBatteryView().setVisibility(View.GONE);
                }
            }
            // Only bound devices show a name.
            deviceViewHolder.getNameView().setText(deviceItem.deviceName);
        } else {//没有绑定
            deviceViewHolder.getBatteryView().setVisibility(View.GONE);
            // Unbound rows clear the name so a recycled row shows no stale name.
            deviceViewHolder.getNameView().setText("");
        }

        // Runs after the bound checks and overrides them; for example, a bound, connected type 7
        // with battery 80 is made visible at the earlier step, then hidden here.
        if (deviceItem.deviceType == 7) {
            deviceViewHolder.getBatteryView().setVisibility(View.GONE);
        }

        // A new listener is set on every bind. It captures this row's deviceType and does nothing
        // when no listener is set.
        deviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onDeviceClick(deviceType);
                }
            }
        });
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(int deviceType);
    }

    /**
     * Looks up the four child views once at creation. The getters return these same fields.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView batteryView;
        public TextView descView, nameView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.item_device_des_tv);
            iconView = itemView.findViewById(R.id.item_device_icon_iv);
            batteryView = itemView.findViewById(R.id.item_device_battery_iv);
            nameView = itemView.findViewById(R.id.item_device_name_tv);
        }

        public ImageView getIconView() {
            return iconView;
        }

        public ImageView getBatteryView() {
            return batteryView;
        }

        public TextView getDescView() {
            return descView;
        }

        public TextView getNameView() {
            return nameView;
        }
    }
}
