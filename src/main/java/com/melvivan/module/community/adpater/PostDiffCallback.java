/*
 * Tells DiffUtil how the adapter's current postList relates to an incoming list of PostModel. Two
 * rows are the same post when their tids are equal. They are unchanged when like status, like
 * count, comment count and follow status all match. The old list is read live from the adapter,
 * which replaces it only after the diff has been applied.
 */
package com.melvivan.module.community.adpater;

import androidx.recyclerview.widget.DiffUtil;

import com.melvivan.module.community.data.PostModel;

import java.util.List;

import unnamed.UserSessionManager;

public class PostDiffCallback extends DiffUtil.Callback {
    public final List newList;
    public final boolean scrollToTop;
    public final PostDetailAdapter adapter;

    public PostDiffCallback(PostDetailAdapter adapter,
                            List newList,
                            boolean scrollToTop) {
        this.newList = newList;
        this.scrollToTop = scrollToTop;
        this.adapter = adapter;
    }

    @Override
    public int getOldListSize() {
        return adapter.postList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Indices outside either list return false instead of throwing.
        if (oldItemPosition < getOldListSize() && newItemPosition < getNewListSize()) {
            PostModel newData = (PostModel) newList.get(newItemPosition);
            PostModel oldData = adapter.postList.get(oldItemPosition);
            return newData.mPost.getTid()
                    .equals(oldData.mPost.getTid());
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItemPosition < getOldListSize() && newItemPosition < getNewListSize()) {
            PostModel newPostModelData = (PostModel) newList.get(newItemPosition);
            PostModel oldPostModelData = adapter.postList.get(oldItemPosition);
            boolean isFollow = true;
            // With scrollToTop, a logged-in user's own posts always count as changed, so they are
            // rebound. When logged out, only posts whose user id equals the session's user id can
            // count as unchanged.
            if (scrollToTop) {
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    isFollow = !newPostModelData.mPost.getUser_id().equals(UserSessionManager.getInstance().getUserId());
                } else {
                    isFollow = newPostModelData.mPost.getUser_id().equals(UserSessionManager.getInstance().getUserId());
                }
            }
            return newPostModelData.mPost.getIs_like() == oldPostModelData.mPost.getIs_like()
                    && newPostModelData.mPost.getLike_num() == oldPostModelData.mPost.getLike_num()
                    && newPostModelData.mPost.getComment_num() == oldPostModelData.mPost.getComment_num()
                    && isFollow
                    && newPostModelData.mPost.getIs_follow() == oldPostModelData.mPost.getIs_follow();
        }
        return false;
    }
}
