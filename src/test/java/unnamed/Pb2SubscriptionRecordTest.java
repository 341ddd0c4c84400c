package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.melvivan.db.Pb2SubscriptionDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The Pika 2 subscription record as the local store keeps it (user, purchase token, device, the
 * verify / activate / bind steps) through the Room table, and the step the recovery resumes from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Pb2SubscriptionRecordTest {

    @Test
    public void recordKeepsItsStepsThroughTheTable() {
        Pb2SubscriptionDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                Pb2SubscriptionDatabase.class).allowMainThreadQueries().build();
        SubscriptionDao dao = db.getSubscriptionDao();
        Pb2SubscriptionRecord paid = new Pb2SubscriptionRecord("7", "token-1", "pb2-pro-monthly", 0L,
                "SN01", 1000L, null, "CODE9", 0L, true, true, false, false, 1000L);
        dao.insert(Pb2SubscriptionRecordKt.toEntity(paid));

        Pb2SubscriptionRecord read = Pb2SubscriptionRecordKt.toRecord(dao.findByUserAndToken("7", "token-1"));
        assertEquals("SN01", read.getPurchaseToken());
        assertEquals("CODE9", read.getActivationCode());
        // Verified by the server but not activated yet: recovery resumes with the stored code.
        assertTrue(read.isValid());
        assertFalse(read.isActivated());
        assertNull(read.getBoundDeviceId());
        assertNull(dao.findByUserAndToken("7", "token-2"));
        db.close();
    }
}
