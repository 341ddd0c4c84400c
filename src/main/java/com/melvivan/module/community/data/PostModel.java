package com.melvivan.module.community.data;

import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostAdData;
import com.melvivan.module.community.http.topic.model.PostLocation;
import com.melvivan.module.community.http.topic.model.Recommend;
import com.melvivan.module.community.http.user.model.UserPostDetail;

import java.util.List;

/**
 * A row of the community lists: a post with its parsed pictures, location and labels, or the
 * advert banner or the users to follow. action tells the lists what just changed on it (like,
 * follow, delete, ...).
 */
public class PostModel {
    public Post mPost;
    public List<Post.PostContentData> mContentData;
    public PostLocation mPostLocation;
    public List<UserPostDetail.Label> labelList;
    public List<PostAdData> mPostAdDataList;
    public List<Recommend> mRecommendList;
    public int action;
}
