/*
 * Replays a three-point ride through AMapWrapper.trackPlayback on a MapView built from the
 * Robolectric application. The playback callback writes onStart and onFinish into a list. After
 * five seconds of virtual time on the main looper, the list must hold exactly start and then
 * finish, with nothing before, between or after them.
 */
package com.melvivan.map.gaode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import com.amap.api.maps.MapView;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A stored ride replayed on the AMap map, as the track screen does: start marker pops in, the trail runs, end marker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMapWrapperTest {

    @Test
    public void trackPlaybackReportsStartThenFinish() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        AMapWrapper map = new AMapWrapper(mapView);
        List<String> events = new ArrayList<>();
        // Each callback only appends its name, so the final list shows both the order of the calls
        // and how many there were.
        MapWrapper.TrackPlaybackCallback callback = new MapWrapper.TrackPlaybackCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        LatLng[] ride = {new LatLng(30.0, 120.0), new LatLng(30.001, 120.001), new LatLng(30.002, 120.003)};
        // The resource ids, widths, flag and green-yellow-red colour list are passed as given; the
        // test checks only the order of the callbacks.
        map.trackPlayback(android.R.drawable.star_on, android.R.drawable.star_on, android.R.drawable.star_off, 6f, true,
                Arrays.asList(Color.GREEN, Color.YELLOW, Color.RED), 1f, callback, ride);

        // Five seconds of virtual time must cover the whole replay of the three points; if
        // playback ran longer, finish would be missing and the assertion would fail.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("start", "finish"), events);
    }
}
