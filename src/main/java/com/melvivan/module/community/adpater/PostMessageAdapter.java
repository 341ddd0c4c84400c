/*
 * Shows a feed of post notifications, one row per UserPostMessage, where each message's type
 * decides the text and whether a cover image appears. Rows are counted and created through the
 * BaseLoadAdapter hooks getDataCount, getDataItemViewType, onCreateItemViewHolder and
 * onBindItemViewHolder. setMessages replaces the rows and appendMessages adds a page at the end.
 * Taps on the avatar and on the row are passed to the OnMessageActionListener set with
 * setListener, and nothing is reported while it is null.
 */
package com.melvivan.module.community.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.baseAdapter.BaseLoadAdapter;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.http.user.model.UserPostMessage;
import com.melvivan.module.community.http.user.model.UserPostMessageType;
import com.melvivan.module.community.viewholder.PostMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiHosts;
import com.melvivan.application.GlideApp;
import unnamed.TimeFormatter;

public class PostMessageAdapter extends BaseLoadAdapter {

    /**
     * Rows are read straight from this list, so any outside change to it needs a matching notify
     * call.
     */
    public List<UserPostMessage> messages = new ArrayList<>();
    public OnMessageActionListener listener;

    public PostMessageAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void setMessages(List<UserPostMessage> list) {
        // A null or empty list is ignored, so this cannot clear the rows and the previous messages
        // stay shown.
        if (list != null && list.size() > 0) {
            messages.clear();
            this.messages.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendMessages(List<UserPostMessage> list) {
        if (list != null && list.size() > 0) {
            int oldSize = this.messages.size();
            this.messages.addAll(list);
            // Only the new tail is announced: with 10 rows and 5 appended, items 10 through 14 are
            // reported as inserted.
            notifyItemRangeInserted(oldSize, list.size());
        }
    }

    @Override
    public int getDataCount() {
        return messages.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every row uses type 1, and onCreateItemViewHolder returns null for any other type.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_message, parent, false);
            return new PostMessageViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            if (holder instanceof PostMessageViewHolder) {
                PostMessageViewHolder viewHolder = (PostMessageViewHolder) holder;
                final UserPostMessage message = this.messages.get(position);
                UserPostMessageType msgType = message.getMsg_type();
                // Holders are recycled, so the follow area and cover image are hidden on each bind
                // before the type switch shows what this message needs; otherwise a row could keep
                // the image of an earlier LIKE or COMMENT row.
                viewHolder.followContainer.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.GONE);
                // add_time is multiplied by 1000L so the product is computed as a long before it
                // is formatted.
                viewHolder.timeView.setText(TimeFormatter.formatTimeAgo(context, message.getAdd_time() * 1000L));
                viewHolder.nickView.setText(message.getNick());
                String avatar = message.getAvatar();
                // relative avatar paths are resolved against the server base url
                if (!TextUtils.isEmpty(avatar) && !avatar.contains("http")) {
                    // For example "/a.png" drops its first character and becomes the base URL
                    // followed by "a.png".
                    avatar = ApiHosts.getBaseUrl() + avatar.substring(1, avatar.length());
                }
                GlideApp.with(context).load(avatar).dontAnimate().placeholder(R.drawable.user_avatar_default).into(viewHolder.avatarView);
                viewHolder.avatarView.setOnClickListener(view -> dispatchUserClick(message, view));
                viewHolder.itemView.setOnClickListener(view -> dispatchPostClick(message, view));
                // A null type makes this switch throw NullPointerException; DISABLE rows get empty
                // text.
                switch (msgType) {
                    case FOLLOW:
                        viewHolder.messageView.setText(R.string.follow_msg);
                        viewHolder.followContainer.setVisibility(View.VISIBLE);
                        viewHolder.followContainer.setVisibility(View.GONE);
                        viewHolder.followedView.setVisibility(View.VISIBLE);
                        break;
                    case DISABLE:
                        viewHolder.messageView.setText("");
                        break;
                    case LIKE:
                        viewHolder.messageView.setText(R.string.like_msg);
                        // The cover is loaded only when a URL is present, with the string form of
                        // IMAGE_w_300 appended to it.
                        if (message.getCover_url() != null) {
                            viewHolder.imageView.setVisibility(View.VISIBLE);
                            GlideApp.with(context).load(message.getCover_url() + HttpImageSizeEnum.IMAGE_w_300).dontAnimate().into(viewHolder.imageView);
                        }
                        break;
                    case COMMENT:
                        viewHolder.messageView.setText(message.getContent());
                        if (message.getCover_url() != null) {
                            viewHolder.imageView.setVisibility(View.VISIBLE);
                            GlideApp.with(context).load(message.getCover_url() + HttpImageSizeEnum.IMAGE_w_300).dontAnimate().into(viewHolder.imageView);
                        }
                        break;
                }
            }
        }
    }

    public final void dispatchUserClick(UserPostMessage message, View view) {
        if (listener != null) {
            listener.onUserClick(message.getDo_user_id(), message.getNick());
        }
    }

    /**
     * The post tap is dropped when tid is null or empty, so listeners never receive a blank id.
     */
    public final void dispatchPostClick(UserPostMessage message, View view) {
        if (listener != null) {
            String tid = message.getTid();
            if (!TextUtils.isEmpty(tid)) {
                listener.onPostClick(tid);
            }
        }
    }

    public interface OnMessageActionListener {
        void onUserClick(String userId, String nick);

        void onPostClick(String tid);
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }
}
