/*
 * Holds the five views of a device function row, so adapters can show or hide them without looking
 * them up again.
 */
package com.melvivan.module.device.mcpro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

/** A row of item_device_comm_layout: title, value, arrow, switch and red dot. */
public class DeviceFuncViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView valueText;
    public final ImageView arrowView;
    public final SwitchCompat switchView;
    public final ImageView redDotView;

    /**
     * Each lookup runs once per inflated row; an id that is missing from the layout leaves its
     * field null.
     */
    public DeviceFuncViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.item_device_name_tv);
        valueText = itemView.findViewById(R.id.item_device_end_val_tv);
        arrowView = itemView.findViewById(R.id.item_device_end_arrow_iv);
        switchView = itemView.findViewById(R.id.item_device_switch_swt);
        redDotView = itemView.findViewById(R.id.iv_red_dot);
    }
}
