/*
 * Shows a horizontal or nested list of recommended users inside a post-detail list and passes its
 * user actions up to the surrounding post adapter. bindData stores the outer PostDetailAdapter and
 * fills the inner RecommendAdapter, and this holder is the inner adapter's listener. Clicks and
 * follow changes from the inner list therefore reach the outer adapter's actionCallback.
 * updateFollowStatus pushes follow results back down into the inner list.
 */
package com.melvivan.module.community.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.community.adpater.PostDetailAdapter;
import com.melvivan.module.community.adpater.RecommendAdapter;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.Recommend;

import java.util.List;

public class RecommendPostViewHolder extends RecyclerView.ViewHolder implements RecommendAdapter.OnRecommendActionListener {
    public RecyclerView recyclerView;
    public RecommendAdapter recommendAdapter;
    public PostDetailAdapter postDetailAdapter;

    public RecommendPostViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.item_recommend_recycler_view);
        // With no item animator, refreshed recommend rows (for example after a follow change)
        // redraw in place without change animations.
        recyclerView.setItemAnimator(null);
        // Turning off nested scrolling keeps this inner list from taking scroll gestures from the
        // outer post list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onUserClick(String id, String name) {
        if (postDetailAdapter != null) {
            PostDetailAdapter.PostActionCallback callback = postDetailAdapter.actionCallback;
            if (callback != null) {
                // The avatar callback expects a PostModel, so a stub model is built that carries
                // only the user id and nick; -1 is passed as the position because the click has no
                // row in the outer list.
                PostModel model = new PostModel();
                Post post = new Post();
                post.setUser_id(id);
                post.setNick(name);
                model.mPost = post;
                callback.onAvatarClick(model, -1);
            }
        }
    }

    @Override
    public void onFollowChange(String id, boolean follow) {
        if (postDetailAdapter != null) {
            PostDetailAdapter.PostActionCallback callback = postDetailAdapter.actionCallback;
            if (callback != null) {
                callback.onFollowUpdate(id, follow);
            }
        }
    }

    public void bindData(PostModel postModel, PostDetailAdapter postDetailAdapter) {
        this.postDetailAdapter = postDetailAdapter;
        // The inner adapter is created once per holder, on its first bind; later binds of a
        // recycled holder reuse it and only replace its data.
        if (recyclerView.getAdapter() == null) {
            recommendAdapter = new RecommendAdapter();
            recyclerView.setAdapter(recommendAdapter);
            recommendAdapter.setListener(this);
        }
        List<Recommend> recommends = postModel.mRecommendList;
        // When the model has no recommend list, the adapter keeps whatever list it already holds.
        if (recommends != null) {
            recommendAdapter.setRecommends(recommends);
        }
    }

    public void updateFollowStatus(String id, FollowStatus followStatus) {
        // Before the first bind there is no inner adapter, so the update is dropped.
        if (recommendAdapter != null) {
            recommendAdapter.updateFollowStatus(id, followStatus);
        }
    }
}
