/*
 * Connects a riding display view to the riding engine and the paired sensors, pushing heart rate,
 * cadence, GPS level and riding metadata to the attached view on the main thread. The constructor
 * starts a background HandlerThread and a main-looper Handler, reads the workout state and
 * registers the device listener; the view then calls initRidingData, initGpsLevel and initParams
 * to fill itself. Binder callbacks reach the presenter only through weak references and are
 * tracked by integer tokens, where -1 means not registered. Database writes, stopping the record
 * and binding the service run on the background handler, and detachView removes every registration
 * and stops both handlers.
 */
package com.melvivan.module.riding.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.engine.device.DeviceManager;
import com.melvivan.engine.device.DeviceStatusEvent;
import com.melvivan.engine.riding.WorkoutManager;
import com.melvivan.engine.riding.caculator.RidingToolKit;
import com.melvivan.engine.riding.caculator.ServiceBindCallback;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 路书页面显示相关
 */

public class RidingDisplayPresenter<T extends IRidingDisplayView> extends BasePresenter<T> {
    /**
     * TAG is a compile-time constant, so using it here before its declaration still gives the
     * logger the tag string.
     */
    protected LogUtils log = new LogUtils(TAG);

    private static final String TAG = "RidingPresenter";
    private final Context mContext;

    /**
     * Message codes used by setGpsLevel and endRiding, and read back in handMsg on the main
     * looper.
     */
    private static final int UPDATE_GPS_WHAT = 100;
    private static final int END_RIDING_WHAT = 200;

    /**
     * True only when the workout state read at construction is 1; after that pauseRiding and
     * continueRiding change it locally.
     */
    private boolean isRiding;
    protected Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Tokens returned by RidingToolKit registration; -1 means nothing is registered, which makes
     * the register methods do nothing when called twice and the unregister methods do nothing when
     * called before registering.
     */
    private int mGpsLevelCallbackToken = -1;
    private int mMetaCallbackToken = -1;

    /**
     * Last values shown, used to skip redundant redraws; starting at -1 means the first real
     * reading always reaches the view, e.g. readings 72, 72, 75 cause two view updates.
     */
    private int heartVal = -1;
    private int cadenceVal = -1;

    /**
     * Package-private and set to null by stopBackgroundHandler, so every post to it is guarded by
     * a null check.
     */
    Handler mBackgroundHandler;

    /**
     * Listener registered with DeviceManager in init and removed in detachView; each callback
     * touches the view only while it is attached.
     */
    private final DeviceStatusEvent.DefaultEvent mDefaultEvent = new DeviceStatusEvent.DefaultEvent() {
        @Override
        public void onHRValueReceived(int deviceType, int hrValue) {
            if (heartVal != hrValue) {//不相同的心率值时才刷新
                heartVal = hrValue;
                if (isViewAttached())
                    getAttachView().showHRValue(heartVal);
            }
        }

        // Shares heartVal with onHRValueReceived, so a value already shown through either path is
        // not redrawn; br and hrv are ignored.
        @Override
        public void onDataReceived(int hr, int br, int hrv) {
            if (heartVal != hr) {//不相同的心率值时才刷新
                heartVal = hr;
                if (isViewAttached())
                    getAttachView().showHRValue(heartVal);
            }
        }

        @Override
        public void onDeviceDisconnected(int deviceType) {
            // Other device types change no layout, and the cached heartVal and cadenceVal are not
            // reset on disconnect.
            switch (deviceType) {
                case 3:
                case 5:
                    if (isViewAttached())//隐藏心率布局
                        getAttachView().hideHrLayout();
                    break;
                case 4:
                    if (isViewAttached())//隐藏踏频布局
                        getAttachView().hideCadenceLayout();
                    break;
            }
        }

        @Override
        public void onCadenceValueReceived(int deviceType, int cadValue) {
            if (cadenceVal != cadValue) {//不相同的踏频值时才刷新
                cadenceVal = cadValue;
                if (isViewAttached()) getAttachView().showCadenceValue(cadenceVal);
            }
        }
    };
    /**
     * Reacts to the riding service binding: on connection it shows data and registers callbacks,
     * on binder death it forgets the tokens.
     */
    private final ServiceBindCallback mServiceBindCallback = new ServiceBindCallback() {
        @Override
        public void onBinderDied() {
            // Tokens issued by a dead service are meaningless, so they are reset so that the next
            // register call registers again with the new service.
            mGpsLevelCallbackToken = -1;
            mMetaCallbackToken = -1;
        }

        @Override
        public void onServiceConnected() {
            collectionLog("startAnBindServiceRiding onServiceConnected");
            // Runs on the main-looper handler; metadata exists only once the service is bound, so
            // the meta and GPS callbacks are registered only when it is non-null.
            mHandler.post(() -> {
                RidingMetaBean metaBean = RidingToolKit.getInstance().getCurrMetaData();
                if (null != metaBean) {
                    registerRidingBroadcastReceiver();
                    registerGpsSignalCallback();
                    if (isViewAttached())
                        getAttachView().updateRidingData(metaBean);
                }
            });
        }
    };

    /**
     * init runs here, so both handlers exist before any public method can post to them.
     */
    public RidingDisplayPresenter(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * Gives the presenter its own looper for database and service work off the main thread.
     */
    private void initBackgroundHandler() {
        mHandlerThread = new HandlerThread("background");
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Pending posts are dropped and the field cleared before the thread quits, so later guarded
     * posts are skipped rather than queued on a dead looper; quitSafely still lets messages
     * already due run.
     */
    private void stopBackgroundHandler() {
        if (null != mBackgroundHandler) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (null != mHandlerThread) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    /**
     * Both handlers are created first because registered callbacks may post to them, and the
     * workout state is read before the view can query isRiding.
     */
    private void init() {
        initBackgroundHandler();
        initHandler();
        initRidingStatus();//启动路书开始有可能是暂停状态
        registerDeviceStatusListener();
    }

    private void registerDeviceStatusListener() {
        DeviceManager.getInstance().registerDeviceStatusEvent(mDefaultEvent);
    }

    private void unregisterDeviceStatusListener() {
        DeviceManager.getInstance().unregisterDeviceStatusEvent(mDefaultEvent);
    }

    /**
     * 初始化各栏参数
     */
    public void initParams() {
        // Each slot reads a string preference and parses it to an int, defaulting to 2, 3 and 4; a
        // non-numeric stored value makes parseInt throw NumberFormatException.
        int param_1 = Integer.parseInt(SharePreferenceUtils.getValueFromSP(mContext, "PORT_MODE_PARAM_1_DATA_TYPE", "2"));
        int param_2 = Integer.parseInt(SharePreferenceUtils.getValueFromSP(mContext, "PORT_MODE_PARAM_2_DATA_TYPE", "3"));
        int param_3 = Integer.parseInt(SharePreferenceUtils.getValueFromSP(mContext, "PORT_MODE_PARAM_3_DATA_TYPE", "4"));
        if (isViewAttached())
            getAttachView().updateDisplayParams(param_1, param_2, param_3);
    }


    /**
     * 初始化GPS信号
     */
    public void initGpsLevel() {
        // A one-time read; later changes arrive through GpsLevelCallback once
        // registerGpsSignalCallback has run.
        int level = RidingToolKit.getInstance().getCurrGpsLevel();
        if (isViewAttached()) getAttachView().updateGpsSignal(level);
    }

    /**
     * 初始化路书数据
     */
    public void initRidingData() {
        // The bind callback is registered before reading metadata, so if the service connects
        // later onServiceConnected still fills the view.
        RidingToolKit.getInstance().registServiceBindCallback(mServiceBindCallback);
        RidingMetaBean metaBean = RidingToolKit.getInstance().getCurrMetaData();
        if (null != metaBean) {
            collectionLog("initRidingData ==" + metaBean.toString());
            if (isViewAttached())
                getAttachView().updateRidingData(metaBean);
        } else {
            // No metadata yet: on the background thread the service is started and bound only if
            // it is not bound and a record is running; if it is already bound, or no record is
            // running, nothing happens.
            if (null != mBackgroundHandler) {
                mBackgroundHandler.post(() -> {
                    boolean bind = RidingToolKit.getInstance().workoutServiceBind();
                    if (!bind && RidingToolKit.getInstance().isRidingRecordRunning()) {
                        collectionLog("RidingMetaBean none startAnBindServiceRiding");
                        RidingToolKit.getInstance().startAnBindServiceRiding();
                    }
                });
            }
        }
    }


    /**
     * May return null until the riding service has produced metadata.
     */
    public RidingMetaBean getCurrRidingData() {
        return RidingToolKit.getInstance().getCurrMetaData();
    }

    private void initHandler() {
        // Bound to the main looper so handMsg and the delayed finish touch the view on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handMsg(msg);
            }
        };
    }

    private void handMsg(Message msg) {
        switch (msg.what) {
            case UPDATE_GPS_WHAT:
                if (isViewAttached())
                    getAttachView().updateGpsSignal((int) msg.obj);
                break;
            case END_RIDING_WHAT:
                if (isViewAttached()) getAttachView().endRidingAction();
                break;
        }
    }

    private void initRidingStatus() {
        int workState = WorkoutManager.getInstance().getWorkoutState();
        // Any state other than 1 counts as not riding.
        isRiding = 1 == workState;
    }


    public boolean isRiding() {
        return isRiding;
    }

    /**
     * 路书广播
     */
    public void registerRidingBroadcastReceiver() {
        // Despite the method name, this registers the binder metadata callback, not a broadcast
        // receiver.
        registerRidingDataCallback();
    }

    private void unregisterBroadcastReceiver() {
        unregisterRidingDataCallback();
    }

    /**
     * Metadata arrives on a binder thread, so the update is sent to the main thread unless already
     * on it; null metadata is dropped.
     */
    private void notifyRidingData(final RidingMetaBean ridingData) {
        if (AppUtils.isMainThread()) {
            if (null != ridingData && isViewAttached())
                getAttachView().updateRidingData(ridingData);
        } else {
            AppExecutor.getInstance().getMainThread().execute(() -> {
                if (null != ridingData && isViewAttached())
                    getAttachView().updateRidingData(ridingData);
            });
        }
    }

    /**
     * The token guard keeps repeated onResume calls from registering more than one callback.
     */
    private void registerRidingDataCallback() {
        if (mMetaCallbackToken < 0) {
            RidingDataCallback ridingDataCallback = new RidingDataCallback(this);
            mMetaCallbackToken = RidingToolKit.getInstance().registerRidingMetaCallback(ridingDataCallback);
            log.e("registerRidingDataCallback ==" + mMetaCallbackToken);
        }
    }

    /**
     * Resetting the token lets a later registerRidingDataCallback register again.
     */
    public void unregisterRidingDataCallback() {
        if (mMetaCallbackToken >= 0) {
            RidingToolKit.getInstance().unregisterRidingMetaCallback(mMetaCallbackToken);
            log.e("unregisterRidingDataCallback ==" + mMetaCallbackToken);
            mMetaCallbackToken = -1;
        }
    }

    /**
     * The view is finished 100 ms later on the main handler; nothing is scheduled once detachView
     * has cleared mHandler.
     */
    public void delayFinish() {
        if (null != mHandler)
            mHandler.postDelayed(() -> {
                if (isViewAttached()) getAttachView().finishPage();
            }, 100);
    }

    public void registerGpsSignalCallback() {
        if (mGpsLevelCallbackToken < 0) {
            GpsLevelCallback levelCallback = new GpsLevelCallback(this);
            mGpsLevelCallbackToken = RidingToolKit.getInstance().registGpsLevelCallback(levelCallback);
        }
    }

    public void unregisterGpsCallback() {
        if (mGpsLevelCallbackToken >= 0) {
            RidingToolKit.getInstance().unregistGpsLevelCallback(mGpsLevelCallbackToken);
            mGpsLevelCallbackToken = -1;
        }
    }

    /**
     * Sets the local flag, writes state 3 to the workout provider on the background thread, then
     * broadcasts the pause action; with a null context nothing changes.
     */
    public void pauseRiding() {//暂停路书
        if (mContext != null) {
            isRiding = false;
            updateWorkoutState(3);//这里数据库状态修改下
            mContext.sendBroadcast(new Intent("com.livallsports.pause.sport"));
        }
    }

    //更新运动状态
    private void updateWorkoutState(int state) {
        // The update has no selection, so every row behind workUri gets the new workState.
        if (null != mBackgroundHandler)
            mBackgroundHandler.post(() -> {
                ContentValues cv = new ContentValues();
                cv.put("workState", state);
                mContext.getContentResolver().update(WorkoutContentProvider.workUri, cv, null, null);
            });
    }

    /**
     * Unlike pauseRiding, this writes no state to the provider; it only flips the flag and
     * broadcasts the continue action.
     */
    public void continueRiding() {//继续路书
        if (mContext != null) {
            isRiding = true;
            mContext.sendBroadcast(new Intent("com.livallsports.continue.sport"));
        }
    }

    /**
     * On the background thread the record is stopped before the service is stopped and unbound,
     * and only then is END_RIDING_WHAT sent so the view's endRidingAction runs on the main thread.
     */
    public void endRiding() {
        if (null != mBackgroundHandler)
            mBackgroundHandler.post(() -> {
                long record = RidingToolKit.getInstance().stopRidingRecord();
                collectionLog("endRiding====recordId=" + record);
                log.e("endRiding  === record ==" + record);
                RidingToolKit.getInstance().stopAndUnbindServiceRiding();
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(END_RIDING_WHAT);
                }
            });
    }

    /**
     * Called from a binder thread; the level is boxed into a pooled Message so the view update
     * happens in handMsg on the main looper.
     */
    private void setGpsLevel(int level) {
        if (isViewAttached()) {
            if (null != mHandler) {
                Message msg = Message.obtain();
                msg.what = UPDATE_GPS_WHAT;
                msg.obj = level;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Holds the presenter weakly so the binder stub does not keep it alive; ref stays null when
     * built with a null presenter, and updates are then ignored.
     */
    private static class GpsLevelCallback extends IGpsLevelCallback.Stub {
        private WeakReference<RidingDisplayPresenter> ref;

        GpsLevelCallback(RidingDisplayPresenter presenter) {
            if (null != presenter)
                this.ref = new WeakReference<>(presenter);
        }

        @Override
        public void onGpsUpdate(int level) {
            if (null == ref) return;
            RidingDisplayPresenter presenter = ref.get();
            if (null == presenter) return;
            presenter.setGpsLevel(level);
        }
    }

    /**
     * 路书广播的回调
     */
    private static final class RidingDataCallback extends IRidingMetaCallback.Stub {
        /**
         * Weak reference for the same reason as GpsLevelCallback; updates after the presenter is
         * collected are dropped.
         */
        private WeakReference<RidingDisplayPresenter> mDisplayPresenterWeakReference;

        RidingDataCallback(RidingDisplayPresenter metaPresenter) {
            mDisplayPresenterWeakReference = new WeakReference<>(metaPresenter);
        }

        @Override
        public void onRidingMetaUpdate(RidingMetaBean meta) {
            // Invoked on a binder thread; notifyRidingData moves the view update to the main
            // thread.
            RidingDisplayPresenter metaPresenter = mDisplayPresenterWeakReference.get();
            if (null != metaPresenter) {
                metaPresenter.notifyRidingData(meta);
            }
        }
    }

    /**
     * The metadata callback follows page visibility, while the GPS callback and device listener
     * stay registered until detachView.
     */
    public void onResume() {
        registerRidingDataCallback();
    }


    public void onPause() {
        unregisterRidingDataCallback();
    }

    /**
     * The bind callback is removed first so a late service connection cannot register callbacks
     * again, and the main handler queue is cleared before the background thread is stopped.
     */
    @Override
    public void detachView() {
        super.detachView();
        RidingToolKit.getInstance().unregistServiceBindCallback(mServiceBindCallback);
        unregisterBroadcastReceiver();
        unregisterDeviceStatusListener();
        unregisterGpsCallback();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        stopBackgroundHandler();
    }

    private void collectionLog(String msg) {
    }
}
