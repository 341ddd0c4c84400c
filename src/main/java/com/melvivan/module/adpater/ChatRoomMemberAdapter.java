/*
 * Shows chat room members (NIM ChatRoomMember) as tiles, each a quarter of the screen wide, with
 * nickname and avatar. There is no constructor. Both members and context are public fields that
 * must be set before the RecyclerView queries the adapter, because getItemCount and
 * onCreateViewHolder use them without null checks.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

import unnamed.AndroidUtils;
import com.melvivan.engine.imageloader.ImageLoader;

public class ChatRoomMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ChatRoomMember> members;
    public Context context;

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatRoomMember member = members.get(position);
        final MemberViewHolder vh = (MemberViewHolder) holder;

        String nick = member.getNick();
        // A null or empty nick is set to "" so a recycled tile does not keep the previous member's
        // name.
        if (TextUtils.isEmpty(nick)) {
            vh.nickView.setText("");
        } else {
            vh.nickView.setText(nick);
        }

        // The default avatar is passed as the placeholder. onSuccess shows the loaded drawable,
        // and onFail puts the default back.
        ImageLoader.getInstance().loadImage(member.getAvatar(), context, vh.avatarView, R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
            @Override
            public void onSuccess(Drawable resource) {
                vh.avatarView.setImageDrawable(resource);
            }

            @Override
            public void onFail(Exception noise) {
               vh.avatarView.setImageResource(R.drawable.user_avatar_default);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_room_member,parent,false);
        // Integer division gives the tile width; for example, 1080 px of screen gives 270 px per
        // tile, four across.
        int width = AndroidUtils.getScreenWidth(context);
        // Relies on inflate with a parent having given the view layout params.
        ViewGroup.LayoutParams params =  view.getLayoutParams();
        params.width = width/4;
        view.setLayoutParams(params);
        return new MemberViewHolder(view);
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView avatarView;
        public TextView nickView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_chat_room_member_user_avatar_iv);
            nickView = itemView.findViewById(R.id.item_chat_room_member_user_nick_Tv);
        }
    }
}
