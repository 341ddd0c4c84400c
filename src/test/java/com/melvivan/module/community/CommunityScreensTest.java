package com.melvivan.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.model.UserInfo;
import com.melvivan.module.community.activity.CommentActivity;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.module.community.viewholder.PostItemDetailViewHolder;
import com.melvivan.module.home.HomeActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.ApiBuilder;
import unnamed.ApiConfig;
import unnamed.PostRequest2;
import unnamed.UserSessionManager;

/**
 * The community screens against the stand-in server: the Community tab of the home screen with
 * its Recent list, a like and a comment, and the publish screen's refusal of a post without a
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    private static String newUserToken() throws Exception {
        return newUser()[0];
    }

    /** A new user of the stand-in: {token, user_id}. */
    private static String[] newUser() throws Exception {
        ElnetroApp.appContext = RuntimeEnvironment.getApplication();
        ElnetroApp.sContext = ElnetroApp.appContext;
        Request request = new Request.Builder().url(server + "/api/other/anonymous/get_unused_user")
                .post(new FormBody.Builder().build()).build();
        JSONObject data = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("data");
        return new String[]{data.getString("token"), data.getString("user_id")};
    }

    private static List<Post> latest(String token) {
        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setToken(token);
        return request.setPageSize(100).fetchLatestPosts().blockingFirst().getData();
    }

    private static void publish(String token, String intro) {
        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setToken(token);
        assertTrue(request.setIntro(intro).setContent("[{\"url\":\"oss/p.jpg\",\"width\":4,\"height\":3}]")
                .setPostType(PostTypeEnum.PIC).setSourcePlatform(SourcePlatformType.ELNETRO_RIDING)
                .setLocation("0", "0").setDeviceName("phone").publishTopic().blockingFirst().isSuccessful());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** J30 from the home screen: the Community tab's Recent list, a like and a comment on a post. */
    @Test
    public void communityTabListsNewestFirstAndTakesALikeAndAComment() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        String older = "older ride " + System.nanoTime();
        String newer = "newer ride " + System.nanoTime();
        publish(author[0], older);
        publish(author[0], newer);
        UserSessionManager.getInstance().setUser(reader[0], reader[1]);
        UserSessionManager.getInstance().setUserInfo(new UserInfo());

        // Robolectric installs no manifest provider by itself: the ride provider starts WorkManager.
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get().findViewById(R.id.home_bottom_nag_cm_ll));
        CommunityFragment community = (CommunityFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag("HomeFragment").getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommunityFragment).findFirst().get();
        tap(community.recentTab);
        RecentFragment recent = community.recentFragment;
        waitFor(() -> row(recent, newer) != null);

        List<String> intros = new ArrayList<>();
        for (PostModel model : recent.adapter.postList) {
            intros.add(model.mPost.getIntro());
        }
        assertTrue(intros.indexOf(newer) < intros.indexOf(older));
        String tid = recent.adapter.postList.get(intros.indexOf(newer)).mPost.getTid();

        PostItemDetailViewHolder row = row(recent, newer);
        tap(row.likeView);
        tap(row.commentView);
        Intent comment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        home.pause();
        waitFor(() -> detail(reader[0], tid).getIs_like() == LikeStatus.LIKE);

        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, comment).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CommentFragment fragment = (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentFragment");
        fragment.inputEdit.setText("nice ride");
        tap(fragment.sendView);
        waitFor(() -> detail(reader[0], tid).getComment_num() == 1);
    }

    private static PostItemDetailViewHolder row(RecentFragment recent, String intro) {
        for (int i = 0; recent.recyclerView != null && i < recent.recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recent.recyclerView.getChildViewHolder(recent.recyclerView.getChildAt(i));
            PostModel model = recent.adapter.getPostAt(holder.getAdapterPosition());
            if (holder instanceof PostItemDetailViewHolder && model != null && intro.equals(model.mPost.getIntro())) {
                return (PostItemDetailViewHolder) holder;
            }
        }
        return null;
    }

    private static Post detail(String token, String tid) {
        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setToken(token);
        return request.setTopicId(tid).fetchPostDetail().blockingFirst().getData();
    }

    /** A tap as a user makes it: past the screens' double-tap guard. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishingWithoutAPictureIsRefused() throws Exception {
        String token = newUserToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class);
        intent.putExtra(PublishActivity.EXTRA_PUBLISH_LIST, new ArrayList<>());
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.publishFragment.contentEditText.setText("only words");
        activity.publishFragment.toolbarRightIvClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.publish_hint), ShadowToast.getTextOfLatestToast());
        for (Post post : latest(token)) {
            assertFalse("only words".equals(post.getIntro()));
        }
    }
}
