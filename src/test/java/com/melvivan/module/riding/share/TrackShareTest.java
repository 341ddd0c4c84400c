package com.melvivan.module.riding.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.riding.RideFixture;
import com.melvivan.module.riding.RidingTrackActivity;
import com.melvivan.widget.dialog.ShareDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * J13: a stored ride's track page opens the share screen, which makes the track poster and hands
 * it to the share dialog; a platform that isn't installed is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackShareTest {

    @Before
    public void setUp() {
        RideFixture.setUp();
    }

    @Test
    public void trackPosterGoesToTheShareDialogAndAMissingPlatformIsReported() throws Exception {
        RideFixture.logIn();
        long id = RideFixture.storeRide("Shared ride");
        // The history list opens the track (RidingRecordListFragment.openTrack).
        Intent track = new Intent(RuntimeEnvironment.getApplication(), RidingTrackActivity.class);
        track.putExtra("KEY_HISTORY_TRACK_RECORD_ID", id);
        ActivityController<RidingTrackActivity> trackPage = Robolectric.buildActivity(RidingTrackActivity.class, track).setup();
        View shareIcon = trackPage.get().findViewById(R.id.frag_riding_track_share_iv);
        Intent[] started = new Intent[1];
        RideFixture.waitFor(() -> {
            shareIcon.performClick();
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(TrackShareActivity.class.getName(), started[0].getComponent().getClassName());

        ActivityController<TrackShareActivity> share = Robolectric.buildActivity(TrackShareActivity.class, started[0]).setup();
        TrackShareFragment fragment = (TrackShareFragment) share.get().getSupportFragmentManager()
                .findFragmentByTag("TrackShareFragment");
        share.get().findViewById(R.id.top_bar_right_iv).performClick();
        ShareDialogFragment[] dialog = new ShareDialogFragment[1];
        RideFixture.waitFor(() -> (dialog[0] = (ShareDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("ShareDialogFragment")) != null);

        File poster = new File(fragment.sharePath);
        assertTrue(poster.length() > 0);
        assertTrue(BitmapFactory.decodeFile(poster.getPath()).getWidth() > 0);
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
}
