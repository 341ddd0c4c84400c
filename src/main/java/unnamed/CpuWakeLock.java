package unnamed;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the CPU running while held (a partial wake lock). */
public class CpuWakeLock {
    private final PowerManager.WakeLock lock;

    public CpuWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "melvivan:riding_cpu");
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
