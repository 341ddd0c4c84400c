/*
 * Holds one prize row's image and two text views and fills them from an AwardData. The image loads
 * through GlideApp with no transition animation, the name is set directly, and the description
 * goes to the ranking text view.
 */
package com.melvivan.module.event.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.AwardItem;

import com.melvivan.application.GlideApp;

public class AwardItemViewHolder extends RecyclerView.ViewHolder{
    public final ImageView icon;
    public final TextView nameText;
    public final TextView rankingText;

    public AwardItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.item_award_iv);
        nameText = itemView.findViewById(R.id.item_award_name);
        rankingText = itemView.findViewById(R.id.item_award_ranking_tv);
    }

    public void bind(Context context, AwardItem.AwardData data) {
        GlideApp.with(context)
                .load(data.imageUrl)
                .dontAnimate()
                .into(icon);
        nameText.setText(data.awardName);
        // A null or empty description writes an empty string rather than skipping the call, so a
        // recycled row does not keep the previous prize's text.
        if(!TextUtils.isEmpty(data.awardDes)){
            rankingText.setText(data.awardDes);
        }else {
            rankingText.setText("");
        }
    }
}
