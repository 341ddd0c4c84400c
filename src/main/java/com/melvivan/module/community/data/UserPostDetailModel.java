package com.melvivan.module.community.data;

import com.melvivan.module.community.http.user.model.PostSummary;
import com.melvivan.module.community.http.user.model.UserPostDetail;

import java.util.List;

/**
 * A user's page as loaded: the head and the posts.
 */
public class UserPostDetailModel {
    public UserPostDetail mUserPostDetail;
    public List<PostSummary> mSummaryList;
}
