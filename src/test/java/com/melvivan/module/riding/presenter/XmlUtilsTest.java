/*
 * Builds a ride book with summary fields and two track points, writes it to a GPX file with
 * XmlUtils.createRoadBookGpx, and parses that file back with parseRoadBookXml. The test then
 * checks that the summary values and the second point's fields come back unchanged. It runs under
 * a subclassed application whose foreground and background hooks do nothing.
 */
package com.melvivan.module.riding.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.RidingBookBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** A ride written as its GPX file and read back, as upload and download of a record do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XmlUtilsTest.App.class)
public class XmlUtilsTest {

    /**
     * Test application: the two lifecycle callbacks are overridden with empty bodies, so going to
     * the foreground or background runs nothing.
     */
    public static class App extends ElnetroApp {
        @Override
        public void onAppForeground() {
        }

        @Override
        public void onAppBackground() {
        }
    }

    @Test
    public void rideGpxKeepsSummaryAndTrackPoints() throws Exception {
        RidingBookBean book = new RidingBookBean();
        book.setName("Evening ride");
        book.setDistance("12.5");
        book.type = "ride";
        book.timeConsuming = 3600;
        book.timePause = 300;
        book.avgSpeed = 13.6f;
        book.maxSpeed = 31.2f;
        book.mapType = 2;
        book.times = 1;
        book.startWorkoutTime = "2026-12-17T10:00:00Z";
        List<RidingBookBean.GpxRidingData> points = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            RidingBookBean.GpxRidingData p = new RidingBookBean.GpxRidingData();
            // The latitude is built by string concatenation: i = 1 gives "31.230001", which the
            // read-back check compares as an exact string.
            p.setPoints(new RidingBookBean.MyLatLng("31.23000" + i, "121.470000"));
            p.setEle("12");
            // Point times are one second apart, built the same way from i.
            p.setTime("2026-12-17T10:00:0" + i + "Z");
            p.distance = 0.5 * i;
            p.hr = 120 + i;
            p.cad = 80;
            p.speed = 4.5f;
            points.add(p);
        }
        book.setRidingdatas(points);

        // Returns the path of the written file; assertNotNull fails the test if nothing was
        // written.
        String path = XmlUtils.createRoadBookGpx("ride_1.gpx", book);
        assertNotNull(path);
        RidingBookBean read;
        try (InputStream in = new FileInputStream(path)) {
            read = XmlUtils.parseRoadBookXml(in);
        }
        assertEquals("Evening ride", read.getName());
        assertEquals("ride", read.type);
        assertEquals("12.5", read.getDistance());
        assertEquals(3600, read.timeConsuming);
        assertEquals(300, read.timePause);
        // A delta of 0 requires the float to come back exactly.
        assertEquals(31.2f, read.maxSpeed, 0);
        assertEquals(2, read.mapType);
        assertEquals(2, read.getRidingdatas().size());
        // The second point is the one checked, because its values all depend on i = 1: distance
        // 0.5 and hr 121.
        RidingBookBean.GpxRidingData last = read.getRidingdatas().get(1);
        assertEquals("31.230001", last.getPoints().getLat());
        assertEquals("2026-12-17T10:00:01Z", last.getTime());
        assertEquals(0.5, last.distance, 0);
        assertEquals(121, last.hr);
        assertEquals(4.5f, last.speed, 0);
    }
}
