/*
 * Fills the light settings rows through DeviceFuncAdapter's list and click handling, and overrides
 * only bindItem. A row shows a value only while the helmet model in DeviceManager reports a
 * connection. setItems and setProgressListener just forward to the base methods.
 */
package com.melvivan.module.device.mcpro.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;

import java.util.List;

import unnamed.DeviceManager;
import unnamed.FuncItemClickListener;

/**
 * The MC1 light settings list (MC1LightSettingsFragment): 16 light adaptation, 17 headlight,
 * 18 rear light settings. A tapped row reports its type to the FuncItemClickListener.
 */
public class LightSettingsAdapter extends DeviceFuncAdapter {

    public LightSettingsAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void setItems(List<DeviceFuncItem> items) {
        setData(items);
    }

    public void setProgressListener(FuncItemClickListener listener) {
        setFuncItemClickListener(listener);
    }

    @Override
    public void bindItem(DeviceFuncViewHolder holder, DeviceFuncItem item) {
        DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
        // The value is hidden and the arrow shown on every bind, because holders are recycled;
        // each case turns the value back on when it applies.
        holder.valueText.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.redDotView.setVisibility(item.showRedDot ? View.VISIBLE : View.GONE);
        switch (item.type) {
            case 16:
                holder.titleText.setText(R.string.light_adaptive);
                if (model != null && model.isConn) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    // Only state 1 shows ON; any other value shows OFF.
                    holder.valueText.setText(model.lightAdaptationState == 1 ? "ON" : "OFF");
                }
                break;
            case 17:
                holder.titleText.setText(R.string.device_light);
                if (model != null && model.isConn && model.mMC1AllSettings != null
                        && model.mMC1AllSettings.headlightMode != null) {
                    holder.valueText.setVisibility(View.VISIBLE);
                    // A mode made only of zeros, such as "00", shows OFF; any other digit, as in
                    // "01", shows ON.
                    holder.valueText.setText(model.mMC1AllSettings.headlightMode.matches("0+") ? "OFF" : "ON");
                }
                break;
            case 18:
                // The rear light row has only a title and an arrow, with no value.
                holder.titleText.setText(R.string.rear_light_setting);
                break;
            default:
                break;
        }
    }
}
