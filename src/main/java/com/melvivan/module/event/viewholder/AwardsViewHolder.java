/*
 * Gives each activity row its own grid of awards, three columns wide. The row's item view is
 * itself the inner RecyclerView, and the inner adapter is created on the first bind and reused
 * after that.
 */
package com.melvivan.module.event.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.entities.AwardItem;
import com.melvivan.module.event.adpater.AwardListAdapter;
import com.melvivan.module.event.adpater.AwardsAdapter;

/**
 * The awards of one activity, three to a row, in the row's own list.
 */
public class AwardsViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView awardList;
    private AwardListAdapter adapter;

    public AwardsViewHolder(@NonNull View itemView) {
        super(itemView);
        // The item view must itself be a RecyclerView, or the cast throws ClassCastException.
        awardList = (RecyclerView) itemView;
    }

    public void bind(Context context, AwardItem item, AwardsAdapter.OnAwardClickListener listener) {
        // The layout manager and adapter are set up once per holder; later binds of a recycled row
        // only swap the listener and the items.
        if (adapter == null) {
            adapter = new AwardListAdapter(context);
            awardList.setLayoutManager(new GridLayoutManager(context, 3));
            awardList.setNestedScrollingEnabled(false);
            awardList.setAdapter(adapter);
        }
        // The listener is set again on every bind, so a recycled row reports to the current
        // listener.
        adapter.setOnAwardClickListener(listener);
        adapter.setItems(item.mAwardDataList);
    }
}
