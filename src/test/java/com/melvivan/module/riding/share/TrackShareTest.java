package com.melvivan.module.riding.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.riding.RideFixture;
import com.melvivan.module.riding.RidingTrackActivity;
import com.melvivan.model.RecordPoint;
import com.melvivan.model.TrackInfo;
import com.melvivan.widget.dialog.ShareDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.map.PlainMap;
import unnamed.UserSessionManager;

/**
 * The share screen as a ride's track page opens it makes the track poster and hands
 * it to the share dialog; a platform that isn't installed is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackShareTest {

    @Before
    public void setUp() {
        RideFixture.setUp();
        // A new process: no track handed over yet.
        TrackInfoManager.getInstance().release();
    }

    /** A new process has no user loaded: the next test's login waits for its own app start to load one (RideFixture.logIn). */
    @After
    public void tearDown() {
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void trackPosterGoesToTheShareDialogAndAMissingPlatformIsReported() throws Exception {
        RideFixture.logIn();
        // The track page of a stored ride hands its track over (RidingTrackFragment: setTrackInfo)
        // and opens the share screen (openTrackShare); the hand-over is made here as it makes it.
        TrackInfo info = new TrackInfo();
        info.startTime = 1_700_000_000_000L;
        info.ridingTime = 300;
        info.distance = 1.5;
        info.avgSpeed = 18;
        for (int i = 0; i < 5; i++) {
            info.mRecordPoints.add(new RecordPoint(31.23 + i * 0.003, 121.47 + i * 0.002));
            info.mSpeeds.add(18f);
        }
        TrackInfoManager.getInstance().setTrackInfo(info);
        Activity trackPage = Robolectric.buildActivity(Activity.class).setup().get();
        TrackShareActivity.launch(trackPage, true);
        Intent started = shadowOf(trackPage).getNextStartedActivity();

        ActivityController<TrackShareActivity> share = Robolectric.buildActivity(TrackShareActivity.class, started).setup();
        TrackShareFragment fragment = (TrackShareFragment) share.get().getSupportFragmentManager()
                .findFragmentByTag("TrackShareFragment");
        share.get().findViewById(R.id.top_bar_right_iv).performClick();
        ShareDialogFragment[] dialog = new ShareDialogFragment[1];
        RideFixture.waitFor(() -> (dialog[0] = (ShareDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("ShareDialogFragment")) != null);

        File poster = new File(fragment.sharePath);
        assertTrue(poster.length() > 0);
        assertTrue(BitmapFactory.decodeFile(poster.getPath()).getWidth() > 0);
        // The poster is the preview frame's drawing (BitmapUtils.captureView): the ride's speed, time and distance over the preset background.
        Bitmap drawn = Bitmap.createBitmap(fragment.previewLayout.getWidth(), fragment.previewLayout.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(drawn);
        fragment.previewLayout.draw(canvas);
        assertTrue(shadowOf(drawn).getDescription().contains("drawable/share_bg"));
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        assertTrue(texts.containsAll(List.of("1.5", "00:05:00", "18.0")));
        assertEquals(fragment.sharePath, dialog[0].filePath);

        RecyclerView platforms = dialog[0].getView().findViewById(R.id.dialog_share_rv);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 1920);
        for (int i = 0; i < platforms.getChildCount(); i++) {
            View item = platforms.getChildAt(i);
            if (item.<android.widget.TextView>findViewById(R.id.item_dialog_share_name_tv).getText()
                    .toString().equals(share.get().getString(R.string.face_book))) {
                item.performClick();
            }
        }
        assertEquals(share.get().getString(R.string.not_installat_facebook), ShadowToast.getTextOfLatestToast());
    }

    /** The system share with text and no picture (ShareHelper.shareText from the app's context) opens the chooser with the text. */
    @Test
    public void textOnlySystemShareOpensTheChooser() throws Exception {
        RideFixture.logIn();
        TrackInfo info = new TrackInfo();
        info.mRecordPoints.add(new RecordPoint(31.23, 121.47));
        info.mSpeeds.add(18f);
        TrackInfoManager.getInstance().setTrackInfo(info);
        Activity trackPage = Robolectric.buildActivity(Activity.class).setup().get();
        TrackShareActivity.launch(trackPage, true);
        TrackShareActivity share = Robolectric.buildActivity(TrackShareActivity.class,
                shadowOf(trackPage).getNextStartedActivity()).setup().get();
        com.melvivan.model.ShareBean bean = new com.melvivan.model.ShareBean();
        bean.shareType = 0;
        bean.shareText = "Lake loop";
        share.onShareItemSelected(bean);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Lake loop", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The default (oversea) build on a phone's screen: a stored ride's track page shares its map, a picture with the route. */
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void mapShareMakesAPictureWithTheRoute() throws Exception {
        RideFixture.logIn();
        long id = RideFixture.storeRide("Lake loop");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RidingTrackActivity.class).putExtra("KEY_HISTORY_TRACK_RECORD_ID", id);
        Activity track = Robolectric.buildActivity(RidingTrackActivity.class, open).setup().get();
        RideFixture.waitFor(() -> TrackInfoManager.getInstance().getTrackInfo() != null
                && TrackInfoManager.getInstance().getTrackInfo().mRecordPoints.size() == 5);
        unnamed.AndroidUtils.lastClickTime = 0; // past the double-tap guard
        com.melvivan.Taps.tap(track.findViewById(R.id.frag_riding_track_share_iv));
        ActivityController<TrackShareActivity> share = Robolectric.buildActivity(TrackShareActivity.class,
                shadowOf(track).getNextStartedActivity()).setup();
        TrackShareFragment fragment = (TrackShareFragment) share.get().getSupportFragmentManager()
                .findFragmentByTag("TrackShareFragment");
        // The user scrolls to the map background (the last of the four) and picks it.
        fragment.bgRecyclerView.scrollToPosition(4);
        fragment.bgRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        fragment.bgRecyclerView.layout(0, 0, 1080, 1920);
        fragment.bgRecyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        PlainMap map = (PlainMap) ((GoogleRouteShare) fragment.routeShare).mapView.mapView.getChildAt(0);
        RideFixture.waitFor(() -> map.shapes().stream().anyMatch(s -> s.kind == PlainMap.LINE && s.points.size() == 5));

        // The share button asks the map for its picture (routeShare.setCallback(fragment)); here the picture is
        // taken as it hands it over: the fragment copies it with Bitmap.createBitmap, which Robolectric's
        // legacy graphics hands back uncopied (and the fragment then recycles).
        Bitmap[] picture = new Bitmap[1];
        fragment.routeShare.setCallback(bitmap -> picture[0] = bitmap);
        RideFixture.waitFor(() -> picture[0] != null);
        assertEquals(map.getWidth(), picture[0].getWidth());
        assertEquals(map.getHeight(), picture[0].getHeight());
        // The camera frames the route: its ends lie inside the picture, across most of its height.
        List<double[]> route = map.shapes().stream().filter(s -> s.kind == PlainMap.LINE).findFirst().get().points;
        float[] start = map.toScreen(route.get(0)[0], route.get(0)[1]), end = map.toScreen(route.get(4)[0], route.get(4)[1]);
        for (float[] p : new float[][]{start, end}) {
            assertTrue(p[0] >= 0 && p[0] < picture[0].getWidth() && p[1] >= 0 && p[1] < picture[0].getHeight());
        }
        assertTrue(start[1] - end[1] > picture[0].getHeight() / 2f);
        // The picture is the map's drawing: the route's line from its start (Robolectric's graphics list what was drawn).
        assertTrue(shadowOf(picture[0]).getDescription().contains("Path [Point(" + start[0] + "," + start[1]));
    }
}
