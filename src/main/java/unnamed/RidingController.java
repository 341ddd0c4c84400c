/*
 * A process-wide singleton that binds to RidingService and forwards ride commands and callback
 * registration over the IRidingBinder proxy. init must supply a context before bindService is
 * called. bindService starts the service and creates a ServiceConnectionImpl. On connection, that
 * sets binder, answers any pending unfinished-record request, links the death recipient and
 * notifies listeners. Each command reads the shared binder field and returns -1, false or null
 * while binder is null or when the remote call throws. stopAndUnbind ends the service, release
 * only drops the binding, and binder death clears the state and notifies listeners.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingBinder;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.application.ElnetroApp;
import com.melvivan.location.log.RidingTrackLogger;
import com.melvivan.servers.RidingService;
import com.melvivan.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行控制
 */
public class RidingController {
  private static final RidingController INSTANCE = new RidingController();

  public static RidingController getInstance() {
    return INSTANCE;
  }

  /**
   * This proxy is null until onServiceConnected runs, and again after binder death, release or
   * stopAndUnbind.
   */
  public IRidingBinder binder;
  public boolean connected;
  public Context context;
  public ServiceConnection serviceConnection;
  /**
   * Set once a bind has been requested, and cleared on connection, release or stopAndUnbind; while
   * it is set, bindService returns early.
   */
  public boolean bound;
  public List<RidingStateListener> trackListeners;
  /**
   * Holds a pending request for the unfinished record id; it is answered at most once and then
   * cleared.
   */
  public UnfinishedRecordIdListener unfinishedListener;

  // binder断开连接监听
  public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
    @Override public void binderDied() {
      if (binder != null) {
        // With the proxy dropped, every command falls back to its sentinel until a new connection
        // arrives.
        binder.asBinder().unlinkToDeath(deathRecipient, 0);
        binder = null;
      }

      if (context != null && serviceConnection != null) {
        // Failures from unbindService are swallowed, and connected and serviceConnection then keep
        // their old values.
        try {
          context.unbindService(serviceConnection);
          connected = false;
          serviceConnection = null;
        } catch (Exception e) {
        }
      }
      RidingTrackLogger.log("RidingToolKitImpl", "binderDied, riding service binder lost");
      notifyListeners(false);
      logMessage("binderDied=========");
    }
  };

  public void init(Context context) {
    // Only the first call stores the context, and it stores the application context so no Activity
    // is held; later calls are ignored.
    if (this.context == null) {
      this.context = context.getApplicationContext();
      RidingTrackLogger.log("RidingToolKitImpl", "initRidingToolKitImpl");
    }
  }

  /** 获取当前GPS信号等级 */
  public int getCurrentGpsLevel() {
    if (binder != null) {
      try {
        return binder.getCurrGpsLevel();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    // -1 means there is no binder or the remote call failed; it is not a GPS level.
    return -1;
  }

  public RidingMetaBean getCurrentMetaData() {
    if (binder != null) {
      try {
        return binder.getCurrMetaData();
      } catch (RemoteException e) {
        e.printStackTrace();
        logMessage("getMetaData error=" + e.getMessage());
        AppSettings.reportError(context, "getMetaData error=" + e.getMessage());
      }
    } else {
      logMessage("mBinder=null="
          + (serviceConnection == null)
          + ": isConnected="
          + connected);
    }
    return null;
  }

  /**
   * 将未完成记录的id交给listener，binder未就绪时先绑定服务
   */
  public void getUnfinishedRecord(UnfinishedRecordIdListener listener) {
    // The listener is stored before the binder check, so onServiceConnected can answer it once a
    // bind started here completes.
    unfinishedListener = listener;
    if (binder == null) {
      RidingTrackLogger.log("RidingToolKitImpl", "getUnfinishedRecord binder=null, start bind service");
      bindService();
    } else {
      try {
        long unfinishedRecordId = binder.getUnfinishedRecord();
        RidingTrackLogger.log("RidingToolKitImpl",
            "getUnfinishedRecord binder recordId=" + unfinishedRecordId);
        unfinishedListener.onProgress(unfinishedRecordId);
        // The listener is cleared after delivery so a later connection does not call it again. On
        // RemoteException it stays set.
        unfinishedListener = null;
      } catch (RemoteException e) {
        e.printStackTrace();
        RidingTrackLogger.logError("RidingToolKitImpl", "getUnfinishedRecord failed", e);
      }
    }
  }

  public boolean startRecord() {
    if (binder != null) {
      try {
        RidingTrackLogger.log("RidingToolKitImpl", "startRidingRecord binder ready");
        binder.startRiding();
        AppSettings.logEvent(ElnetroApp.appContext, "StartRiding");
        return true;
      } catch (RemoteException e) {
        e.printStackTrace();
        RidingTrackLogger.logError("RidingToolKitImpl", "startRidingRecord failed", e);
      }
    }

    RidingTrackLogger.log("RidingToolKitImpl", "startRidingRecord failed, binder=null");
    return false;
  }

  public void continueRecord() {
    if (binder != null) {
      try {
        RidingTrackLogger.log("RidingToolKitImpl", "continueRidingRecord binder ready");
        binder.continueRiding();
      } catch (RemoteException e) {
        e.printStackTrace();
        RidingTrackLogger.logError("RidingToolKitImpl", "continueRidingRecord failed", e);
      }
    } else {
      RidingTrackLogger.log("RidingToolKitImpl", "continueRidingRecord failed, binder=null");
    }
  }

  public long stopRiding() {
    if (binder != null) {
      try {
        RidingTrackLogger.log("RidingToolKitImpl", "stopRidingRecord binder ready");
        return binder.stopRiding();
      } catch (RemoteException e) {
        e.printStackTrace();
        RidingTrackLogger.logError("RidingToolKitImpl", "stopRidingRecord failed", e);
      }
    } else {
      Log.e("ERROR", "AA");
    }
    RidingTrackLogger.log("RidingToolKitImpl", "stopRidingRecord failed, binder=null");
    return -1;
  }

  /**
   * Returns -1 when unbound or when the call fails; otherwise it returns the service's id, which
   * unregisterGpsCallback takes.
   */
  public int registerGpsCallback(IGpsLevelCallback callback) {
    if (binder == null) {
      return -1;
    }
    try {
      return binder.registGpsLevelCallback(callback);
    } catch (RemoteException e) {
      e.printStackTrace();
      return -1;
    }
  }

  public void unregisterGpsCallback(int id) {
    if (binder == null) {
      return;
    }
    try {
      binder.unregistGpsLevelCallback(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public int registerMetaCallback(IRidingMetaCallback callback) {
    if (binder == null) {
      return -1;
    }
    try {
      return binder.registMetaCallback(callback);
    } catch (RemoteException e) {
      e.printStackTrace();
      return -1;
    }
  }

  public void unregisterMetaCallback(int id) {
    if (binder == null) {
      return;
    }
    try {
      binder.unregistMetaCallback(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * 启动RidingService
   */
  public void bindService() {
    // bound stays set even when bindService returned false, so later calls return here until
    // release or stopAndUnbind clears it.
    if (bound || context == null) {
      RidingTrackLogger.log("RidingToolKitImpl",
          "startAnBindServiceRiding ignore, initializing="
              + bound
              + ", contextNull="
              + (context == null));
      return;
    }
    if (!RidingService.canStartServiceByPermission(context)) {
      RidingTrackLogger.log("RidingToolKitImpl", "startAnBindServiceRiding blocked by permission");
      return;
    }

    final Intent intent = new Intent(context, RidingService.class);

    // A new connection is made only while no binder exists; the service start below runs in either
    // case.
    if (binder == null) {
      serviceConnection = new ServiceConnectionImpl();
      connected = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      RidingTrackLogger.log("RidingToolKitImpl", "bindService result=" + connected);
      if (!connected) {
        logMessage("BindServiceRiding fail");
      }
      bound = true;
    }
    final int sdk = Build.VERSION.SDK_INT;
    RidingTrackLogger.log("RidingToolKitImpl", "start service, sdk=" + sdk);
    // On Android O and later, the service must be started with startForegroundService, and it must
    // then call startForeground promptly.
    if (sdk >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }
  }

  public void stopAndUnbind() {
    RidingTrackLogger.log("RidingToolKitImpl",
        "stopAndUnbindServiceRiding isServiceRunning="
            + isServiceRunning()
            + ", isConnected="
            + connected
            + ", binderNull="
            + (binder == null));
    // When the process lookup reports the service as not running, nothing is unbound or stopped.
    if (isServiceRunning()) {
      if (serviceConnection != null && connected) {
        connected = false;
        if (binder != null) {
          // Unlinking first keeps this deliberate shutdown from also running binderDied.
          binder.asBinder().unlinkToDeath(deathRecipient, 0);
          binder = null;
        }
        context.unbindService(serviceConnection);
        serviceConnection = null;
      }
      bound = false;
      final Intent intent = new Intent(context, RidingService.class);
      context.stopService(intent);
    }
  }

  /** Unbinds and leaves the service running (a ride goes on in its own process). */
  public void release() {
    if (binder != null) {
      binder.asBinder().unlinkToDeath(deathRecipient, 0);
      binder = null;
    }
    if (serviceConnection != null && connected) {
      context.unbindService(serviceConnection);
    }
    // These fields reset even when no unbind happened, so the next bindService builds a fresh
    // connection.
    serviceConnection = null;
    connected = false;
    bound = false;
  }

  public void addListener(RidingStateListener listener) {
    // The list is created lazily, and contains skips a listener already added, as compared by
    // equals.
    if (trackListeners == null) {
      trackListeners = new ArrayList<>(3);
    }
    if (!trackListeners.contains(listener)) {
      trackListeners.add(listener);
    }
  }

  public void removeListener(RidingStateListener listener) {
    if (trackListeners != null) {
      trackListeners.remove(listener);
    }
  }

  public boolean isBound() {
    // This reflects whether the binder proxy is present, not the bound field, which only marks a
    // bind in progress.
    return binder != null;
  }

  public boolean isServiceRunning() {
    return ProcessUtil.isServiceRunning(context, "com.melvivan.servers.RidingService");
  }

  private void notifyListeners(boolean isConnected) {
    if (trackListeners != null && trackListeners.size() > 0) {
      // Listeners must not add or remove listeners inside these callbacks, or the ArrayList
      // iterator throws ConcurrentModificationException.
      for (RidingStateListener l : trackListeners) {
        if (isConnected) {
          l.onServiceConnected();
        } else {
          l.onServiceDisconnected();
        }
      }
    }
  }

  private void logMessage(String msg) {
  }

  public final class ServiceConnectionImpl implements ServiceConnection {

    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      RidingTrackLogger.log("RidingToolKitImpl", "onServiceConnected name=" + name);
      // A connection that arrives while a binder already exists is ignored.
      if (binder == null) {
        connected = true;
        binder = IRidingBinder.Stub.asInterface(service);
        // A connection ends the bind-in-progress state, which lets bindService run again.
        bound = false;
        try {
          long unfinishedId = binder.getUnfinishedRecord();
          RidingTrackLogger.log("RidingToolKitImpl", "onServiceConnected unfinishedRecordId=" + unfinishedId);
          if (unfinishedListener != null) {
            unfinishedListener.onProgress(unfinishedId);
            unfinishedListener = null;
          }
          // If a remote call above throws, the death recipient is not linked and listeners are not
          // told, even though binder stays set.
          binder.asBinder().linkToDeath(deathRecipient, 0);
          notifyListeners(true);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      // This is only logged; binder stays set until binderDied, release or stopAndUnbind clears
      // it.
      RidingTrackLogger.log("RidingToolKitImpl", "onServiceDisconnected name=" + name);
      logMessage("onServiceDisconnected=========");
    }
  }
}
