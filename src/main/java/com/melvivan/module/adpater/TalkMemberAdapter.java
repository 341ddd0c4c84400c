/*
 * Lists call members as circular avatars in a RecyclerView. Each bind loads the avatar through
 * ImageLoader with a default image on failure and reports taps to a
 * BaseRecyclerViewAdapter.OnItemClickListener with the row position. It also sets vertical margins
 * so that the column has space above every avatar and below only the last one. setMembers refills
 * in place the list given to the constructor.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.CallData;
import com.melvivan.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import com.melvivan.engine.imageloader.ImageLoader;

public class TalkMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed in by the constructor and cleared in place by setMembers, so it must be non-null
     * before setMembers is called.
     */
    public List<CallData.SimpleUserInfo> members;
    public Context context;
    public BaseRecyclerViewAdapter.OnItemClickListener listener;

    public TalkMemberAdapter(Context context, List<CallData.SimpleUserInfo> members) {
        this.context = context;
        this.members = members;
    }

    public void setListener(BaseRecyclerViewAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (members != null) {
            return members.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CallData.SimpleUserInfo info = members.get(position);
        final MemberViewHolder viewHolder = (MemberViewHolder) holder;
        ImageLoader.getInstance().loadImage(info.getAvatar(), context, viewHolder.avatarView,
                R.drawable.user_avatar_default, new ImageLoader.ImageLoadCallbacks() {
                    @Override
                    public void onSuccess(Drawable result) {
                        // Clearing the drawable before setting the result or the default image
                        // replaces whatever a recycled row was still showing.
                        viewHolder.avatarView.setImageDrawable(null);
                        viewHolder.avatarView.setImageDrawable(result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        viewHolder.avatarView.setImageDrawable(null);
                        viewHolder.avatarView.setImageResource(R.drawable.user_avatar_default);
                    }
                });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        // Margins are rewritten on every bind because recycled rows keep their last values: every
        // row gets 10 dp above, and only the last also gets 10 dp below, so with 3 members only
        // position 2 does.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.avatarView.getLayoutParams();
        int margin = AndroidUtils.dpToPxInt(context, 10);
        params.topMargin = margin;
        if (position == getItemCount() - 1) {
            params.bottomMargin = margin;
        } else {
            params.bottomMargin = 0;
        }
        viewHolder.avatarView.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_talk_member,
                viewGroup, false);
        return new MemberViewHolder(view);
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_member_civ);
        }
    }

    /**
     * Clears first, so a null or empty argument leaves the list empty and removes every row.
     */
    public void setMembers(ArrayList<CallData.SimpleUserInfo> infos) {
        members.clear();
        if (infos != null && infos.size() > 0) {
            members.addAll(infos);
        }
        notifyDataSetChanged();
    }
}
