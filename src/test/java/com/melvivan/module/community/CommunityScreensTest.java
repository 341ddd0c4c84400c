/*
 * Exercises the community screens end to end against a StubServer. Users come from its
 * get_unused_user endpoint, posts and comments are made directly through the app's API builders,
 * and the screens are driven from HomeActivity's Community tab or built from the Intents they
 * start. Static state links the steps: the server URL, the last HomeActivity controller in home,
 * the session user in UserSessionManager, and AndroidUtils.lastClickTime, which tap sets to 0 so
 * the double-tap guard lets every tap through. waitFor polls by idling the main looper between 10
 * ms sleeps. started drains the application's started-activity queue up to the screen a test
 * expects.
 */
package com.melvivan.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.activity.MessageActivity;
import com.melvivan.module.community.adpater.CommentAdapter;
import com.melvivan.module.community.adpater.UserContextListAdapter;
import com.melvivan.module.community.adpater.UserPostDetailAdapter;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.CommunityFABDialogFragment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import java.io.File;
import java.io.FileOutputStream;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.impl.WorkManagerImpl;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.application.ElnetroApp;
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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
import unnamed.AndroidUtils;
import unnamed.ApiConfig;
import unnamed.ApiServiceBuilder;
import unnamed.CommentRequest;
import unnamed.FollowApi;
import unnamed.FollowUploader;
import unnamed.PostRequest2;
import unnamed.UserSessionManager;

/**
 * The community screens against the stand-in server: the Community tab of the home screen with
 * its Recent list, a like and a comment, and the publish screen's refusal of a post without a
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {
    /**
     * Base URL from StubServer.start, set once for the class and used for the raw user request in
     * newUser.
     */
    private static String server;
    /**
     * The HomeActivity controller from the latest openRecent call; the picture test later reads it
     * to deliver the album result and to resume home.
     */
    private static ActivityController<HomeActivity> home;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /**
     * The token half of newUser's {token, user_id} pair.
     */
    private static String newUserToken() throws Exception {
        return newUser()[0];
    }

    /** A new user of the stand-in: {token, user_id}. */
    private static String[] newUser() throws Exception {
        // Sets ElnetroApp's static contexts to the test application before any request is made
        // through the app's code.
        ElnetroApp.appContext = RuntimeEnvironment.getApplication();
        ElnetroApp.sContext = ElnetroApp.appContext;
        // An empty form POST; the reply's data object holds the new user's token and user_id.
        Request request = new Request.Builder().url(server + "/api/other/anonymous/get_unused_user")
                .post(new FormBody.Builder().build()).build();
        JSONObject data = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("data");
        return new String[]{data.getString("token"), data.getString("user_id")};
    }

    /**
     * The latest posts as seen with the given token, up to 100, fetched synchronously through
     * blockingFirst.
     */
    private static List<Post> latest(String token) {
        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setToken(token);
        return request.setPageSize(100).fetchLatestPosts().blockingFirst().getData();
    }

    private static void publish(String token, String intro) {
        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setToken(token);
        // A PIC post whose content holds one picture entry of 4 by 3 at location 0,0; the test
        // fails at once if the server reports failure.
        assertTrue(request.setIntro(intro).setContent("[{\"url\":\"oss/p.jpg\",\"width\":4,\"height\":3}]")
                .setPostType(PostTypeEnum.PIC).setSourcePlatform(SourcePlatformType.ELNETRO_RIDING)
                .setLocation("0", "0").setDeviceName("phone").publishTopic().blockingFirst().isSuccessful());
    }

    /**
     * Up to 500 rounds of a looper idle and a 10 ms sleep, about 5 s of real time. The condition
     * is checked once more after the loop, so success in the last round still passes.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** WorkManager outlives a test: the ride provider sets it up again for each. */
    @Before
    public void resetWorkManager() {
        // Clears WorkManager's singleton, so the provider setup in openRecent can create it again.
        WorkManagerImpl.setDelegate(null);
    }

    /** From the home screen: the Community tab's Recent list. */
    @Test
    public void communityTabListsPublishedPostsNewestFirst() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        // nanoTime makes each intro unique, so posts left on the server by other tests never
        // match.
        String older = "older ride " + System.nanoTime();
        String newer = "newer ride " + System.nanoTime();
        publish(author[0], older);
        publish(author[0], newer);
        // The reader, not the author, is in the session when the list loads.
        logIn(reader);
        RecentFragment recent = openRecent().recentFragment;
        waitFor(() -> row(recent, newer) != null);

        List<String> intros = recent(recent);
        // Newer must come first. indexOf gives -1 for a missing intro, so if older were missing, 0
        // or more < -1 would fail too.
        assertTrue(intros.indexOf(newer) < intros.indexOf(older));
    }

    /** Home as the launcher leaves it, on the Community tab's Recent list. */
    private static CommunityFragment openRecent() {
        // Robolectric installs no manifest provider by itself: the ride provider starts WorkManager.
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        // setup takes the activity through create, start and resume; the controller is kept in
        // home for later tests.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // A device grants the manifest's normal permissions at install and tells a new network
        // callback of the network it is on; Robolectric does neither.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Registers NetworkStatus, adds a connected Wi-Fi network to the shadow
        // ConnectivityManager, and calls the callback's onAvailable by hand, so isConnected
        // reports true before the tab loads.
        NetworkStatus.getInstance().register(RuntimeEnvironment.getApplication());
        Network wifi = ShadowNetwork.newInstance(7);
        shadowOf(connectivity).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkStatus.getInstance().networkCallback.onAvailable(wifi);
        assertTrue(NetworkStatus.getInstance().isConnected());
        // The bottom bar's community entry. The tab is then found among the child fragments of the
        // fragment tagged HomeFragment.
        tap(home.get().findViewById(R.id.home_bottom_nag_cm_ll));
        CommunityFragment community = (CommunityFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag("HomeFragment").getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommunityFragment).findFirst().get();
        tap(community.recentTab);
        // The pager slides to the Recent page as frames draw: Robolectric draws none, the slide's end is drawn here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One scroll step run by hand settles the pager on the Recent page.
        community.viewPager.computeScroll();
        return community;
    }

    private static void logIn(String[] user) {
        // Puts the token and user id in the session with an empty UserInfo, without sending any
        // login request.
        UserSessionManager.getInstance().setUser(user[0], user[1]);
        UserSessionManager.getInstance().setUserInfo(new UserInfo());
    }

    /** From a feed row: like it, then comment on it from its comment button. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void likeAndCommentFromAFeedRow() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        String intro = "row ride " + System.nanoTime();
        publish(author[0], intro);
        logIn(reader);
        RecentFragment recent = openRecent().recentFragment;
        waitFor(() -> row(recent, intro) != null);
        // The post id behind the row, read through the adapter at the holder's position; the
        // server is queried by it below.
        String tid = recent.adapter.getPostAt(row(recent, intro).getAdapterPosition()).mPost.getTid();

        tap(row(recent, intro).likeView);
        // The row updates on the tap itself: the count reads "1 likes" and the animation helper
        // holds LIKE before the server knows of it.
        assertEquals("1 likes", row(recent, intro).likeCountView.getText().toString());
        assertEquals(LikeStatus.LIKE, row(recent, intro).likeAnimationHelper.likeStatus);

        AndroidUtils.lastClickTime = 0;                  // past the double-tap guard
        Taps.tap(row(recent, intro).commentView);
        Intent opened = started(CommentActivity.class);
        // The list pauses as the comment screen comes up: the queued like goes out.
        home.pause();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
        // The server's copy of the post, read with the reader's token, must show one like.
        waitFor(() -> detail(reader[0], tid).getLike_num() == 1);
        comments.commentFragment.inputEdit.setText("nice ride");
        tap(comments.commentFragment.sendView);
        // Then the comment sent from the comment screen must reach the server as the post's only
        // comment.
        waitFor(() -> detail(reader[0], tid).getComment_num() == 1);
        assertEquals("nice ride", detail(reader[0], tid).getComments().get(0).getContent());
        // The new comment is also first in the comment screen's own list.
        assertEquals("nice ride", comments.commentFragment.adapter.commentItems.getFirst().mComment.getContent());
        // The feed row picks up the comment count and the first comment's text without the list
        // being reopened.
        waitFor(() -> "1".equals(row(recent, intro).commentCountView.getText().toString()));
        assertTrue(row(recent, intro).firstCommentView.getText().toString().contains("nice ride"));
    }

    /** The author's page from a row's avatar, follow there, their fans open from it, the Follow tab lists the author, and the author's messages tell of it. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void followTheAuthorFromTheirPage() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        String intro = "follow ride " + System.nanoTime();
        publish(author[0], intro);
        logIn(reader);
        CommunityFragment community = openRecent();
        RecentFragment recent = community.recentFragment;
        waitFor(() -> row(recent, intro) != null);

        ActivityController<DetailActivity> page = authorPage(recent, intro);
        tap(header(page).followButton);
        // After the follow tap, the header shows its followed button instead.
        assertTrue(header(page).followedButton.isShown());
        // Opens the FansListFragment on the same page.
        Taps.tap(header(page).fansLayout);               // the author's fans
        assertTrue(page.get().getSupportFragmentManager().findFragmentByTag("FansListFragment") instanceof FansListFragment);
        // The page is closed through pause, stop and destroy, as a user leaving it, before the
        // Follow tab is read.
        page.pause().stop().destroy();

        tap(community.followTab);
        FollowFragment follow = community.followFragment;
        // The Follow tab's adapter may be null at first; the wait then searches its posts for the
        // author's intro.
        waitFor(() -> follow.adapter != null && follow.adapter.postList.stream()
                .anyMatch(m -> intro.equals(m.mPost.getIntro())));

        logIn(author);                                    // the author reads of the new follower
        tap(community.messageIcon);
        // The message screen is built from the Intent that the message icon started.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, started(MessageActivity.class)).setup().get();
        RecyclerView rows = messages.findViewById(R.id.frag_cm_rv);
        waitFor(() -> rows.getChildCount() > 0);
        // Row 0 must read as the follow notice.
        assertEquals(messages.getString(R.string.follow_msg),
                ((TextView) rows.getChildAt(0).findViewById(R.id.item_comm_msg_tv)).getText().toString());
    }

    /** Taking a follow back asks first, and a follow taken back before the page is left sends nothing. */
    @Test
    public void aFollowTakenBackBeforeLeavingIsNotSent() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        String intro = "unfollow ride " + System.nanoTime();
        publish(author[0], intro);
        logIn(reader);
        RecentFragment recent = openRecent().recentFragment;
        waitFor(() -> row(recent, intro) != null);

        ActivityController<DetailActivity> page = authorPage(recent, intro);
        tap(header(page).followButton);
        // A tap on the followed button only asks first: the followed state stays shown until the
        // dialog's positive button is tapped.
        tap(header(page).followedButton);
        assertTrue(header(page).followedButton.isShown());
        CommAlertDialog ask = (CommAlertDialog) page.get().detailFragment.getChildFragmentManager().findFragmentByTag("CancelFollow");
        tap(ask.positiveButton);
        assertTrue(header(page).followButton.isShown());
        page.pause().stop().destroy();

        // Waits for FollowUploader to go idle, then asks the server for the reader's follows,
        // which must be empty.
        waitFor(() -> !FollowUploader.getInstance().uploading.get());
        FollowApi follows = new ApiServiceBuilder(ApiConfig.getDefault()).build();
        follows.setToken(reader[0]);
        assertTrue(follows.setUserId(reader[1]).fetchFollows().blockingFirst().getData().isEmpty());
    }

    /** The messages past the first page of 20 come in below it as the list reaches its end. */
    @Test
    public void theNextPageOfMessagesIsAddedBelowTheFirst() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        publish(author[0], "talk ride " + System.nanoTime());
        String tid = latest(author[0]).get(0).getTid();
        for (int i = 0; i < 21; i++) {                    // 21 comments: 21 messages for the author
            CommentRequest comment = new ApiBuilder(ApiConfig.getDefault()).build();
            comment.setToken(reader[0]);
            assertTrue(comment.setTid(tid).setContent("hi " + i).setCreateTime(System.currentTimeMillis())
                    .addComment().blockingFirst().isSuccessful());
        }
        logIn(author);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The message list is found under the tag CommListFragment.
        PostMessageFragment list = (PostMessageFragment) messages.getSupportFragmentManager().findFragmentByTag("CommListFragment");
        // The first page holds 20 of the 21 messages.
        waitFor(() -> list.adapter != null && list.adapter.messages.size() == 20);

        list.adapter.loadMore();                          // what scrolling to the end does
        waitFor(() -> list.adapter.messages.size() == 21);
    }

    /** The comment screen, on top, is opened again for another post: it shows that post's comments. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void theCommentScreenOpenedForAnotherPostShowsItsComments() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        String intro = "talk ride " + System.nanoTime();
        String[] tids = new String[2];
        for (int i = 0; i < 2; i++) {
            publish(author[0], intro + i);
            // Index 0 of latest is the newest post, so it is the one just published.
            tids[i] = latest(author[0]).get(0).getTid();
            CommentRequest comment = new ApiBuilder(ApiConfig.getDefault()).build();
            comment.setToken(reader[0]);
            assertTrue(comment.setTid(tids[i]).setContent("on post " + i).setCreateTime(System.currentTimeMillis())
                    .addComment().blockingFirst().isSuccessful());
        }
        logIn(reader);
        RecentFragment recent = openRecent().recentFragment;
        waitFor(() -> row(recent, intro + 0) != null);
        AndroidUtils.lastClickTime = 0;                  // past the double-tap guard
        Taps.tap(row(recent, intro + 0).commentView);
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                started(CommentActivity.class)).setup();
        // The first comment shown belongs to post 0.
        waitFor(() -> shownComment(screen).equals("on post 0"));

        // Starts the comment screen for post 1 from the screen itself, with post 1's id and the
        // author's id.
        CommentActivity.start(screen.get(), tids[1], author[1]);
        screen.newIntent(started(CommentActivity.class));    // singleTop: the screen on top takes it
        waitFor(() -> shownComment(screen).equals("on post 1"));
    }

    /**
     * Empty string while the adapter is missing or has no comments, so waitFor keeps polling.
     */
    private static String shownComment(ActivityController<CommentActivity> screen) {
        CommentAdapter adapter = screen.get().commentFragment.adapter;
        return adapter == null || adapter.commentItems.isEmpty() ? "" : adapter.commentItems.getFirst().mComment.getContent();
    }

    /** The author's page, from the avatar of their row, once its header shows. */
    private static ActivityController<DetailActivity> authorPage(RecentFragment recent, String intro) throws Exception {
        tap(row(recent, intro).avatarView);
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class,
                started(DetailActivity.class)).setup();
        // Position 0 of the page's list is the author header, which is null before it is bound.
        waitFor(() -> header(page) != null && header(page).followButton.isShown());
        return page;
    }

    /**
     * Null until position 0 of the page's list has a view holder.
     */
    private static UserPostDetailAdapter.UserInfoViewHolder header(ActivityController<DetailActivity> page) {
        return (UserPostDetailAdapter.UserInfoViewHolder) page.get().detailFragment.refreshLayout.getRecyclerView()
                .findViewHolderForAdapterPosition(0);
    }

    /** A row's menu hides the author's posts, and their row leaves the feed; taking them back from the shield list empties it. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void shieldingFromTheMenuTakesThePostOffTheFeed() throws Exception {
        String[] author = newUser();
        String[] reader = newUser();
        String intro = "shield ride " + System.nanoTime();
        publish(author[0], intro);
        logIn(reader);
        CommunityFragment community = openRecent();
        RecentFragment recent = community.recentFragment;
        waitFor(() -> row(recent, intro) != null);

        AndroidUtils.lastClickTime = 0;                  // past the double-tap guard
        Taps.tap(row(recent, intro).actionView);
        // The row's action view opens a popup; its shareView entry is the one that brings up
        // ShieldDialog.
        assertTrue(recent.adapter.sharePopup.popupWindow.isShowing());
        AndroidUtils.lastClickTime = 0;
        Taps.tap(recent.adapter.sharePopup.shareView);
        CommAlertDialog dialog = (CommAlertDialog) recent.getChildFragmentManager().findFragmentByTag("ShieldDialog");
        tap(dialog.positiveButton);
        // The row leaves the feed, and the server's latest list for the reader no longer holds the
        // post.
        waitFor(() -> row(recent, intro) == null);
        for (Post post : latest(reader[0])) {
            assertFalse(intro.equals(post.getIntro()));
        }

        // Taken back from the shield list off the reader's own page, which leaves that list empty.
        tap(community.avatarContainer);
        DetailActivity own = Robolectric.buildActivity(DetailActivity.class, started(DetailActivity.class)).setup().get();
        tap(own.detailFragment.getToolbarRightIv());
        // The toolbar's right icon opens a popup, and its item_action entry leads to the shield
        // list.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_action));
        ShieldListFragment shields = (ShieldListFragment) own.getSupportFragmentManager().findFragmentByTag("ShieldListFragment");
        // Row 0 of the shield list is the shielded author.
        waitFor(() -> shields.recyclerView.findViewHolderForAdapterPosition(0) instanceof UserContextListAdapter.FansViewHolder);
        tap(((UserContextListAdapter.FansViewHolder) shields.recyclerView.findViewHolderForAdapterPosition(0)).actionView);
        tap(((CommAlertDialog) shields.getChildFragmentManager().findFragmentByTag("CancelShieldDialog")).positiveButton);
        // Empty both in the adapter's data and in the laid-out rows.
        waitFor(() -> shields.adapter.getDataCount() == 0 && shields.recyclerView.getChildCount() == 0);
    }

    /** From the Community tab: the publish button, a picture from the album, publish, first in Recent. */
    @Test
    public void publishAPictureFromTheCommunityTab() throws Exception {
        String[] user = newUser();
        logIn(user);
        CommunityFragment community = openRecent();
        // The picture the album returns: 40 by 30 pixels, written as JPEG into the app's files
        // directory.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ride.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        tap(community.publishFab);
        CommunityFABDialogFragment sheet = (CommunityFABDialogFragment) community.getChildFragmentManager()
                .findFragmentByTag("CommunityFABDialogFragment");
        tap(sheet.getView().findViewById(R.id.dialog_choose_picture_album_tv));
        // The album answers with the picked picture.
        ShadowActivity host = shadowOf(home.get());
        // The sheet started the album for a result, and that request is answered with RESULT_OK
        // and the file's URI.
        Intent album = host.getNextStartedActivityForResult().intent;
        host.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        // Receiving the picture opened the publish screen.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, started(PublishActivity.class)).setup().get();
        String intro = "picture ride " + System.nanoTime();
        publish.publishFragment.contentEditText.setText(intro);
        tap(publish.publishFragment.getToolbarRightIv());
        // The newest post the server lists for the user must carry this intro.
        waitFor(() -> !latest(user[0]).isEmpty() && intro.equals(latest(user[0]).get(0).getIntro()));
        Post post = latest(user[0]).get(0);
        assertEquals(PostTypeEnum.PIC, post.getType());
        // The post's content records the picture's real size, 40 by 30.
        assertTrue(post.getContent(), post.getContent().contains("\"width\":40,\"height\":30"));

        home.resume();
        tap(community.recentTab);
        // Back on home, Recent is refreshed by hand, and the new post must lead the list.
        community.recentFragment.onPullRefresh();
        waitFor(() -> recent(community.recentFragment).size() > 0 && intro.equals(recent(community.recentFragment).get(0)));
    }

    /**
     * Intros of the adapter's posts, in list order.
     */
    private static List<String> recent(RecentFragment recent) {
        List<String> intros = new ArrayList<>();
        for (PostModel model : recent.adapter.postList) {
            intros.add(model.mPost.getIntro());
        }
        return intros;
    }

    /** The screen the last taps opened (home opens its one-time guides as well). */
    private static Intent started(Class<?> screen) {
        Intent intent;
        do {
            // Intents for other screens are taken off the queue and dropped, so a later call
            // cannot see them.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        // Fails when the queue ran out without an Intent for the wanted screen.
        assertTrue(screen.getSimpleName() + " not opened", intent != null);
        return intent;
    }

    private static PostItemDetailViewHolder row(RecentFragment recent, String intro) {
        // Scans only the rows that are laid out, so a post scrolled out of view, or a list not yet
        // made, gives null.
        for (int i = 0; recent.recyclerView != null && i < recent.recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recent.recyclerView.getChildViewHolder(recent.recyclerView.getChildAt(i));
            PostModel model = recent.adapter.getPostAt(holder.getAdapterPosition());
            // Rows of other holder types, or with no model at their position, are passed over.
            if (holder instanceof PostItemDetailViewHolder && model != null && intro.equals(model.mPost.getIntro())) {
                return (PostItemDetailViewHolder) holder;
            }
        }
        return null;
    }

    /**
     * The server's full copy of the post, read by id with the given token.
     */
    private static Post detail(String token, String tid) {
        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setToken(token);
        return request.setTopicId(tid).fetchPostDetail().blockingFirst().getData();
    }

    /** A tap as a user makes it: past the screens' double-tap guard. */
    private static void tap(View view) {
        // 600 ms of virtual time first, so tasks left due from the previous step have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The guard reads the wall clock, which the paused looper doesn't move.
        AndroidUtils.lastClickTime = 0;
        view.performClick();
        // Runs what the click posted before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishingWithoutAPictureIsRefused() throws Exception {
        String token = newUserToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class);
        // An empty picture list, so the screen has nothing but words to publish.
        intent.putExtra(PublishActivity.EXTRA_PUBLISH_LIST, new ArrayList<>());
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.publishFragment.contentEditText.setText("only words");
        // Calls the toolbar's publish handler directly instead of through a tap.
        activity.publishFragment.toolbarRightIvClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows up as the publish_hint toast.
        assertEquals(activity.getString(R.string.publish_hint), ShadowToast.getTextOfLatestToast());
        // And no post with those words reached the server.
        for (Post post : latest(token)) {
            assertFalse("only words".equals(post.getIntro()));
        }
    }
}
