/*
 * Holds the four views of a common LTS row, so the adapter can fill them without looking them up
 * again.
 */
package com.melvivan.module.device.lts.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;

/** A common LTS row (item_lts_comm_layout): a name, a switch, an arrow and a value. */
public class LtsCommViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final SwitchCompat switchView;
    public final ImageView arrowView;
    public final TextView valueText;

    /**
     * Each view is looked up once per inflated row; an id that is missing from the layout leaves
     * its field null.
     */
    public LtsCommViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.item_lts_name_tv);
        switchView = itemView.findViewById(R.id.item_lts_switch_swt);
        arrowView = itemView.findViewById(R.id.item_lts_end_iv);
        valueText = itemView.findViewById(R.id.item_lts_end_val_tv);
    }
}
