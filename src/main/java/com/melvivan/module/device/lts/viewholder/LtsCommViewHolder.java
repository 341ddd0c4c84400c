package com.melvivan.module.device.lts.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

/** A common LTS row (item_lts_comm_layout): a name, a switch, an arrow and a value. */
public class LtsCommViewHolder extends RecyclerView.ViewHolder {
    public final TextView a;
    public final SwitchCompat b;
    public final ImageView c;
    public final TextView d;

    public LtsCommViewHolder(View itemView) {
        super(itemView);
        a = itemView.findViewById(R.id.item_lts_name_tv);
        b = itemView.findViewById(R.id.item_lts_switch_swt);
        c = itemView.findViewById(R.id.item_lts_end_iv);
        d = itemView.findViewById(R.id.item_lts_end_val_tv);
    }
}
