package com.melvivan.engine.riding.caculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.application.ElnetroApp;
import com.melvivan.db.DBManager;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.utils.JavaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A ride recorded by the calculator on simulated fixes, stored through the ride content provider
 * and read back as the track screen reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RidingDataCaculatorTest.App.class)
public class RidingDataCaculatorTest {

    public static class App extends ElnetroApp {
        @Override
        public void onAppForeground() {
        }

        @Override
        public void onAppBackground() {
        }
    }

    private static final double LAT = 31.2300, LON = 121.4700, STEP = 0.0002;
    private long time = 1_700_000_000_000L;

    private Location fix(double lat, float speed, float accuracy) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(LON);
        l.setSpeed(speed);
        l.setAccuracy(accuracy);
        l.setAltitude(12);
        l.setTime(time += 5000);
        return l;
    }

    @Test
    public void rideKeepsDistanceTimeSpeedCaloriesAndPointsAcrossAPause() {
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        RidingDataCaculator calc = new RidingDataCaculator();
        calc.initRidingDataCaculator(ctx);
        calc.reset();

        assertNull("no fix is counted before a record exists", calc.caculator(fix(LAT, 4, 5), 2));
        long id = calc.insertRidingRecord();
        assertTrue(id > 0);
        assertEquals(1, calc.getWorkoutState());

        // The first fix only sets the start point.
        RidingMetaBean first = calc.caculator(fix(LAT, 4, 5), 2);
        assertTrue(Double.isNaN(first.lat));
        assertEquals(0, first.distance, 0);
        double lat = LAT;
        for (int i = 0; i < 6; i++) {
            calc.caculator(fix(lat += STEP, 4, 5), 2);
        }
        double step = JavaUtils.calculateLineDistance(LAT, LON, LAT + STEP, LON);
        // Standing still (speed below 0.25 m/s) and a point under 10 m away add nothing.
        RidingMetaBean still = calc.caculator(fix(lat, 0, 5), 2);
        assertEquals(0, still.speed, 0);
        assertTrue(Double.isNaN(still.lat));
        RidingMetaBean near = calc.caculator(fix(lat + STEP / 4, 4, 5), 2);
        assertEquals(6 * step / 1000, near.distance, 1e-6);

        // After a pause the next point is measured from the last kept one.
        calc.pauseAction();
        RidingMetaBean resumed = calc.caculator(fix(lat += 5 * STEP, 4, 5), 2);
        assertEquals(11 * step / 1000, resumed.distance, 1e-4);
        assertEquals(31.2, resumed.lat, 0.1);
        calc.caculator(fix(lat += STEP, 4, 5), 2);
        // A drifting fix (poor accuracy, no GPS level) counts time but no distance.
        RidingMetaBean drift = calc.caculator(fix(lat + 10 * STEP, 4, 60), 0);
        double meters = 12 * step;
        assertEquals(meters / 1000, drift.distance, 1e-4);
        // Every fix but the standstill counts one second; a dropped one reports the time before it.
        assertEquals(10, drift.second);

        long stopped = calc.stopCaculator();
        assertEquals(id, stopped);
        assertEquals(-1, calc.getWorkoutState());

        DBRidingRecordBean rec = DBManager.getInstance().selectRidingRecordTable(id);
        assertNotNull(rec);
        assertEquals(meters / 1000, rec.distance, 1e-4);
        // The record was last written at the last kept point (10 riding seconds then).
        assertEquals(10, rec.riding_second);
        assertEquals(meters / 10 * 3.6, rec.speed_ava, 0.01);
        assertEquals(4 * 3.6, rec.speed_max, 0.01);
        // 0.08 * (km/h / 10) * 0.89 * 60 kg * minutes.
        assertEquals(0.08 * (meters / 10 * 0.36) * 0.89 * 60 * 10 / 60, rec.calorie, 0.01);
        List<DBGPSBean> points = DBManager.getInstance().selectGPSTable("gps_" + id);
        assertEquals(8, points.size());
        assertEquals(meters / 1000, points.get(7).distance, 1e-4);

        // A ride of 0.2 km or less is dropped when it stops.
        calc.reset();
        long shortId = calc.insertRidingRecord();
        lat = LAT;
        for (int i = 0; i < 4; i++) {
            calc.caculator(fix(lat += STEP, 4, 5), 2);
        }
        calc.stopCaculator();
        assertNull(DBManager.getInstance().selectRidingRecordTable(shortId));
        assertNotNull(DBManager.getInstance().selectRidingRecordTable(id));

        // A ride taken up again by a new calculator (the service restarted) keeps averaging
        // cadence and heart rate over the points it stored before.
        calc.reset();
        long resumedId = calc.insertRidingRecord();
        calc.updateDataValue(100, 80, 0, 0);
        lat = LAT;
        for (int i = 0; i < 4; i++) {
            calc.caculator(fix(lat += STEP, 4, 5), 2);
        }
        RidingDataCaculator restarted = new RidingDataCaculator();
        restarted.initRidingDataCaculator(ctx);
        restarted.initPreRecordUnfinished();
        restarted.updateDataValue(140, 120, 0, 0);
        restarted.caculator(fix(lat += STEP, 4, 5), 2);
        restarted.caculator(fix(lat += STEP, 4, 5), 2);
        // Three kept points at 80 rpm and 100 bpm, then one at 120 rpm and 140 bpm.
        rec = DBManager.getInstance().selectRidingRecordTable(resumedId);
        assertEquals(90, rec.avgCircle);
        assertEquals(110, rec.avgHeartRate);
    }

    @Test
    public void anAltitudeJumpOnTheSecondFixIsReplacedByTheFirst() {
        AltitudeFixed filter = new AltitudeFixed();
        filter.filterAltitude(fix(LAT, 4, 5));
        // 5 s later the GPS reports 83 m more: a jump, so the fix keeps the first altitude.
        Location jump = fix(LAT + STEP, 4, 5);
        jump.setAltitude(95);
        filter.filterAltitude(jump);
        assertEquals(12, jump.getAltitude(), 0);
    }
}
