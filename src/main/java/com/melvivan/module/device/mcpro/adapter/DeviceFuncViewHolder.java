package com.melvivan.module.device.mcpro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

/** A row of item_device_comm_layout: title, value, arrow and red dot. */
public class DeviceFuncViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView valueView;
    public final ImageView arrowView;
    public final ImageView redDotView;

    public DeviceFuncViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_device_name_tv);
        valueView = itemView.findViewById(R.id.item_device_end_val_tv);
        arrowView = itemView.findViewById(R.id.item_device_end_arrow_iv);
        redDotView = itemView.findViewById(R.id.iv_red_dot);
    }
}
