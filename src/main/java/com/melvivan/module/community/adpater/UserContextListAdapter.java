/*
 * Lists Fans entries with avatar and nick, and when removable is set at construction each row also
 * shows an action view that asks the listener to remove that entry. Rows are counted and created
 * through the BaseLoadAdapter hooks; setFans replaces the list and appendFans adds a page at the
 * end. Row taps go to onFansClick, and removeFans deletes the first entry whose fid matches and
 * updates the rows.
 */
package com.melvivan.module.community.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.baseAdapter.BaseLoadAdapter;
import com.melvivan.module.community.http.user.model.Fans;
import com.melvivan.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.application.GlideApp;
import com.melvivan.utils.SafeOnClickListener;

/**
 * @desc 用户上下文列表
 */
public class UserContextListAdapter extends BaseLoadAdapter {

    public List<Fans> fans = new ArrayList<>();
    public OnFansActionListener listener;
    /**
     * Fixed at construction and read on every bind to show or hide the action view.
     */
    public boolean removable;

    public void setFans(List<Fans> list) {
        // A null or empty list is ignored, so the old rows stay shown.
        if (list != null && list.size() > 0) {
            fans.clear();
            this.fans.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendFans(List<Fans> list) {
        if (list != null && list.size() > 0) {
            int oldSize = this.fans.size();
            this.fans.addAll(list);
            // With 20 fans and 10 appended, positions 20 through 29 are reported as inserted.
            notifyItemRangeInserted(oldSize, list.size());
        }
    }

    public UserContextListAdapter(Context context, RecyclerView recyclerView,boolean removable) {
        super(context, recyclerView);
        this.removable = removable;
    }

    @Override
    public int getDataCount() {
        return fans.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_fans,
                    parent, false);
            return new FansViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both the view type and the holder class must match before binding; otherwise the row is
        // left untouched.
        if (getItemViewType(position) == 1 && holder instanceof FansViewHolder) {
            final Fans item = fans.get(position);
            FansViewHolder viewHolder = (FansViewHolder) holder;
            GlideApp.with(context).load(item.getAvatar()).
                    dontAnimate().placeholder(R.drawable.user_avatar_default).into(viewHolder.avatarView);
            viewHolder.nickView.setText(item.getNick());
            viewHolder.itemView.setOnClickListener(view -> dispatchUserClick(item, view));
                // Visibility is set in both branches so a recycled row matches the flag, and a new
                // click listener capturing this item is made on every bind.
                if(removable){
                    viewHolder.actionView.setVisibility(View.VISIBLE);
                    viewHolder.actionView.setOnClickListener(new SafeOnClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            if(listener != null)
                                listener.onFansRemove(item);
                        }
                    });
                }else{
                    viewHolder.actionView.setVisibility(View.GONE);
                }
        }
    }

    public final void dispatchUserClick(Fans item, View view) {
        if (listener != null) {
            listener.onFansClick(item);
        }
    }

    public static class FansViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nickView;
        public TextView actionView;

        public FansViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_cm_fag_user_avatar_iv);
            nickView = itemView.findViewById(R.id.item_cm_fad_user_nick_tv);
            actionView = itemView.findViewById(R.id.item_cm_cancel_shield_tv);
        }
    }

    public interface OnFansActionListener {
        void onFansRemove(Fans item);

        void onFansClick(Fans item);
    }

    public void setListener(OnFansActionListener listener) {
        this.listener = listener;
    }

    /**
     * Compares fids with equals, so a null fid in the list throws NullPointerException, and
     * removes only the first match. After notifyItemRemoved(i), the range change from i asks the
     * following rows to rebind. The loop returns at once, since size was read before the removal
     * and the next index could run past the shorter list.
     */
    public void removeFans(Fans target) {
        int size = this.fans.size();
        for (int i = 0; i < size; i++) {
            Fans item = this.fans.get(i);
            if (item.getFid().equals(target.getFid())) {
                this.fans.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, getItemCount());
                return;
            }
        }
    }
}
