/*
 * Holds the views of the LTS connection row: a status line and, for the left and right units, a
 * label and a battery text.
 */
package com.melvivan.module.device.lts.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

/** The LTS connection row (item_lts_connect): the status, the L and R labels and their battery levels. */
public class LtsConnectViewHolder extends RecyclerView.ViewHolder {
    public final TextView statusText;
    public final TextView leftLabel;
    public final TextView rightLabel;
    public final TextView leftBatteryText;
    public final TextView rightBatteryText;

    public LtsConnectViewHolder(View itemView) {
        super(itemView);
        // The status is shown in the view whose id is item_lts_name_tv, the same id that
        // LtsCommViewHolder uses for its name.
        statusText = itemView.findViewById(R.id.item_lts_name_tv);
        leftLabel = itemView.findViewById(R.id.item_lts_device_l_tv);
        rightLabel = itemView.findViewById(R.id.item_lts_device_r_tv);
        leftBatteryText = itemView.findViewById(R.id.item_lts_battery_l_tv);
        rightBatteryText = itemView.findViewById(R.id.item_lts_battery_r_tv);
    }
}
