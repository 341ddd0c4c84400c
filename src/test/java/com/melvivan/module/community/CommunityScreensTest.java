package com.melvivan.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

/**
 * The community screens against the stand-in server: the recent feed as its tab shows it, and
 * the publish screen's refusal of a post without a picture. (Pending: the screens extend
 * BaseActivity/BaseFragment, which come into the build with the knot.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    private static String newUserToken() throws Exception {
        ElnetroApp.appContext = RuntimeEnvironment.getApplication();
        ElnetroApp.sContext = ElnetroApp.appContext;
        Request request = new Request.Builder().url(server + "/api/other/anonymous/get_unused_user")
                .post(new FormBody.Builder().build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("data").getString("token");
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

    @Test
    public void recentTabListsPublishedPostsNewestFirst() throws Exception {
        String token = newUserToken();
        publish(token, "older ride");
        publish(token, "newer ride");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecentFragment recent = RecentFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        waitFor(() -> recent.adapter != null && recent.adapter.getDataCount() >= 2);

        List<String> intros = new ArrayList<>();
        for (PostModel model : recent.adapter.postList) {
            intros.add(model.mPost.getIntro());
        }
        assertTrue(intros.indexOf("newer ride") >= 0);
        assertTrue(intros.indexOf("newer ride") < intros.indexOf("older ride"));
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
