/*
 * Shows a user's profile page as one RecyclerView list: a header with the user's details and
 * counters at position 0, a post-count line at position 1, and a grid of post thumbnails after
 * that. The items list must follow that same order, because view types come from the position
 * alone and the update methods read the header at index 0 and the count at index 1. Full binds
 * fill each row. Partial binds, triggered by string payloads from the update methods, refresh only
 * single header counters. Clicks are passed to an optional ActionListener, and are dropped when
 * none is set.
 */
package com.melvivan.module.community.adpater;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.baseAdapter.BaseLoadAdapter;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.data.UserPostDetailItem;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostFavoriteState;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.user.model.PostSummary;
import com.melvivan.module.community.http.user.model.UserPostDetail;
import com.melvivan.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUris;
import com.melvivan.application.GlideApp;
import unnamed.UserSessionManager;

/**
 * Builds on BaseLoadAdapter through getDataCount, getDataItemViewType, onCreateItemViewHolder and
 * onBindItemViewHolder. Callers set the listener and the image size, then fill the list with
 * replaceItems and grow it with appendItems.
 */
public class UserPostDetailAdapter extends BaseLoadAdapter {
    /**
     * Index 0 holds the header item (mUserPostDetail), index 1 holds the count item (postCount),
     * and each later index holds one post (mPostSummary). appendItems, removeItem and the update
     * methods all depend on this layout.
     */
    public List<UserPostDetailItem> items = new ArrayList<>();
    /**
     * Decides which thumbnail size is requested for remote covers. Changing it has no effect on
     * rows that are already bound.
     */
    public HttpImageSizeEnum imageSize = HttpImageSizeEnum.IMAGE_300;
    /**
     * May be null. Every click handler checks it before calling, so clicks simply do nothing
     * without a listener.
     */
    public ActionListener listener;

    public UserPostDetailAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same position indexes items directly, so data positions here match indexes in items.
        final UserPostDetailItem item = items.get(position);
        // Checks both the view type and the holder class, so a holder of an unexpected type is
        // skipped instead of failing on the cast.
        if (2 == getItemViewType(position)
                && holder instanceof UserInfoViewHolder) {
            final UserInfoViewHolder userInfoHolder = (UserInfoViewHolder) holder;
            final UserPostDetail mUserPostDetail = item.mUserPostDetail;
            // A header item without user details leaves the row exactly as it was, including any
            // views kept from recycling.
            if (mUserPostDetail == null) {// nothing to do
                return;
            }
            // Only the first label counts: its icon becomes the official flag. With no labels the
            // flag is hidden so a recycled row does not show an old one.
            List<UserPostDetail.Label> labels = mUserPostDetail.getLabelList();
            if (null != labels && labels.size() > 0) {
                userInfoHolder.officialFlag.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(labels.get(0).getIcon())
                        .into(userInfoHolder.officialFlag);
            } else {
                userInfoHolder.officialFlag.setVisibility(View.GONE);
            }
            final String userId = mUserPostDetail.getUser_id();
            // Clears the follow button listeners before anything else. bindFollowState sets them
            // again only for another user with a known follow state, so in every other case a
            // recycled row cannot keep a stale click target.
            userInfoHolder.followedButton.setOnClickListener(null);
            userInfoHolder.followButton.setOnClickListener(null);
            userInfoHolder.fansLayout.setOnClickListener(v -> onFansLayoutClick(userId, v));

            userInfoHolder.favoriteLayout.setOnClickListener(v -> onFavoriteLayoutClick(v));
            userInfoHolder.followLayout.setOnClickListener(v -> onFollowLayoutClick(userId, v));
            FollowStatus followStatus = mUserPostDetail.getIs_follow();
            // When the profile belongs to the signed-in user, the favorites block is shown and the
            // follow buttons are hidden.
            if (UserSessionManager.getInstance().getUserId().equals(userId)) {//用户自己
                userInfoHolder.favoriteLayout.setVisibility(View.VISIBLE);
                userInfoHolder.followFrame.setVisibility(View.GONE);
            } else {
                // For another user, the follow buttons appear only when a follow state is known.
                // With a null state the favorites block is shown instead.
                if (null != followStatus) {
                    bindFollowState(position, item, userInfoHolder, followStatus);
                    userInfoHolder.followFrame.setVisibility(View.VISIBLE);
                    userInfoHolder.favoriteLayout.setVisibility(View.GONE);
                } else {
                    userInfoHolder.favoriteLayout.setVisibility(View.VISIBLE);
                    userInfoHolder.followFrame.setVisibility(View.GONE);
                }
            }
            GlideApp.with(context).load(mUserPostDetail.getAvatar())
                    .placeholder(R.drawable.user_avatar_default).into(userInfoHolder.avatar);
            userInfoHolder.nick.setText(mUserPostDetail.getNick());

            long likeNum = mUserPostDetail.getLike_num();
            // Negative like counts show as 0. For example, a stored value of -1 is displayed as
            // "0".
            likeNum = likeNum < 0 ? 0 : likeNum;
            userInfoHolder.likeNum.setText(String.valueOf(likeNum));
            userInfoHolder.fansCount.setText(String.valueOf(mUserPostDetail.getFans()));
            // The browse counter is always filled with the literal 0, not with any field of the
            // user details.
            userInfoHolder.browseNum.setText(String.valueOf(0));
            userInfoHolder.followCount.setText(String.valueOf(mUserPostDetail.getAttention()));
            userInfoHolder.favoriteCount.setText(String.valueOf(mUserPostDetail.getCollect()));
        } else if (3 == getItemViewType(position)
                && holder instanceof PostCountViewHolder) {
            final PostCountViewHolder countViewHolder = (PostCountViewHolder) holder;
            countViewHolder.countText.setText(
                    String.format(context.getString(R.string.post_count_des), item.postCount)
            );
        } else if (1 == getItemViewType(position)
                && holder instanceof PostItemViewHolder) {
            PostItemViewHolder postItemViewHolder = (PostItemViewHolder) holder;
            PostSummary postSummary = item.mPostSummary;
            PostTypeEnum type = postSummary.getType();
            // The default remote cover URL is the cover URL with the size enum's raw suffix added.
            // The VIDEO branch below replaces it, and local sources do not use it.
            String PictureUrl = postSummary.getCover_url() + imageSize.getRawValue();
            boolean localSource = postSummary.isLocalSource;
            // Posts from a local source show the progress bar. All others hide it, which also
            // resets the bar on recycled rows.
            if (localSource) {
                postItemViewHolder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                postItemViewHolder.loadingBar.setVisibility(View.GONE);
            }

            switch (type) {
                case PIC:
                    // Picture posts get the multi-photo icon only when they hold more than one
                    // resource. A single picture clears the icon.
                    if (postSummary.getResource_num() > 1) {
                        postItemViewHolder.typeIcon.setImageResource(R.drawable.mine_icon_photo);
                    } else {
                        postItemViewHolder.typeIcon.setImageDrawable(null);
                    }
                    break;
                case VIDEO:
                    postItemViewHolder.typeIcon.setImageResource(R.drawable.mine_icon_video);
                    // Video covers use a snapshot query with time 0, JPEG format, height 0 and a
                    // width from the size enum's digital value.
                    PictureUrl =
                            postSummary.getCover_url() +
                                    "?x-oss-process=video/snapshot,t_0,f_jpg,h_0,w_" + imageSize.getDigitalValue();
                    break;
                default:
                    postItemViewHolder.typeIcon.setImageDrawable(null);
                    break;
            }
            Uri uri;
            // A local cover URL is treated as a file path and turned into a content Uri through
            // FileUris. Remote URLs are parsed as they are.
            if (postSummary.isLocalSource) {
                File file = new File(postSummary.getCover_url());
                uri = FileUris.getUri(context, file);
            } else {
                uri = Uri.parse(PictureUrl);
            }
            GlideApp.with(context).load(uri).placeholder(R.drawable.icon_placeholder_small)
                    .into(postItemViewHolder.cover);
            // The lambda keeps the position from bind time. That is why removeItem rebinds the
            // later rows: it refreshes these captured positions.
            postItemViewHolder.itemView.setOnClickListener(v -> onItemClick(item, position, v));
        }
    }

    /**
     * Each of the three header click handlers passes on the header user's id (favorites pass
     * nothing) only when a listener is set.
     */
    public final void onFansLayoutClick(String userId, View v) {
        if (null != listener) {
            listener.onFansClick(userId);
        }
    }

    public final void onFavoriteLayoutClick(View v) {
        if (null != listener) {
            listener.onFavoriteClick();
        }
    }

    public final void onFollowLayoutClick(String userId, View v) {
        if (null != listener) {
            listener.onFollowClick(userId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1, 2 or 3.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            final View infoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_cmmunity_user_info, parent, false);
            holder = new UserInfoViewHolder(infoView);
        } else if (viewType == 1) {
            final View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cm_detail_layout, parent, false);
            holder = new PostItemViewHolder(item);
        } else if (viewType == 3) {
            final View countView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_post_detail_tv, parent, false);
            holder = new PostCountViewHolder(countView);
        }
        return holder;
    }

    public final void onItemClick(@NonNull UserPostDetailItem item, int position, View v) {
        if (listener != null) {
            listener.onPostClick(item, position);
        }
    }

    // 2: user info header, 3: post count, 1: post item
    @Override
    public int getDataItemViewType(int position) {
        if (position == 0)
            return 2;
        else if (position == 1) {
            return 3;
        }
        return 1;
    }

    /**
     * Requires items to already contain the header and count rows, because it reads index 1
     * directly.
     */
    public void appendItems(List<UserPostDetailItem> list) {
        if (list != null && list.size() > 0) {
            // Example: with items at size 2 (header and count) and 3 new posts, positionStart is
            // 2, postCount grows by 3, and rows 2 to 4 are reported as inserted.
            int positionStart = items.size();
            UserPostDetailItem countItem = items.get(1);
            countItem.postCount += list.size();
            // The count row is refreshed without a payload, so it gets a full rebind with the new
            // postCount.
            notifyItemChanged(1);
            items.addAll(list);
            notifyItemRangeInserted(positionStart, list.size());
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    public final void onUnfollowButtonClick(@NonNull UserPostDetailItem item, int position, View v) {
        if (listener != null) {
            listener.onFollowChanged(item, position, false);
        }
    }

    public final void onFollowButtonClick(@NonNull UserPostDetailItem item, int position, View v) {
        if (listener != null) {
            listener.onFollowChanged(item, position, true);
        }
    }

    /**
     * A null or empty list is ignored and the current rows stay. An empty list therefore cannot
     * clear the adapter.
     */
    public void replaceItems(List<UserPostDetailItem> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the header's favorites count by one for the post's new favorite state and redraws
     * only that counter.
     */
    public void updateFavoriteState(PostModel postModel) {
        if (null == postModel || items.size() <= 0) return;

        final Post mPost = postModel.mPost;
        final UserPostDetailItem userPostDetailItem = items.get(0);
        if (null != mPost && null != userPostDetailItem) {
            final UserPostDetail mUserPostDetail = userPostDetailItem.mUserPostDetail;
            if (null != mUserPostDetail) {
                final PostFavoriteState isCollect = mPost.getIs_collect();
                // FAVORITE adds one and NOT_FAVORITE subtracts one. Any other state leaves the
                // count alone and sends no notification.
                switch (isCollect) {
                    case FAVORITE:
                        mUserPostDetail.setCollect(mUserPostDetail.getCollect() + 1);
                        notifyItemChanged(0, "update_favorite");
                        break;
                    case NOT_FAVORITE:
                        mUserPostDetail.setCollect(mUserPostDetail.getCollect() - 1);
                        notifyItemChanged(0, "update_favorite");
                        break;
                }

            }
        }

    }

    /**
     * Changes the header's like count by one in the direction of likeStatus.
     */
    public void updateLikeState(LikeStatus likeStatus) {
        if (items == null || items.size() <= 0) {
            return;
        }
        UserPostDetailItem mDetailItem = items.get(0);
        if (null != mDetailItem) {
            switch (likeStatus) {
                case LIKE:
                    UserPostDetail mUserPostDetail = mDetailItem.mUserPostDetail;
                    mUserPostDetail.setLike_num(mUserPostDetail.getLike_num() + 1);
                    break;
                case NOT_LIKE:
                    UserPostDetail userPostDetail = mDetailItem.mUserPostDetail;
                    userPostDetail.setLike_num(userPostDetail.getLike_num() - 1);
                    break;
            }
            // Notifies even for states that changed nothing. The "flag_likes" payload rewrites
            // only the like text, clamped at 0, so a count pushed to -1 still shows 0.
            notifyItemChanged(0, "flag_likes");
        }
    }

    /**
     * Keeps the header in step after a follow change reported through a post, whose author id and
     * follow state are read from mPost.
     */
    public void updateFollowState(PostModel postModel) {
        if (null == postModel || items.size() <= 0) return;
        final Post mPost = postModel.mPost;
        final String userId = mPost.getUser_id();//关注状态的用户id
        final FollowStatus isFollow = mPost.getIs_follow();//关注状态
        final UserPostDetailItem userPostDetailItem = items.get(0);
        if (null != userPostDetailItem) {
            final UserPostDetail mUserPostDetail = userPostDetailItem.mUserPostDetail;
            if (null != mUserPostDetail) {
                final String targetUserId = mUserPostDetail.getUser_id();
                // The post's author is the profile owner. If the owner is the signed-in user, the
                // change goes to their following count. Otherwise it goes to the owner's fans
                // count, and the follow buttons are redrawn too.
                if (userId.equals(targetUserId)) {//关注状态的对象
                    switch (isFollow) {
                        case FOLLOW:
                            mUserPostDetail.setIs_follow(FollowStatus.FOLLOW);
                            if (UserSessionManager.getInstance().getUserId().equals(targetUserId)) {//自己
                                mUserPostDetail.setAttention(mUserPostDetail.getAttention() + 1);
                                notifyItemChanged(0, "flag_attention");
                            } else {
                                mUserPostDetail.setFans(mUserPostDetail.getFans() + 1);
                                // Two separate payloads are sent. The payload bind handles each
                                // one in turn, so both the buttons and the fans count are
                                // refreshed.
                                notifyItemChanged(0, "update_follow_state");
                                notifyItemChanged(0, "update_fans");
                            }
                            break;
                        case NOT_FOLLOW:
                            mUserPostDetail.setIs_follow(FollowStatus.NOT_FOLLOW);
                            if (UserSessionManager.getInstance().getUserId().equals(targetUserId)) {
                                mUserPostDetail.setAttention(mUserPostDetail.getAttention() - 1);
                                notifyItemChanged(0, "flag_attention");
                            } else {
                                mUserPostDetail.setFans(mUserPostDetail.getFans() - 1);
                                notifyItemChanged(0, "update_follow_state");
                                notifyItemChanged(0, "update_fans");
                            }
                            break;
                    }
                } else {//否则是对方
                    if (UserSessionManager.getInstance().getUserId().equals(targetUserId)) {
                        switch (isFollow) {
                            case FOLLOW:
                                mUserPostDetail.setAttention(mUserPostDetail.getAttention() + 1);
                                notifyItemChanged(0, "flag_attention");
                                break;
                            case NOT_FOLLOW://取消关注，则关注数-1
                                mUserPostDetail.setAttention(mUserPostDetail.getAttention() - 1);
                                notifyItemChanged(0, "flag_attention");
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Removes one post row. It also lowers the post count and, when likeNumSub is positive,
     * subtracts that many likes from the header.
     */
    public void removeItem(int position, long likeNumSub) {
        if (items.size() <= 0) return;
        // The count row is touched only when at least two items exist. With a single item the
        // header is kept and the count step is skipped.
        if (items.size() > 1) {
            UserPostDetailItem countItem = items.get(1);
            countItem.postCount--;
            notifyItemChanged(1);
        }


        if (likeNumSub > 0) {
            UserPostDetailItem headItem = items.get(0);
            if (null != headItem) {
                UserPostDetail mUserPostDetail = headItem.mUserPostDetail;
                // The result is cast to int before it is stored. Example: like_num 10 with
                // likeNumSub 3 becomes 7.
                mUserPostDetail.setLike_num((int) (mUserPostDetail.getLike_num() - likeNumSub));
                notifyItemChanged(0);
            }
        }
        // This runs after the header and count updates, so indexes 0 and 1 still point to those
        // rows while they are changed.
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds from the removed position onward, so click lambdas on rows that moved up get
        // their new positions.
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Must be called with the grid manager that hosts this adapter. The lookup takes spanCount
     * once, so a later span change needs another call.
     */
    public void configureSpanSize(GridLayoutManager layoutManager) {
        final int spanCount = layoutManager.getSpanCount();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // only post items share a row, every other type spans the full width
                return getItemViewType(position) != 1 ? spanCount : 1;
            }
        });
    }

    /**
     * Only later binds use the new size. No refresh is triggered here.
     */
    public void setImageSize(HttpImageSizeEnum imageSize) {
        this.imageSize = imageSize;
    }


    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the header row's views. Every field comes from layout_cmmunity_user_info, and the bind
     * code assumes all of them are present.
     */
    public static final class UserInfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView officialFlag;//官方标志图标
        public CircleImageView avatar;//用户头像
        public TextView nick;//昵称
        public TextView likeNum;//点赞数量
        public TextView browseNum;//浏览数量
        public TextView followButton;//关注按钮布局
        public TextView followedButton;//已关注按钮布局
        public TextView followCount;//关注数量展示
        public TextView fansCount;//粉丝数量
        public TextView favoriteCount;//收藏数量
        public LinearLayout fansLayout;//粉丝布局
        public LinearLayout followLayout;//关注布局
        public LinearLayout favoriteLayout;//收藏布局
        /**
         * Holds the follow and followed buttons together, so one visibility change hides or shows
         * both.
         */
        public FrameLayout followFrame;

        public UserInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            officialFlag = itemView.findViewById(R.id.cm_official_flag_iv);
            avatar = itemView.findViewById(R.id.cm_user_avatar_iv);
            nick = itemView.findViewById(R.id.cm_user_nick_tv);
            likeNum = itemView.findViewById(R.id.cm_user_like_num_tv);
            browseNum = itemView.findViewById(R.id.cm_user_browse_num_tv);
            followButton = itemView.findViewById(R.id.follow_tv);
            followLayout = itemView.findViewById(R.id.cm_user_follow_ll);
            followedButton = itemView.findViewById(R.id.followed_tv);
            followCount = itemView.findViewById(R.id.cm_user_follow_count_tv);
            fansCount = itemView.findViewById(R.id.cm_user_fans_count_tv);
            favoriteCount = itemView.findViewById(R.id.cm_user_favorite_count_tv);
            fansLayout = itemView.findViewById(R.id.cm_user_fans_ll);
            favoriteLayout = itemView.findViewById(R.id.cm_user_favorite_ll);
            followFrame = itemView.findViewById(R.id.follow_fl);
        }
    }

    public final static class PostItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public ImageView typeIcon;
        public ProgressBar loadingBar;

        public PostItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_iv);
            typeIcon = itemView.findViewById(R.id.item_des_iv);
            loadingBar = itemView.findViewById(R.id.item_loading_pb);
        }
    }

    /**
     * The layout_post_detail_tv root must itself be a TextView, because the constructor casts
     * itemView directly.
     */
    public final static class PostCountViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;

        public PostCountViewHolder(@NonNull View itemView) {
            super(itemView);
            countText = (TextView) itemView;
        }
    }

    /**
     * Shows the followed button for FOLLOW and the follow button for NOT_FOLLOW. Any other state
     * keeps the current visibility. The listeners are set again every time.
     */
    public final void bindFollowState(int position,
                                      UserPostDetailItem item,
                                      UserInfoViewHolder userInfoHolder,
                                      FollowStatus followStatus) {
        switch (followStatus) {
            case FOLLOW:
                userInfoHolder.followedButton.setVisibility(View.VISIBLE);
                userInfoHolder.followButton.setVisibility(View.GONE);
                break;
            case NOT_FOLLOW:
                userInfoHolder.followedButton.setVisibility(View.GONE);
                userInfoHolder.followButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // followButton reports onFollowChanged with false and followedButton reports it with true.
        // Both pass the item and the position known at bind time.
        userInfoHolder.followButton.setOnClickListener(v -> onUnfollowButtonClick(item, position, v));
        userInfoHolder.followedButton.setOnClickListener(v -> onFollowButtonClick(item, position, v));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through the superclass. A non-empty list updates
        // only the header fields named by the payloads.
        int size = payloads.size();
        if (size > 0) {
            // Payloads on any row other than the header are ignored. So the count-row and post-row
            // notifications in this adapter send no payload, which makes them go through the
            // full-bind path.
            if (2 == getItemViewType(position)
                    && holder instanceof UserInfoViewHolder) {
                final UserInfoViewHolder userInfoHolder = (UserInfoViewHolder) holder;
                final UserPostDetailItem item = items.get(position);
                final UserPostDetail mUserPostDetail = item.mUserPostDetail;
                if (mUserPostDetail == null) {// nothing to do
                    return;
                }
                for (int i = 0; i < size; i++) {
                    // Every payload is expected to be a String. The notifications may be merged,
                    // so each one in the list is applied in order.
                    final String payload = (String) payloads.get(i);
                    switch (payload) {
                        case "flag_likes":
                            long likeNum = mUserPostDetail.getLike_num();
                            likeNum = likeNum < 0 ? 0 : likeNum;
                            userInfoHolder.likeNum.setText(String.valueOf(likeNum));
                            break;
                        case "update_follow_state":
                            bindFollowState(position, item, userInfoHolder, mUserPostDetail.getIs_follow());
                            break;
                        case "flag_attention":
                            userInfoHolder.followCount.setText(String.valueOf(mUserPostDetail.getAttention()));
                            break;
                        case "update_fans":
                            userInfoHolder.fansCount.setText(String.valueOf(mUserPostDetail.getFans()));
                            break;
                        case "update_favorite":
                            userInfoHolder.favoriteCount.setText(String.valueOf(mUserPostDetail.getCollect()));
                            break;
                    }
                }
            }
        } else
            super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Receives every user action from this adapter. The implementing screen carries out follows
     * and navigation, then calls the update methods back with the results.
     */
    public interface ActionListener {
        void onPostClick(UserPostDetailItem item, int position);

        void onFollowChanged(UserPostDetailItem item, int position, boolean isFollow);

        void onFansClick(String userId);

        void onFavoriteClick();

        void onFollowClick(String userId);
    }
}
