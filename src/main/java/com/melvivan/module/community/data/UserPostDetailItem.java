package com.melvivan.module.community.data;

import com.melvivan.module.community.http.user.model.PostSummary;
import com.melvivan.module.community.http.user.model.UserPostDetail;

/**
 * A row of a user's page: the head (mUserPostDetail), the post count (postCount) or one post
 * (mPostSummary).
 */
public class UserPostDetailItem {
    public UserPostDetail mUserPostDetail;
    public PostSummary mPostSummary;
    public int postCount;
}
