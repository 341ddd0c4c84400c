/*
 * Checks the Gson built by BaseRetrofitService.createGson against the post JSON the feed receives.
 * Status fields arrive as numbers and type as a string, and each maps to an enum; values outside
 * the known set come back null instead of failing the parse. The content field is a JSON array
 * encoded inside a string, so it takes a second fromJson with a TypeToken list type. The last test
 * checks that an image size constant adds its resize query when concatenated to a URL.
 */
package com.melvivan.module.community.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostShieldState;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;

import org.junit.Test;

import java.util.List;

import unnamed.BaseRetrofitService;

/** The feed reads posts through the community Gson: its status codes, kinds and media list. */
public class PostJsonTest {
    private final Gson gson = BaseRetrofitService.createGson();

    @Test
    public void feedPostReadsCodesAndMedia() {
        // Here is_like 1 gives LIKE, is_follow 0 gives NOT_FOLLOW and is_deny 1 gives SHIELD;
        // content stays a raw string on Post until decoded below.
        Post post = gson.fromJson("{\"tid\":\"7\",\"type\":\"video\",\"is_like\":1,\"is_follow\":0,"
                + "\"is_deny\":1,\"like_num\":3,\"content\":\"[{\\\"url\\\":\\\"v/a.mp4\\\",\\\"width\\\":640,\\\"height\\\":360}]\"}", Post.class);
        assertEquals(PostTypeEnum.VIDEO, post.getType());
        assertEquals(LikeStatus.LIKE, post.getIs_like());
        assertEquals(FollowStatus.NOT_FOLLOW, post.getIs_follow());
        assertEquals(PostShieldState.SHIELD, post.getIs_deny());
        List<Post.PostContentData> media = gson.fromJson(post.getContent(),
                new TypeToken<List<Post.PostContentData>>() {}.getType());
        assertEquals("v/a.mp4", media.get(0).getUrl());
        assertEquals(640, media.get(0).getWidth());

        Post unknown = gson.fromJson("{\"type\":\"poll\",\"is_like\":9}", Post.class);
        assertNull(unknown.getType());
        assertNull(unknown.getIs_like());
    }

    @Test
    public void imageSizeAppendsItsSuffix() {
        assertEquals("u.jpg?x-oss-process=image/resize,w_300", "u.jpg" + HttpImageSizeEnum.IMAGE_w_300);
        assertEquals("u.jpg", "u.jpg" + HttpImageSizeEnum.IMAGE_W_ORIGINAL);
    }
}
