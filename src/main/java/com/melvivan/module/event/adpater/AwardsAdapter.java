/*
 * Adapter built on BaseLoadAdapter that lists award entries with two kinds of row: a text header
 * row and a row that holds a nested prize list. The entry's own type field picks the view type,
 * the view type picks the holder class, and binding then dispatches on that holder class. The
 * click listener goes to each list row, and the OnAwardClickListener interface declared here is
 * also the one AwardListAdapter uses for its rows.
 */
package com.melvivan.module.event.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.baseAdapter.BaseLoadAdapter;
import com.melvivan.entities.AwardItem;
import com.melvivan.module.event.viewholder.AwardTextViewHolder;
import com.melvivan.module.event.viewholder.AwardsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 领奖的适配器
 */
public class AwardsAdapter extends BaseLoadAdapter {
    public List<AwardItem> items = new ArrayList<>();
    public OnAwardClickListener listener;

    public AwardsAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        setLoadMoreEnabled(false);
        setFooterEnabled(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 3 inflates row_award_list as an AwardsViewHolder and view type 2 inflates
        // row_award_text_des as an AwardTextViewHolder; these are the codes getDataItemViewType
        // returns for item types 2 and 1.
        switch (viewType) {
            case 3:
                holder =
                        new AwardsViewHolder(
                                LayoutInflater.from(context)
                                        .inflate(R.layout.row_award_list, parent, false));
                break;
            case 2:
                holder =
                        new AwardTextViewHolder(
                                LayoutInflater.from(context)
                                        .inflate(R.layout.row_award_text_des, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AwardItem item = items.get(position);
        // The holder's class was fixed at creation by the view type and decides how it is bound;
        // only the list row gets the context and the click listener.
        if (holder instanceof AwardTextViewHolder) {
            ((AwardTextViewHolder) holder).bind(item);
        } else if (holder instanceof AwardsViewHolder) {
            ((AwardsViewHolder) holder).bind(context, item, listener);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        int type;
        AwardItem item = items.get(position);
        // Maps the entry's type to a view type: type 1 becomes 2 (text row), type 2 becomes 3
        // (list row), and any other value becomes 1. For example, an entry with type 2 is drawn as
        // an AwardsViewHolder from row_award_list.
        if (item.type == 1) {
            type = 2;
        } else if (item.type == 2) {
            type = 3;
        } else {
            type = 1;
        }

        return type;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * A null or empty list is ignored. Otherwise the whole list is redrawn, as its length may
     * change.
     */
    public void setItems(List<AwardItem> list) {
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnAwardClickListener(OnAwardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tapped prize; it carries the single AwardData, not the AwardItem that
     * contains it.
     */
    public interface OnAwardClickListener {
        void onAwardClick(AwardItem.AwardData bean);
    }
}
