package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * A partial wake lock that FunService holds while a fence is set and the app is in the background.
 */
public class WakeLockHelper {
    public final PowerManager.WakeLock wakeLock;

    public WakeLockHelper(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "elnetro:FunService");
        wakeLock.setReferenceCounted(false);
    }

    public void setHeld(boolean held) {
        if (held) {
            if (!wakeLock.isHeld()) wakeLock.acquire();
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
