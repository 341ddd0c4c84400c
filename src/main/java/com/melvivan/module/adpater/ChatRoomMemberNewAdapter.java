/*
 * Shows call participants (CallData.SimpleUserInfo) as tiles, each a quarter of the screen wide,
 * with nickname and avatar loaded through ImageLoader. The list passed to the constructor is kept
 * as the adapter's backing store. replaceMembers rewrites it in place and refreshes the whole
 * view, so this list must be mutable.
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
import com.melvivan.model.CallData;
import com.melvivan.widget.CircleImageView;

import java.util.List;

import unnamed.AndroidUtils;
import com.melvivan.engine.imageloader.ImageLoader;

public class ChatRoomMemberNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same reference the caller passed in, so the caller's list and the adapter's rows change
     * together.
     */
    public final List<CallData.SimpleUserInfo> members;
    public final Context context;

    public ChatRoomMemberNewAdapter(Context context, List<CallData.SimpleUserInfo> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
    /**
     * Clears and refills the shared list, so the caller's original list changes too. A null or
     * empty argument leaves no rows. Passing this adapter's own list empties it, because the list
     * is cleared before its size is checked.
     */
    public void replaceMembers(List<CallData.SimpleUserInfo> list){
        members.clear();
        if(list!=null&&list.size()>0)members.addAll(list);
        // The whole data set is redrawn, since items may have been added, removed or reordered.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CallData.SimpleUserInfo member = members.get(position);
        final MemberViewHolder vh = (MemberViewHolder) holder;

        String nick = member.nick;
        // A null or empty nick is set to "" so a recycled tile does not show another member's
        // name.
        if (TextUtils.isEmpty(nick)) {
            vh.nickView.setText("");
        } else {
            vh.nickView.setText(nick);
        }

        // The default avatar shows while loading and is set again on failure.
        ImageLoader.getInstance().loadImage(member.avatar, context, vh.avatarView, R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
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
        // Integer division gives the width; for example, 1440 px gives 360 px per tile.
        int width = AndroidUtils.getScreenWidth(context);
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
