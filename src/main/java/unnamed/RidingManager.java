package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingBinder;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.location.log.RidingTrackLogger;
import com.melvivan.servers.RidingService;
import com.melvivan.utils.ProcessUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main process's side of the riding service: binds to RidingService, forwards the calls of the
 * screens to its binder and tells the state listeners when the connection comes and goes. Calls
 * made while no binder is held return "nothing" (null, -1 or 0).
 */
public class RidingManager {
    private static final String TAG = "RidingManager";
    private static final RidingManager INSTANCE = new RidingManager();

    private Context context;
    private volatile IRidingBinder binder;
    private boolean binding;
    private boolean startOnConnect;
    private final CopyOnWriteArrayList<RidingStateListener> stateListeners = new CopyOnWriteArrayList<>();

    private final IBinder.DeathRecipient deathRecipient = this::onBinderLost;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            binder = IRidingBinder.Stub.asInterface(service);
            try {
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                onBinderLost();
                return;
            }
            RidingTrackLogger.log(TAG, "onServiceConnected startOnConnect=" + startOnConnect);
            if (startOnConnect) {
                startOnConnect = false;
                startRecording();
            }
            for (RidingStateListener listener : stateListeners) {
                listener.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onBinderLost();
        }
    };

    public static RidingManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and binds again to a riding service that is still running. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (isServiceAlive()) {
            bindWorkoutService();
        }
    }

    public boolean isServiceAlive() {
        return context != null && ProcessUtil.isServiceRunning(context, RidingService.class.getName());
    }

    public boolean isRidingRecordRunning() {
        return isServiceAlive();
    }

    public boolean isServiceBound() {
        return binder != null;
    }

    /** Starts the riding service and binds to it. */
    public void startService() {
        if (context == null) return;
        RidingService.startRidingService(context, false);
        bindWorkoutService();
    }

    public synchronized boolean bindWorkoutService() {
        if (context == null) return false;
        if (binder != null || binding) return true;
        binding = context.bindService(new Intent(context, RidingService.class), connection, Context.BIND_AUTO_CREATE);
        return binding;
    }

    /** Starts (or resumes) recording; without a connection the service is started first. */
    public void startRecording() {
        IRidingBinder b = binder;
        if (b == null) {
            startOnConnect = true;
            startService();
            return;
        }
        try {
            b.startRiding();
        } catch (RemoteException e) {
            RidingTrackLogger.logError(TAG, "startRecording failed", e);
        }
    }

    /** Stops recording; returns the id of the finished record, or -1. */
    public long stopRecording() {
        IRidingBinder b = binder;
        if (b == null) return -1L;
        try {
            return b.stopRiding();
        } catch (RemoteException e) {
            RidingTrackLogger.logError(TAG, "stopRecording failed", e);
            return -1L;
        }
    }

    public long getRecordId() {
        IRidingBinder b = binder;
        if (b == null) return -1L;
        try {
            return b.getUnfinishedRecord();
        } catch (RemoteException e) {
            return -1L;
        }
    }

    public RidingMetaBean getRidingBean() {
        IRidingBinder b = binder;
        if (b == null) return null;
        try {
            return b.getCurrMetaData();
        } catch (RemoteException e) {
            return null;
        }
    }

    public boolean isBeanPresent() {
        return getRidingBean() != null;
    }

    /** The current GPS level of the ride, 0 without a connection. */
    public int getRidingState() {
        IRidingBinder b = binder;
        if (b == null) return 0;
        try {
            return b.getCurrGpsLevel();
        } catch (RemoteException e) {
            return 0;
        }
    }

    public void setStateListener(RidingStateListener listener) {
        registerStateListener(listener);
    }

    public void registerStateListener(RidingStateListener listener) {
        if (listener != null) stateListeners.addIfAbsent(listener);
    }

    public void addServiceListener(RidingStateListener listener) {
        registerStateListener(listener);
    }

    public void removeRidingStateListener(RidingStateListener listener) {
        stateListeners.remove(listener);
    }

    public void removeServiceListener(RidingStateListener listener) {
        stateListeners.remove(listener);
    }

    public int registerRidingMetaCallback(IRidingMetaCallback callback) {
        IRidingBinder b = binder;
        if (b == null) return -1;
        try {
            return b.registMetaCallback(callback);
        } catch (RemoteException e) {
            return -1;
        }
    }

    public int registerRidingDataCallback(IRidingMetaCallback callback) {
        return registerRidingMetaCallback(callback);
    }

    public void unregisterRidingMetaCallback(int id) {
        IRidingBinder b = binder;
        if (b == null || id < 0) return;
        try {
            b.unregistMetaCallback(id);
        } catch (RemoteException ignored) {
        }
    }

    public void unregisterRidingDataCallback(int id) {
        unregisterRidingMetaCallback(id);
    }

    public int registerGpsLevelCallback(IGpsLevelCallback callback) {
        IRidingBinder b = binder;
        if (b == null) return -1;
        try {
            return b.registGpsLevelCallback(callback);
        } catch (RemoteException e) {
            return -1;
        }
    }

    public int addMetaCallback(IGpsLevelCallback callback) {
        return registerGpsLevelCallback(callback);
    }

    public void unregisterGpsLevelCallback(int id) {
        IRidingBinder b = binder;
        if (b == null || id < 0) return;
        try {
            b.unregistGpsLevelCallback(id);
        } catch (RemoteException ignored) {
        }
    }

    public void unregisterMetaCallback(int id) {
        unregisterGpsLevelCallback(id);
    }

    /** Unbinds and forgets the listeners (the home screen calls this when it closes). */
    public synchronized void release() {
        stateListeners.clear();
        if (context != null && (binder != null || binding)) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
        }
        binder = null;
        binding = false;
    }

    private void onBinderLost() {
        binder = null;
        binding = false;
        RidingTrackLogger.log(TAG, "onServiceDisconnected");
        for (RidingStateListener listener : stateListeners) {
            listener.onServiceDisconnected();
        }
    }
}
