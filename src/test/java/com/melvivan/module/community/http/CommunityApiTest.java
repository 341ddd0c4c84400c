/*
 * Exercises the community HTTP client end to end against the server StubServer starts once for the
 * class. Each test first gets fresh accounts from newUser and publishes through publish, which
 * returns the new post's tid by reading the top of the latest feed. It then drives comments,
 * likes, follows or shielding with a second account's token, and checks the effect through detail,
 * the feed lists and the follow list. Viewer-dependent fields such as is_like and is_follow are
 * read with the token of the account whose view is meant, so one post can answer differently to
 * different tokens.
 */
package com.melvivan.module.community.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melvivan.application.ElnetroApp;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.CommentRespResult;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.module.community.http.topic.request.LikeRequest;
import com.melvivan.module.community.http.user.model.Fans;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.ApiBuilder;
import unnamed.ApiConfig;
import unnamed.ApiServiceBuilder;
import unnamed.CommentRequest;
import unnamed.FollowApi;
import unnamed.PostRequest2;

/**
 * The community requests the screens send (PostRequest2, CommentRequest, FollowApi on the
 * community Retrofit; LikeRequest through TopicApi) against the stand-in server the host setting
 * points them at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityApiTest {
    /**
     * Base URL of the stub server, set once in startServer and shared by every test; newUser
     * builds its raw OkHttp URL from it.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** A new user of the stand-in: {token, user_id}. */
    private static String[] newUser() throws Exception {
        // Every test calls newUser before building any API object, so these app context fields
        // already hold the Robolectric application when ApiConfig.getDefault or
        // CommunityHttp.getDefault is first reached.
        ElnetroApp.appContext = RuntimeEnvironment.getApplication();
        ElnetroApp.sContext = ElnetroApp.appContext;
        // The account comes from a plain OkHttp call, not from the clients under test: an empty
        // form POST whose reply carries token and user_id under data; a reply without a data
        // object makes getJSONObject throw and fails the test.
        Request request = new Request.Builder().url(server + "/api/other/anonymous/get_unused_user")
                .post(new FormBody.Builder().build()).build();
        JSONObject data = new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("data");
        return new String[]{data.getString("token"), data.getString("user_id")};
    }

    /**
     * Builds from a new ApiBuilder on each call with only the token set; tests chain their own
     * setters on the result instead of reusing one request.
     */
    private static PostRequest2 posts(String token) {
        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setToken(token);
        return request;
    }

    private static String publish(String token, String intro) {
        // One PIC post with a single image entry; content is itself a JSON array inside a string,
        // the same form PostJsonTest decodes.
        HttpResp resp = posts(token).setIntro(intro).setContent("[{\"url\":\"oss/a.jpg\",\"width\":4,\"height\":3}]")
                .setPostType(PostTypeEnum.PIC).setSourcePlatform(SourcePlatformType.ELNETRO_RIDING)
                .setLocation("0", "0").setDeviceName("phone").publishTopic().blockingFirst();
        assertTrue(resp.getMsg(), resp.isSuccessful());
        // The reply of publishTopic is not used for the id: the tid is taken as the first entry of
        // the latest feed, which only holds if the new post sorts first there, as
        // publishedPostsListNewestFirstInRecent checks.
        List<Post> latest = posts(token).setPageSize(50).fetchLatestPosts().blockingFirst().getData();
        return latest.get(0).getTid();
    }

    /**
     * Detail as seen by the given token, so is_like and is_follow describe that viewer;
     * likeAndUnlike reads different is_like values for two accounts on one tid.
     */
    private static Post detail(String token, String tid) {
        return posts(token).setTopicId(tid).fetchPostDetail().blockingFirst().getData();
    }

    /**
     * A new FollowApi per call; setUserId names the target for follow and unfollow, but the owner
     * whose list fetchFollows returns.
     */
    private static FollowApi users(String token) {
        FollowApi api = new ApiServiceBuilder(ApiConfig.getDefault()).build();
        api.setToken(token);
        return api;
    }

    /**
     * True when any post in the fetched page has the tid; only that one page is searched, which is
     * why the shield test asks for a page size of 100.
     */
    private static boolean lists(List<Post> posts, String tid) {
        for (Post p : posts) {
            if (p.getTid().equals(tid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void publishedPostsListNewestFirstInRecent() throws Exception {
        String[] a = newUser();
        String first = publish(a[0], "first ride");
        String second = publish(a[0], "second ride");
        List<Post> latest = posts(a[0]).setPageSize(50).fetchLatestPosts().blockingFirst().getData();
        // Two posts by one account in publish order first, second must come back as [second,
        // first, ...]; author and intro are checked on the older entry at index 1.
        assertEquals(second, latest.get(0).getTid());
        assertEquals(first, latest.get(1).getTid());
        assertEquals("first ride", latest.get(1).getIntro());
        assertEquals(a[1], latest.get(1).getUser_id());
    }

    @Test
    public void commentAppearsUnderItsPostAndTheCountGrows() throws Exception {
        String[] a = newUser();
        String[] b = newUser();
        String tid = publish(a[0], "a post");
        // Account b comments on a's post; a second CommentRequest with the same token reads the
        // comments back.
        CommentRequest add = new ApiBuilder(ApiConfig.getDefault()).build();
        add.setToken(b[0]);
        HttpResp<CommentRespResult> resp = add.setTid(tid).setContent("nice").setCreateTime(System.currentTimeMillis())
                .addComment().blockingFirst();
        assertTrue(resp.getMsg(), resp.isSuccessful());

        CommentRequest list = new ApiBuilder(ApiConfig.getDefault()).build();
        list.setToken(b[0]);
        List<Comment> comments = list.setTid(tid).queryComments().blockingFirst().getData();
        assertEquals(1, comments.size());
        assertEquals("nice", comments.get(0).getContent());
        // The cid from the addComment reply must match the listed comment, and the post detail's
        // comment_num reads 1 after the single comment.
        assertEquals(resp.getData().getCid(), comments.get(0).getCid());
        assertEquals(1, detail(b[0], tid).getComment_num());
    }

    @Test
    public void likeAndUnlike() throws Exception {
        String[] a = newUser();
        String[] b = newUser();
        String tid = publish(a[0], "like me");
        // The same LikeRequest keeps the tid and b's token for both like and cancelLike, so the
        // later unlike targets the same post and account.
        LikeRequest like = new TopicApi(CommunityHttp.getDefault()).getLikeRequest();
        like.widthTid(tid).withToken(b[0]);
        assertTrue(like.like().blockingFirst().isSuccessful());
        Post liked = detail(b[0], tid);
        assertEquals(LikeStatus.LIKE, liked.getIs_like());
        assertEquals(1, liked.getLike_num());
        // The author a never liked, so a still sees NOT_LIKE while like_num is 1 from b's like.
        assertEquals(LikeStatus.NOT_LIKE, detail(a[0], tid).getIs_like());

        assertTrue(like.cancelLike().blockingFirst().isSuccessful());
        assertEquals(0, detail(b[0], tid).getLike_num());
    }

    @Test
    public void followShowsTheAuthorInTheFollowListAndFeed() throws Exception {
        String[] a = newUser();
        String[] b = newUser();
        String tid = publish(a[0], "follow me");
        // b follows a: here setUserId takes the target's id, while fetchFollows below is given b's
        // own id to list whom b follows.
        assertTrue(users(b[0]).setUserId(a[1]).follow().blockingFirst().isSuccessful());

        List<Fans> follows = users(b[0]).setUserId(b[1]).fetchFollows().blockingFirst().getData();
        assertEquals(1, follows.size());
        assertEquals(a[1], follows.get(0).getUser_id());
        assertEquals(FollowStatus.FOLLOW, detail(b[0], tid).getIs_follow());
        // The followed author's post must appear in b's attention feed, fetched with default
        // paging.
        assertTrue(lists(posts(b[0]).fetchAttentionPosts().blockingFirst().getData(), tid));

        assertTrue(users(b[0]).setUserId(a[1]).unfollow().blockingFirst().isSuccessful());
        // After unfollow, b's follow list is empty again; it held exactly one entry because b is a
        // fresh account.
        assertTrue(users(b[0]).setUserId(b[1]).fetchFollows().blockingFirst().getData().isEmpty());
    }

    @Test
    public void shieldedUsersPostsLeaveTheFeed() throws Exception {
        String[] a = newUser();
        String[] b = newUser();
        String tid = publish(a[0], "shield me");
        assertTrue(lists(posts(b[0]).setPageSize(100).fetchLatestPosts().blockingFirst().getData(), tid));

        // setFansDisabled(true) with a's uid shields a for b: the post leaves b's latest feed, yet
        // a still sees it in its own.
        assertTrue(posts(b[0]).setUid(a[1]).setFansDisabled(true).blockingFirst().isSuccessful());
        assertFalse(lists(posts(b[0]).setPageSize(100).fetchLatestPosts().blockingFirst().getData(), tid));
        assertTrue(lists(posts(a[0]).setPageSize(100).fetchLatestPosts().blockingFirst().getData(), tid));

        // Passing false brings the post back into b's feed, so shielding acts per viewer and can
        // be undone.
        assertTrue(posts(b[0]).setUid(a[1]).setFansDisabled(false).blockingFirst().isSuccessful());
        assertTrue(lists(posts(b[0]).setPageSize(100).fetchLatestPosts().blockingFirst().getData(), tid));
    }
}
