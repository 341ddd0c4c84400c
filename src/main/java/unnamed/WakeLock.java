package unnamed;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the screen on (dimmed) during a ride while held. */
public class WakeLock {
    private final PowerManager.WakeLock lock;

    @SuppressWarnings("deprecation")
    public WakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        lock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "melvivan:riding_screen");
    }

    public void setReferenceCounted(boolean counted) {
        lock.setReferenceCounted(counted);
    }

    /** Acquires on true; on false releases once if held. */
    public void setHeld(boolean held) {
        if (held) {
            lock.acquire();
        } else if (lock.isHeld()) {
            lock.release();
        }
    }
}
