package com.melvivan.module.community.data;

import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostAdData;
import com.melvivan.module.community.http.topic.model.PostLocation;
import com.melvivan.module.community.http.topic.model.Recommend;
import com.melvivan.module.community.http.user.model.UserPostDetail;

import java.util.List;
import java.util.Objects;

/**
 * A row of the community lists: a post with its parsed pictures, location and labels, or the
 * advert banner or the users to follow. action tells the lists what just changed on it (like,
 * follow, delete, ...). Two rows of the same post (same tid) are equal, so a like or follow
 * kept for a post still matches it after the list is loaded again.
 */
public class PostModel {
    public Post mPost;
    public List<Post.PostContentData> mContentData;
    public PostLocation mPostLocation;
    public List<UserPostDetail.Label> labelList;
    public List<PostAdData> mPostAdDataList;
    public List<Recommend> mRecommendList;
    public int action;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostModel)) {
            return false;
        }
        PostModel that = (PostModel) o;
        return mPost != null && that.mPost != null && Objects.equals(mPost.getTid(), that.mPost.getTid());
    }

    @Override
    public int hashCode() {
        return mPost == null ? 0 : Objects.hashCode(mPost.getTid());
    }
}
