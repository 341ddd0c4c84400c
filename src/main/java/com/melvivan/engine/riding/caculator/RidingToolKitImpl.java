/*
 * Holds the client side of the connection to RidingService: it starts and binds the service, keeps
 * the IRidingBinder once connected, and forwards riding calls and callback registrations across
 * it. Most forwarding methods check mBinder first. They return -1, false or null, or do nothing,
 * when the service is not connected or the remote call fails. Binder death and
 * stopAndUnbindServiceRiding both clear the binder and the connection. Registered
 * ServiceBindCallbacks hear about connect and binder death. An unfinished-record request made
 * before connection is held and answered in onServiceConnected.
 */
package com.melvivan.engine.riding.caculator;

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
import com.melvivan.aidl.riding.IRidingStatusCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.application.ElnetroApp;
import unnamed.AppSettings;
import com.melvivan.servers.RidingService;
import com.melvivan.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

class RidingToolKitImpl {
    private IRidingBinder mBinder;
    private Context mContext;
    private ServiceConnection mConn;
    private IUnfinishedCallback mCallback;
    /**
     * Holds the result of bindService and is cleared on binder death or unbind. mBinder, not this
     * flag, decides whether calls go through.
     */
    private boolean isConnected=false;
    private boolean initializingBindService = false;
    /**
     * cause myBinder host the other process so you should check the connection
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Runs when the service's binder dies. The link is removed and mBinder cleared, so
            // later calls take the not-connected path. The connection is unbound and nulled, so
            // the next startAnBindServiceRiding creates a fresh one.
            if (mBinder != null) {
                mBinder.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mBinder = null;
            }
            if (mContext != null && mConn != null) {
                try {
                    mContext.unbindService(mConn);
                    isConnected=false;
                    mConn = null;
                } catch (Exception e) {
                }
            }
            // Listeners hear onBinderDied even when there was no connection left to unbind.
            notifyServiceBind(false);
            collectionLog("binderDied=========");
        }
    };
    private List<ServiceBindCallback> mServiceBindCallbacks;

    void initRidingToolKitImpl(Context context) {
        // Only the first context is kept; later calls with another context change nothing.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    int registRidingMetaCallback(IRidingMetaCallback callback) {
        // -1 comes back both when the service is not bound and when the remote call fails, so
        // callers cannot tell the two apart.
        if (mBinder == null) return -1;
        try {
            return mBinder.registMetaCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    void unregistRidingMetaCallback(int token) {
        if (mBinder == null) return;
        try {
            mBinder.unregistMetaCallback(token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    int registGpsLevelCallback(IGpsLevelCallback callback) {
        if (mBinder == null) return -1;
        try {
            return mBinder.registGpsLevelCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    void unregistGpsLevelCallback(int token) {
        if (mBinder == null) return;
        try {
            mBinder.unregistGpsLevelCallback(token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    int registRidingStatusChangeCallback(IRidingStatusCallback callback) {
        if (mBinder == null) return -1;
        try {
            return mBinder.registRidingStatusChangeCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    void unregistRidingStatusChangeCallback(int token) {
        if (mBinder == null) return;
        try {
            mBinder.unregistRidingStatusChangeCallback(token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void getUnfinishedRecord(IUnfinishedCallback callback) {
        // Only one request can wait. A second call before the service connects replaces the first
        // callback, which is then never called. If the remote call throws, mCallback stays set and
        // is answered on the next connection.
        mCallback = callback;
        if (mBinder == null) {
            startAnBindServiceRiding();
        } else {
            try {
                long recordId = mBinder.getUnfinishedRecord();
                mCallback.onUnfinishedCallback(recordId);
                mCallback = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    boolean isRidingRecordRunning() {
        // Checks by class name whether RidingService is running, which is separate from whether
        // this object holds a binder.
        return ProcessUtil.isServiceRunning(mContext, RidingService.class.getName());
    }

    boolean startRidingRecord() {
        // Reading mBinder once into a local means a binderDied that clears the field between the
        // check and the call cannot cause a NullPointerException here. The event is logged only
        // after startRiding returns without throwing.
        IRidingBinder binder = mBinder;
        if (binder != null) {
            try {
                binder.startRiding();
                AppSettings.logEvent(ElnetroApp.sContext, "StartRiding");
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @return recordId
     */
    long stopRidingRecord() {
        // Returns -1 when not bound or when the remote call fails.
        if (mBinder != null) {
            try {
                return mBinder.stopRiding();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            Log.e("ERROR","AA");
        }
        return -1;
    }

    void continueRidingRecord() {
        if (mBinder != null) {
            try {
                mBinder.continueRiding();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    int getCurrGpsLevel() {
        if (mBinder != null) {
            try {
                return mBinder.getCurrGpsLevel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    RidingMetaBean getCurrMetaData() {
        if (mBinder != null) {
            try {
                return mBinder.getCurrMetaData();
            } catch (RemoteException e) {
                e.printStackTrace();
                collectionLog("getMetaData error=" + e.getMessage());
                AppSettings.reportError(mContext,"getMetaData error=" + e.getMessage());
                return null;
            }
        }else{
            collectionLog("mBinder=null="+(mConn == null)+": isConnected="+isConnected);
        }
        return null;
    }

    /**
     * start service and bind service
     */
    void startAnBindServiceRiding() {
        // initializingBindService is set only when bindService succeeds, and stays true until
        // onServiceConnected or stopAndUnbindServiceRiding clears it.
        if (initializingBindService || mContext == null) return;
        Intent intent = new Intent(mContext, RidingService.class);
        // Binding happens only when no binder is held, but the service is started on every call
        // that passes the guard. It is therefore both started and bound, and it keeps running
        // after an unbind until stopService.
        if (mBinder == null) {
            mConn = new RidingServiceConnection();
            isConnected=mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
            if(!isConnected){
                collectionLog("BindServiceRiding fail");
            }
            initializingBindService = isConnected;
        }
        // On Android O and later the service is started with startForegroundService, which
        // requires the service to call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);//O支持
        } else {
            mContext.startService(intent);
        }
    }

    void stopAndUnbindServiceRiding() {
        // Does nothing unless the service reports itself running. The death link is removed before
        // unbinding, so a later death of the service does not run binderDied.
        // initializingBindService is cleared so the next start can bind again.
        if (isRidingRecordRunning()) {
            if (mConn != null && isConnected) {
                isConnected=false;
                if (mBinder != null) {
                    mBinder.asBinder().unlinkToDeath(mDeathRecipient, 0);
                    mBinder = null;
                }
                mContext.unbindService(mConn);
                mConn = null;
            }
            initializingBindService = false;
            Intent intent = new Intent(mContext, RidingService.class);
            mContext.stopService(intent);
        }
    }

    void registerServiceBindCallback(ServiceBindCallback callback) {
        // The list is created on first use, and a callback already in it, compared by equals, is
        // not added again.
        if (mServiceBindCallbacks == null) {
            mServiceBindCallbacks = new ArrayList<>(3);
        }
        if (!mServiceBindCallbacks.contains(callback)) {
            mServiceBindCallbacks.add(callback);
        }
    }

    void unregisterServiceBindCallback(ServiceBindCallback callback) {
        if (mServiceBindCallbacks != null) {
            mServiceBindCallbacks.remove(callback);
        }
    }

    boolean workoutServiceBind() {
        return mBinder != null;
    }

    private void notifyServiceBind(boolean isBind) {
        // true calls onServiceConnected on each listener; false calls onBinderDied.
        if (mServiceBindCallbacks != null && mServiceBindCallbacks.size() > 0) {
            for (ServiceBindCallback cb : mServiceBindCallbacks) {
                if (isBind) {
                    cb.onServiceConnected();
                } else {
                    cb.onBinderDied();
                }
            }
        }
    }

    private void collectionLog(String msg) {
    }

    private final class RidingServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Ignored if a binder is already held, so a repeated connection callback does not
            // relink or renotify.
            if (mBinder == null) {
                isConnected=true;
                mBinder = IRidingBinder.Stub.asInterface(service);
                initializingBindService = false;
                try {
                    // The death link is set and the listeners are notified before a pending
                    // unfinished-record request is answered.
                    mBinder.asBinder().linkToDeath(mDeathRecipient, 0);
                    notifyServiceBind(true);
                    // The unfinished record is fetched on every connection, even with no request
                    // waiting; its id goes only to a held callback.
                    long recordId = mBinder.getUnfinishedRecord();
                    if (mCallback != null) {
                        mCallback.onUnfinishedCallback(recordId);
                        mCallback = null;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            collectionLog("onServiceDisconnected=========");
        }
    }
}
