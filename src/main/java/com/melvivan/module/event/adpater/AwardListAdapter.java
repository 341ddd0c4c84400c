/*
 * Shows the prize rows of one award entry in a RecyclerView, inflating row_award_item for every
 * row and binding each through AwardItemViewHolder. Callers fill it with setItems and register a
 * click listener. The listener's type is the callback interface declared in AwardsAdapter, and a
 * tap on a row passes that row's AwardData to it.
 */
package com.melvivan.module.event.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.AwardItem;
import com.melvivan.module.event.viewholder.AwardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.utils.SafeOnClickListener;

/**
 * 某活动的奖品列表
 */
public class AwardListAdapter extends RecyclerView.Adapter<AwardItemViewHolder>{
    public Context context;
    public List<AwardItem.AwardData> items = new ArrayList<>();
    public AwardsAdapter.OnAwardClickListener listener;

    public AwardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public AwardItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AwardItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_award_item, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(AwardItemViewHolder holder, int position) {
        // The data is captured at bind time, so the click handler reports the item this row was
        // last bound to.
        AwardItem.AwardData data = items.get(position);
        holder.bind(context, data);
        holder.itemView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener is read when the tap happens, not when the row is bound, so one set
                // after the rows are drawn still gets clicks; with none set the tap does nothing.
                if(AwardListAdapter.getAwardClickListener(AwardListAdapter.this) != null){
                    AwardListAdapter.getAwardClickListener(AwardListAdapter.this).onAwardClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static AwardsAdapter.OnAwardClickListener getAwardClickListener(AwardListAdapter adapter) {
        return adapter.listener;
    }

    /**
     * A null or empty list is ignored, so this method cannot clear the rows already shown; any
     * other list replaces the contents and redraws every row.
     */
    public void setItems(List<AwardItem.AwardData> list) {
        if(list != null && list.size() > 0){
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnAwardClickListener(AwardsAdapter.OnAwardClickListener listener) {
        this.listener = listener;
    }
}
