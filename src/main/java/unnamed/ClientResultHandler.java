package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

/**
 * Delivers location results on the handler's looper. The one-argument constructor binds to the
 * calling thread's looper.
 */
public final class ClientResultHandler extends Handler {
    public LocationListener listener;

    public ClientResultHandler(LocationListener paramLocationListener) {
        this.listener = paramLocationListener;
    }

    public ClientResultHandler(Looper paramLooper, LocationListener paramLocationListener) {
        super(paramLooper);
        this.listener = paramLocationListener;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        // Only message 1 is handled; every other message is ignored. Failures from the cast or the
        // listener are logged, so they never reach the looper thread.
        if (1 == paramMessage.what) {
            try {
                if (this.listener != null) this.listener.onLocation((Inner_3dMap_location) paramMessage.obj);
            } catch (Throwable localThrowable) {
                LogUtils.error(localThrowable, "ClientResultHandler", "RESULT_LOCATION_FINISH");
            }
        }
    }
}
