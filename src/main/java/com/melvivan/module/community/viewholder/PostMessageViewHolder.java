/*
 * Holds the views of a message row: avatar, nickname, time, message text, a follow or followed
 * toggle, and an image. Every view is looked up once in the constructor. The holder has no binding
 * logic, so the caller fills the views.
 */
package com.melvivan.module.community.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

public class PostMessageViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView avatarView;
    public TextView nickView;
    public TextView timeView;
    public TextView messageView;
    public FrameLayout followContainer;
    public TextView followView;
    public TextView followedView;
    public ImageView imageView;

    public PostMessageViewHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.item_comm_user_avatar_iv);
        nickView = itemView.findViewById(R.id.item_comm_user_nick_tv);
        timeView = itemView.findViewById(R.id.item_comm_time_tv);
        messageView = itemView.findViewById(R.id.item_comm_msg_tv);
        followContainer = itemView.findViewById(R.id.item_comm_follow_fl);
        // These ids match the follow views looked up by PostItemDetailViewHolder, so the follow
        // toggle layout is shared.
        followView = itemView.findViewById(R.id.follow_tv);
        followedView = itemView.findViewById(R.id.followed_tv);
        imageView = itemView.findViewById(R.id.item_comm_image_iv);
    }
}
