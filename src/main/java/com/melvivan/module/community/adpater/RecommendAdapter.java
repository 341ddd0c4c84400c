/*
 * Lists recommended users with avatar, nick and a follow or followed button, read from the
 * recommends list. Avatar taps go to onUserClick and button taps to onFollowChange on the
 * listener. When the caller later calls updateFollowStatus, the matching item's FollowStatus is
 * changed and the row is notified with ITEM_PAYLOAD, so the payload bind refreshes only the
 * buttons through bindFollowState. Images are loaded with ElnetroApp.appContext because the
 * adapter holds no context of its own.
 */
package com.melvivan.module.community.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.Recommend;
import com.melvivan.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.melvivan.application.GlideApp;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read straight from this list, so outside changes need a matching notify call.
     */
    public List<Recommend> recommends = new ArrayList<>();
    public OnRecommendActionListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        final Recommend recommend = recommends.get(position);
        GlideApp.
                with(ElnetroApp.appContext).load(recommend.getAvatar()).placeholder(R.drawable.user_avatar_default)
                .error(R.drawable.user_avatar_default).dontAnimate().
                into(viewHolder.avatarView);
        // The listener is set on every bind so it always refers to this row's Recommend.
        viewHolder.avatarView.setOnClickListener(view -> dispatchUserClick(recommend, view));
        viewHolder.nickView.setText(recommend.getNick());
        bindFollowState(viewHolder, recommend);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int size = payloads.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Payloads are cast to String, so any other type throws ClassCastException;
                // strings other than ITEM_PAYLOAD are skipped.
                String payload = (String) payloads.get(i);
                final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
                final Recommend recommend = recommends.get(position);
                switch (payload) {
                    case ITEM_PAYLOAD:
                        bindFollowState(viewHolder, recommend);
                        break;
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public final void dispatchUserClick(Recommend recommend, View view) {
        if (listener != null) {
            listener.onUserClick(recommend.getUser_id(), recommend.getNick());
        }
    }

    /**
     * Both click listeners are cleared first so a recycled holder cannot keep a listener bound to
     * another user's Recommend; only the button shown for the current state gets a new one. A null
     * status makes the switch throw NullPointerException, and any value other than NOT_FOLLOW and
     * FOLLOW leaves both buttons' visibility as the previous bind set it, with no listener.
     */
    public final void bindFollowState(RecommendViewHolder holder, final Recommend recommend) {
        FollowStatus followStatus = recommend.getFollowStatus();
        holder.followButton.setOnClickListener(null);
        holder.followedButton.setOnClickListener(null);
        switch (followStatus) {
            case NOT_FOLLOW:
                holder.followedButton.setVisibility(View.GONE);
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setOnClickListener(view -> dispatchUnfollow(recommend, view));
                break;
            case FOLLOW:
                holder.followedButton.setVisibility(View.VISIBLE);
                holder.followButton.setVisibility(View.GONE);
                holder.followedButton.setOnClickListener(view -> dispatchFollow(recommend, view));
                break;
        }
    }

    public final void dispatchFollow(Recommend recommend, View view) {
        if (listener != null) {
            listener.onFollowChange(recommend.getUser_id(), true);
        }
    }

    public final void dispatchUnfollow(Recommend recommend, View view) {
        if (listener != null) {
            listener.onFollowChange(recommend.getUser_id(), false);
        }
    }

    /**
     * Scans in order with i tracking the position and stops at the first user_id match; a null
     * userId throws NullPointerException and no match does nothing. For example, if the user is
     * third in the list, the status is set and notifyItemChanged(2, "recommend_follow") rebinds
     * only that row's buttons. A status outside FOLLOW and NOT_FOLLOW still stops the scan but
     * changes nothing.
     */
    public void updateFollowStatus(String userId, FollowStatus status) {
        int i = 0;
        for (Recommend recommend : recommends) {
            if (userId.equals(recommend.getUser_id())) {
                switch (status) {
                    case FOLLOW:
                        recommend.setFollowStatus(FollowStatus.FOLLOW);
                        notifyItemChanged(i, ITEM_PAYLOAD);
                        break;
                    case NOT_FOLLOW:
                        recommend.setFollowStatus(FollowStatus.NOT_FOLLOW);
                        notifyItemChanged(i, ITEM_PAYLOAD);
                        break;
                }
                break;
            }
            i++;
        }
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    /**
     * A null or empty list is ignored. Otherwise the contents are replaced and the whole list is
     * reported as changed.
     */
    public void setRecommends(List<Recommend> list) {
        if (list != null && list.size() > 0) {
            recommends.clear();
            recommends.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnRecommendActionListener listener) {
        this.listener = listener;
    }

    public interface OnRecommendActionListener {

        void onUserClick(String userId, String nick);

        void onFollowChange(String userId, boolean followed);
    }

    /**
     * Payload key shared by updateFollowStatus and the payload bind; both must use this exact
     * value for the partial rebind to happen.
     */
    private static final String ITEM_PAYLOAD = "recommend_follow";

    public static final class RecommendViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public TextView nickView;
        public FrameLayout followFrame;
        public TextView followButton;
        public TextView followedButton;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_user_avatar_iv);
            nickView = itemView.findViewById(R.id.item_user_nick_tv);
            followFrame = itemView.findViewById(R.id.item_follow_fl);
            followButton = itemView.findViewById(R.id.follow_tv);
            followedButton = itemView.findViewById(R.id.followed_tv);
        }
    }
}
