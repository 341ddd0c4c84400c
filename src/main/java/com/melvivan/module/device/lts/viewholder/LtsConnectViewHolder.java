package com.melvivan.module.device.lts.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

/** The LTS connection row (item_lts_connect): the status, the L and R labels and their battery levels. */
public class LtsConnectViewHolder extends RecyclerView.ViewHolder {
    public final TextView a;
    public final TextView b;
    public final TextView c;
    public final TextView d;
    public final TextView e;

    public LtsConnectViewHolder(View itemView) {
        super(itemView);
        a = itemView.findViewById(R.id.item_lts_name_tv);
        b = itemView.findViewById(R.id.item_lts_device_l_tv);
        c = itemView.findViewById(R.id.item_lts_device_r_tv);
        d = itemView.findViewById(R.id.item_lts_battery_l_tv);
        e = itemView.findViewById(R.id.item_lts_battery_r_tv);
    }
}
