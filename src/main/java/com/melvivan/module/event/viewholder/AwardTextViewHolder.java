/*
 * Header row whose root view is itself the TextView; bind writes the activity name followed by the
 * awards value in parentheses, so name X and awards Y show as X(Y).
 */
package com.melvivan.module.event.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.entities.AwardItem;

/**
 * 活动名称及奖品
 */
public class AwardTextViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public AwardTextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }

    public void bind(AwardItem item) {
        String desc = item.activityName + "(" + item.awards + ")";
        textView.setText(desc);
    }
}
