/*
 * Tests that a ride record and its GPS track are stored, read back and deleted through the
 * DatabaseManager singleton, opened on the Robolectric application. A record goes in either as
 * ContentValues or as a bean, and the id it gets names its track table, "gps_" followed by the id.
 * Track points are then written to and read from that table. Deleting through deleteGpsPointsFor
 * takes the record id and a user id, and both tests check that a user other than the owner removes
 * nothing. Each test opens the shared instance before making any other call on it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A ride record with its track stored, read back and deleted through DatabaseManager, as the history list does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RidingRecordDbTest {

    @Test
    public void recordAndTrackAreStoredReadBackAndDeletedOnlyByTheirOwner() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.openDatabase(RuntimeEnvironment.getApplication());

        ContentValues values = new ContentValues();
        values.put("user_id", "42");
        values.put("start_time", 1_700_000_000_000L);
        values.put("name", "Morning ride");
        values.put("distance", 1.5);
        values.put("riding_second", 300);
        values.put("calorie", 38.4f);
        values.put("activity_type", 1);
        // insertValues returns the new row id as a long; the test needs a positive id because the
        // track table name and every later lookup are built from it.
        long id = db.insertValues(values);
        assertTrue(id > 0);

        List<DBGPSBean> track = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DBGPSBean p = new DBGPSBean();
            p.lat = 31.23 + i * 0.001;
            p.lon = 121.47;
            p.distance = i * 0.5;
            p.riding_second = i * 100;
            p.timestamp = 1_700_000_000_000L + i * 100_000L;
            track.add(p);
        }
        // The point whose latitude and longitude are NaN is added last, so the three stored points
        // keep indexes 0 to 2 in the order they were built.
        DBGPSBean notDrawn = new DBGPSBean();
        notDrawn.lat = Double.NaN;
        notDrawn.lon = Double.NaN;
        track.add(notDrawn);
        db.insertGpsPoints(track, "gps_" + id);

        DBRidingRecordBean rec = db.getRecordById(id);
        assertEquals("Morning ride", rec.name);
        assertEquals(1.5, rec.distance, 0);
        assertEquals(300, rec.riding_second);
        assertEquals(38.4f, rec.calorie, 0.001f);
        assertEquals(1, rec.activityType);
        List<DBGPSBean> points = db.getGpsPoints("gps_" + id);
        // The point without a position is not stored.
        assertEquals(3, points.size());
        // The third point has i = 2, so its latitude is 31.23 + 2 × 0.001 = 31.232 and its
        // timestamp is 1_700_000_000_000 + 2 × 100_000 = 1_700_000_200_000.
        assertEquals(31.232, points.get(2).lat, 1e-9);
        assertEquals(1_700_000_200_000L, points.get(2).timestamp);
        // The track is kept in a table of its own, so the test checks for it by the table's name.
        assertTrue(db.hasGpsTable("gps_" + id));

        // Another user's delete leaves the record; the owner's removes it with its track.
        assertEquals(0, db.deleteGpsPointsFor(id, "7"));
        assertEquals("Morning ride", db.getRecordById(id).name);
        assertEquals(1, db.deleteGpsPointsFor(id, "42"));
        // After the owner's delete, both the record row and its track table are gone.
        assertNull(db.getRecordById(id));
        assertFalse(db.hasGpsTable("gps_" + id));
    }

    @Test
    public void recordWithoutThumbnailStoresNoneAndKeepsItsTrackOnAnotherUsersDelete() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.openDatabase(RuntimeEnvironment.getApplication());
        DBRidingRecordBean ride = new DBRidingRecordBean();
        ride.userId = "42";
        ride.name = "Evening ride";
        // insertRecord takes a bean with only the owner and the name set, and returns the id as an
        // int, unlike insertValues.
        int id = db.insertRecord(ride);
        assertTrue(id > 0);
        DBGPSBean p = new DBGPSBean();
        p.lat = 31.23;
        p.lon = 121.47;
        List<DBGPSBean> track = new ArrayList<>();
        track.add(p);
        db.insertGpsPoints(track, "gps_" + id);

        // No thumbnail yet, so none is stored and RecordManager still makes and uploads one.
        assertNull(db.getRecordById(id).thumb_url);
        // User 7 is not the owner 42, so the call reports 0 and the track table is still there
        // afterwards.
        assertEquals(0, db.deleteGpsPointsFor(id, "7"));
        assertTrue(db.hasGpsTable("gps_" + id));
    }
}
