/*
 * Lists comments on top of BaseLoadAdapter, with every data item using view type 1. Each bind
 * fills avatar, trimmed content, nick and a state line whose text follows item.state: relative
 * time for 0, publishing for 1, and a red, clickable retry for 2. Item clicks, long clicks, avatar
 * taps and retries go to an optional CommentActionListener. The add, insert, refresh, remove and
 * set methods change commentItems and then send the matching notify calls so captured positions
 * and dividers are rebound.
 */
package com.melvivan.module.community.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.baseAdapter.BaseLoadAdapter;
import com.melvivan.module.community.data.CommentItem;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.CommentTextView;

import java.util.LinkedList;
import java.util.List;

import com.melvivan.application.GlideApp;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.TimeFormatter;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseLoadAdapter {
    /**
     * A LinkedList, so get(position) walks the list and lookup cost grows with position.
     */
    public LinkedList<CommentItem> commentItems = new LinkedList<>();
    public CommentActionListener listener;

    public CommentAdapter(Context ctx, RecyclerView rv) {
        super(ctx, rv);
    }

    @Override
    public int getDataItemViewType(int position) {
        // The only data type; onCreateItemViewHolder returns null for any other.
        return 1;
    }

    @Override
    public int getDataCount() {
        return commentItems.size();
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            if (viewHolder instanceof CommentViewHolder) {
                final CommentItem item = commentItems.get(position);
                CommentViewHolder commentHolder = (CommentViewHolder) viewHolder;
                GlideApp.with(context)
                        .load(item.mComment.getAvatar())
                        .dontAnimate()
                        .placeholder(R.drawable.user_avatar_default)
                        .into(commentHolder.avatarView);
                String content = item.mComment.getContent();
                if (!TextUtils.isEmpty(content)) content = content.trim();
                commentHolder.contentView.setText(content);
                // Color and click listener are reset each bind because holders are recycled; only
                // state 2 sets red and a listener again.
                commentHolder.stateView.setTextColor(context.getResources().getColor(R.color.color_999999));
                commentHolder.stateView.setOnClickListener(null);
                switch (item.state) {
                    case 0:
                        // add_time is in seconds, so it is scaled to milliseconds, e.g. 90 becomes
                        // 90000.
                        commentHolder.stateView.setText(TimeFormatter.formatTimeAgo(context, item.mComment.getAdd_time() * 1000L));
                        break;
                    case 1:
                        commentHolder.stateView.setText(R.string.publishing);
                        break;
                    case 2:
                        commentHolder.stateView.setTextColor(Color.RED);
                        commentHolder.stateView.setText(R.string.try_again);
                        commentHolder.stateView.setOnClickListener(v -> onRetryClick(item, position, v));
                        break;
                }
                commentHolder.nickView.bindNick(item.mComment);
                // The divider is hidden only on the last item, e.g. with 5 comments position 4
                // hides it.
                int size = getDataCount() - 1;
                View bottomSplitView = commentHolder.bottomSplitView;
                if (position == size) {
                    bottomSplitView.setVisibility(View.GONE);
                } else {
                    bottomSplitView.setVisibility(View.VISIBLE);
                }
                // The long press is reported as consumed.
                viewHolder.itemView.setOnLongClickListener(v -> onItemLongClick(position, item, v));
                // The listener is read at click time, so one set after binding still receives
                // avatar taps.
                commentHolder.avatarView.setOnClickListener(new SafeOnClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        if(null != CommentAdapter.this.listener){
                            CommentAdapter.this.listener.onAvatarClick(position,item);
                        }
                    }
                });
                // Listeners capture the bind-time position, which is why insert and remove request
                // rebinds of the shifted rows.
                viewHolder.itemView.setOnClickListener(view -> onItemClick(position, item, view));
            }
        }
    }



    public final void onRetryClick(CommentItem item, int position, View view) {
        // The state is checked again at click time, since it may have changed after binding.
        if (2 == item.state) {
            if (listener != null) listener.onRetryClick(position, item);
        }
    }

    public final boolean onItemLongClick(int position, CommentItem item, View view) {
        if (listener != null) listener.onItemLongClick(position, item);
        return true;
    }

    public final void onItemClick(int position, CommentItem item, View view) {
        if (listener != null) listener.onItemClick(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, viewGroup, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    public void addComment(CommentItem item) {
        if (item != null) {
            // The new item lands at the old size; e.g. with 3 items it goes to index 3 and index 2
            // is rebound so its hidden divider becomes visible.
            int i = commentItems.size();
            commentItems.addLast(item);
            notifyItemChanged(i - 1);
            notifyItemInserted(i);
        }
    }

    public void insertComments(List<CommentItem> items, int position) {
        // Null or empty lists and positions outside 0..size inclusive are ignored.
        if (items != null && items.size() > 0 && position >= 0 && position <= commentItems.size()) {
            commentItems.addAll(position, items);
            notifyItemRangeInserted(position, items.size());
            notifyItemRangeChanged(items.size(), commentItems.size());
        }
    }

    public void refreshComment(CommentItem item) {
        if (item != null) {
            int size = commentItems.size();
            for (int i = 0; i < size; i++) {
                CommentItem item_i = commentItems.get(i);
                // The first item whose createTime matches by == is rebound; with no match nothing
                // happens.
                if (item.createTime == item_i.createTime) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    public void removeComment(CommentItem item) {
        if (item != null) {
            int size = commentItems.size();
            for (int i = 0; i < size; i++) {
                CommentItem item_i = commentItems.get(i);
                String cid = item_i.mComment.getCid();
                // Items with an empty cid never match; only the first match is removed, and rows
                // from its index on are rebound so their captured positions and the last-item
                // divider update.
                if (!TextUtils.isEmpty(cid) && cid.equals(item.mComment.getCid())) {
                    commentItems.remove(item_i);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, commentItems.size());
                    return;
                }
            }
        }

    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setComments(List<CommentItem> comments) {
        // A null or empty list is ignored and leaves the current comments in place.
        if (comments != null && comments.size() > 0) {
            commentItems.clear();
            commentItems.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public CommentTextView nickView;
        public TextView stateView;
        public TextView replyView;
        public CommentTextView contentView;
        public View bottomSplitView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_comment_user_avatar_iv);
            nickView = itemView.findViewById(R.id.item_comment_user_nick_tv);
            stateView = itemView.findViewById(R.id.item_comment_state_tv);
            replyView = itemView.findViewById(R.id.comment_reply_tv);
            contentView = itemView.findViewById(R.id.item_comment_content_tv);
            bottomSplitView = itemView.findViewById(R.id.comment_bottom_split_view);
        }
    }

    /**
     * Receives the bind-time position and item for each user action; every call is skipped while
     * no listener is set.
     */
    public interface CommentActionListener {
        void onItemClick(int position, CommentItem item);

        void onItemLongClick(int position, CommentItem item);

        void onRetryClick(int position, CommentItem item);

        void onAvatarClick(int position, CommentItem item);
    }
}
