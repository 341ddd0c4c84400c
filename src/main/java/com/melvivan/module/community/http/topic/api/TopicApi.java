/*
 * Hands out request objects for the topic features: comments, favorites, likes, posts, STS tokens,
 * post ads and topic themes. Each getter asks the base class for a fresh Retrofit proxy of one
 * service interface and wraps it in a new request object, so nothing is cached and every call
 * returns a separate instance. All of them share the RetrofitImpl passed to the constructor, so
 * its base URL, interceptors and converters apply to each.
 */
package com.melvivan.module.community.http.topic.api;

import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.module.community.http.topic.request.CommentRequest;
import com.melvivan.module.community.http.topic.request.FavoriteRequest;
import com.melvivan.module.community.http.topic.request.LikeRequest;
import com.melvivan.module.community.http.topic.request.PostAdRequest;
import com.melvivan.module.community.http.topic.request.PostRequest;
import com.melvivan.module.community.http.topic.request.StsTokenRequest;
import com.melvivan.module.community.http.topic.request.TopicThemeRequest;
import com.melvivan.module.community.http.topic.services.CommentApi;
import com.melvivan.module.community.http.topic.services.FavoriteApi;
import com.melvivan.module.community.http.topic.services.LikeApi;
import com.melvivan.module.community.http.topic.services.PostAdApi;
import com.melvivan.module.community.http.topic.services.PostApi;
import com.melvivan.module.community.http.topic.services.TopicThemeApi;

public class TopicApi extends CommunityApi {
    /**
     * Takes any RetrofitImpl, for example the shared one from CommunityHttp.getDefault().
     */
    public TopicApi(RetrofitImpl mRetrofit) {
        super(mRetrofit);
    }

    public CommentRequest getCommentRequest(){
        return new CommentRequest(getApi(CommentApi.class));
    }

    public FavoriteRequest getFavoriteRequest(){
        return new FavoriteRequest(getApi(FavoriteApi.class));
    }

    public LikeRequest getLikeRequest(){
        return new LikeRequest(getApi(LikeApi.class));
    }

    public PostRequest getPostRequest(){
        return new PostRequest(getApi(PostApi.class));
    }

    public StsTokenRequest getStsTokenRequest(){
        // Uses the PostApi service, the same interface that getPostRequest wraps.
        return new StsTokenRequest(getApi(PostApi.class));
    }

    public PostAdRequest getPostAdRequest(){
        return new PostAdRequest(getApi(PostAdApi.class));
    }

    public TopicThemeRequest getTopicThemeRequest(){

        return new TopicThemeRequest(getApi(TopicThemeApi.class));
    }

}
