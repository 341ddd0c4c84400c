/*
 * Shows push settings as a flat list of category title rows and switch rows, choosing the layout
 * by view type: -1 for a CATEGORY item and 0 for the rest. A switch row reads its on state from
 * the item's selected string. A tap inverts that state, writes it back as "true" or "false",
 * caches it through PushConfigManager, rebinds the row and then tells the OnSwitchListener.
 * setItems replaces the whole list and redraws.
 */
package com.melvivan.module.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.PushItem;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.engine.push.PushConfigManager;

public class PushConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter. setItems copies entries into it rather than keeping the caller's list.
     */
    public List<PushItem> items = new ArrayList<>();
    public OnSwitchListener listener;
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        PushItem item = items.get(position);
        if (item.mItemType == PushItem.ItemType.CATEGORY) {
            return -1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Every view type other than -1 gets the switch layout.
        if (viewType != -1) {
            return new SwitchViewHolder(LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_row_switch_config, container, false));
        }
        return new CategoryViewHolder(LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_row_des, container, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PushItem item = items.get(position);
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            viewHolder.titleView.setText(item.cName);
        } else if (holder instanceof SwitchViewHolder) {
            final SwitchViewHolder viewHolder = (SwitchViewHolder) holder;
            viewHolder.titleView.setText(item.mItem.getName());
            // Boolean.valueOf gives true only for "true" in any letter case, so null or any other
            // text shows the switch off.
            boolean isEnabled = Boolean.valueOf(item.mItem.getSelected());
            if (isEnabled) {
                viewHolder.switchIcon.setSelected(true);
            } else {
                viewHolder.switchIcon.setSelected(false);
            }
            // The divider is hidden on the last row and on any row followed by a category row, so
            // each group ends without a line.
            if (position == getItemCount() - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                PushItem.ItemType type = items.get(position + 1)
                        .mItemType;
                if (type == PushItem.ItemType.CATEGORY) {
                    viewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
            // Uses the position captured at this bind, which onItemClicked uses to rebind the row
            // after the toggle.
            holder.itemView.setOnClickListener(
                    view -> PushConfigAdapter.this.onItemClicked(item, position, view));
        }
    }
    public final void onItemClicked(@NonNull final PushItem item, int position, @NonNull View v) {
        // Example: a stored "TRUE" reads as on, so the tap writes "false". A null or unrecognised
        // value reads as off and becomes "true".
        Boolean newValue = !Boolean.valueOf(item.mItem.getSelected());
        item.mItem.setSelected(String.valueOf(newValue));
        // Saved through PushConfigManager before the row is rebound and the listener is told.
        PushConfigManager.get().cacheConfigState(item);
        //手动刷新当前条目
        notifyItemChanged(position);
        if (listener != null) {
            listener.onSwitchChanged(item, newValue);
        }
    }

    public void setItems(List<PushItem> values) {
        // Null or empty input is ignored and the current rows remain.
        if (values != null && values.size() > 0) {
            items.clear();
            items.addAll(values);
            this.notifyDataSetChanged();
        }
    }

    public void setListener(OnSwitchListener temp) {
        this.listener = temp;
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself is cast, so item_row_des must have a TextView as its root.
            titleView = (TextView)itemView;
        }
    }
    public static final class SwitchViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView switchIcon;
        public View dividerView;
        public SwitchViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title_tv);
            switchIcon=itemView.findViewById(R.id.item_switch_iv);
            dividerView=itemView.findViewById(R.id.item_split_v);
        }
    }

    public interface OnSwitchListener {
        void onSwitchChanged(PushItem item, boolean isChecked);
    }
}
