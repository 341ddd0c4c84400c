/*
 * Connects a riding-record service and device sensor events to a weakly held view. Listeners
 * registered with RidingController and DeviceManager turn their callbacks into view calls. Service
 * binding, stopping a ride and content-provider writes run on a private HandlerThread, while view
 * updates reach the main looper through uiHandler, either as posted lambdas or as the two message
 * codes. Binder callbacks reach the presenter only through weak references. A callback id of -1
 * means "not registered", so the register and unregister methods can be called repeatedly;
 * onDestroy undoes the registrations and shuts down both handlers.
 */
package unnamed;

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

import java.lang.ref.WeakReference;

public class RidingPresenter <T extends RidingView> extends WeakViewPresenter<T> {

    /**
     * Used for preferences, the content resolver and broadcasts; it is final and set once in the
     * constructor.
     */
    public final Context context ;
    public AppLogger logger = new AppLogger("RidingPresenter");
    //callback id
    public int metaCallbackId = -1;
    /**
     * Both ids use -1 for "unregistered": registration only happens while an id is negative, and
     * unregistering resets it to -1. Note that metaCallbackId holds the id returned by
     * registerGpsCallback, and ridingDataCallbackId the id from registerMetaCallback.
     */
    public int ridingDataCallbackId = -1;

    /**
     * Bound to the main looper; onDestroy sets it to null, after which callers that check for null
     * skip their posts.
     */
    public Handler uiHandler;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    /**
     * Starts from RidingRecordManager's work state (true only for 1) and is then flipped by
     * pauseSport and resumeSport.
     */
    public boolean sportActive;

    /**
     * These start at -1 so the first sensor reading normally differs and reaches the view.
     * lastSpeed is shared by onDataReceived and onHRValueReceived.
     */
    public int lastSpeed = -1;
    public int lastDistance = -1;

    public RidingPresenter(Context context) {
        this.context = context;
        initComponents();
    }

    private void initComponents() {
        // All setup runs eagerly in the constructor, so each presenter owns a live thread until
        // releaseBackgroundThread runs from onDestroy.
        startBackgroundThread();
        createUiHandler();
        initSportState();
        registerWorkoutListener();
    }

    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("background");
        backgroundThread.start();
        // start() must come first, because getLooper waits for the started thread to create its
        // looper.
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private static final int MSG_TYPE_UPDATE_GPS = 100;
    /**
     * This code is sent by endRidingRecord and makes the view's onExitRequested run; it does not
     * refresh a time display.
     */
    private static final int MSG_TYPE_REFRESH_TIME = 200;

    public final void createUiHandler() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
    }

    /**
     * Runs on the main thread and checks the view again at delivery, because the view may have
     * detached after the message was queued.
     */
    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_TYPE_UPDATE_GPS:
                if(isViewAttached()) {
                    // The obj is the Integer boxed in sendGpsLevelMessage, unboxed here.
                    int gpsLevel = (int) msg.obj;
                    getView().onGpsStatusChanged(gpsLevel);
                }
                break;
            case MSG_TYPE_REFRESH_TIME:
                if (isViewAttached()) {
                    getView().onExitRequested();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取各端口模式的数据类型并更新页面
     */
    public void loadPortModes() {
        // Each mode is stored as a string and parsed; "2", "3" and "4" are used when nothing is
        // stored, and a non-numeric stored value makes parseInt throw NumberFormatException.
        int pageMode1 =
                Integer.parseInt(PreferenceUtils.getString(context, "PORT_MODE_PARAM_1_DATA_TYPE","2"));
        int pageMode2 =
                Integer.parseInt(PreferenceUtils.getString(context, "PORT_MODE_PARAM_2_DATA_TYPE","3"));
        int pageMode3 =
                Integer.parseInt(PreferenceUtils.getString(context, "PORT_MODE_PARAM_3_DATA_TYPE","4"));
        if(isViewAttached()) {
            getView().onParamTypesChanged(pageMode1, pageMode2, pageMode3);
        }
    }

    /**
     * 拉起骑行服务并开始初始化骑行数据
     */
    public void loadRidingData() {
        // The listener is added before metadata is read, so a service connection that happens
        // later still reaches onServiceReady.
        RidingController.getInstance().addListener(serviceListener);
        RidingMetaBean bean = RidingController.getInstance().getCurrentMetaData();
        if (null != bean) {
            logDebug("initRidingData ==" + bean.toString());
            if (isViewAttached()) {
                getView().onMetaUpdate(bean);
            }
        } else {
            //检测服务是否绑定，没有则绑定
            if (null != backgroundHandler) {
                // The posted task checks and binds the service on the background thread instead of
                // the caller's thread.
                backgroundHandler.post(() -> startRidingServiceIfNeeded());
            }
        }
    }

    public final void initSportState() {
        int workState = RidingRecordManager.getInstance().getWorkState();
        sportActive = (1 == workState);
    }

    public boolean isSportActive(){
        return sportActive;
    }

    public void scheduleRidingTick() {
        if (null != uiHandler) {
            // 1000 / 10 gives a 100 ms delay. It fires once, not repeatedly, and ends by asking
            // the view to finish.
            uiHandler.postDelayed(() -> onRidingTick(), 1000 / 10);
        }
    }

    public final void onRidingTick() {
        if (isViewAttached()) {
            getView().onFinishRequested();
        }
    }

    public void requestEndRiding() {
        if (null != backgroundHandler) {
            // stopRiding runs here on the background thread; only after it returns does
            // endRidingRecord send the exit message to the main thread.
            backgroundHandler.post(() -> endRidingRecord());
        }
    }

    public final void endRidingRecord() {
        long recordId = RidingController.getInstance().stopRiding();
        logDebug("endRiding====recordId=" + recordId);
        logger.error("endRiding  === record ==" + recordId);
        if (null != uiHandler) {
            uiHandler.sendEmptyMessage(MSG_TYPE_REFRESH_TIME);
        }
    }

    public final void startRidingServiceIfNeeded() {
        // Binding happens only when no metadata exists and isServiceRunning reports true; if the
        // service isn't running, nothing is done.
        boolean beanPresent = RidingController.getInstance().getCurrentMetaData() != null;
        if (!beanPresent) {
            boolean serviceAlive = RidingController.getInstance().isServiceRunning();
            if (serviceAlive) {
                logDebug("RidingMetaBean none startAnBindServiceRiding");
                RidingController.getInstance().bindService();
            }
        }
    }

    public final void pushRidingBean(RidingMetaBean bean) {
        if (null != bean) {
            if (isViewAttached()) {
                getView().onMetaUpdate(bean);
            }
        }
    }

    public final void updateWorkState(int workState) {
        // Writes the workState column through the provider's work URI with no selection;
        // pauseSport reaches it through postWorkState on the background thread.
        ContentValues values = new ContentValues();
        values.put("workState", workState);
        context.getContentResolver().update(WorkoutContentProvider.workUri, values,null,null);
    }

    public final void pushRidingBeanOnMain(RidingMetaBean bean){
        // On legacy versions the view is updated on the calling binder thread. Otherwise the
        // update is posted to the main thread.
        if(AppVersionUtil.isMainThread()){
            if (null != bean) {
                if (isViewAttached()) {
                    getView().onMetaUpdate(bean);
                }
            }
        }else{
            // Copying the field to a local lets the null check and the post use the same reference
            // even if onDestroy clears uiHandler in between.
            Handler handler = uiHandler;
            if (null != handler) {
                handler.post(() -> pushRidingBean(bean));
            }
        }
    }

    //骑行服务监听
    public final RidingStateListener serviceListener = new RidingStateListener() {
        @Override
        public void onServiceConnected() {
            logDebug("startAnBindServiceRiding onServiceConnected");
            // The post moves onServiceReady, with its registrations and view update, onto the main
            // thread.
            uiHandler.post(() -> onServiceReady());
        }

        @Override
        public void onServiceDisconnected() {
            // The ids are reset without unregistering, so the next onServiceReady registers new
            // callbacks.
            metaCallbackId = -1;
            ridingDataCallbackId = -1;
        }

        // Callbacks are registered only when the controller already has metadata; otherwise this
        // connection leaves everything unregistered.
        public final void onServiceReady() {
            RidingMetaBean bean = RidingController.getInstance().getCurrentMetaData();
            if (null != bean) {
                attachRidingDataCallback();
                registerMetaCallback();
                if (isViewAttached()) {
                    getView().onMetaUpdate(bean);
                }
            }
        }
    };

    public void detachRidingData() {
        unregisterRidingDataCallback();
    }

    public void resumeRidingData() {
        registerRidingDataCallback();
    }

    public RidingMetaBean getCurrentRidingBean() {
        return RidingController.getInstance().getCurrentMetaData();
    }

    /**
     * Writes work state 3 asynchronously through the background thread and sends the pause
     * broadcast right away, so the two are not ordered against each other.
     */
    public void pauseSport() {
        if (null != context) {
            sportActive = false;
            postWorkState(3);
            final Intent intent = new Intent("com.livallsports.pause.sport");
            context.sendBroadcast(intent);
        }
    }

    public final void registerWorkoutListener() {
        DeviceManager.getInstance().addStatusListener(workoutListener);
    }

    public final SessionListenerHost.SessionListener workoutListener =
            new SessionListenerHost.SessionListener() {
        @Override
        public void onDataReceived(int accuracy, int distance,int recordingTime) {
            // The accuracy argument is shown as heart rate. Because lastSpeed is shared with
            // onHRValueReceived, onHRValueReceived(0, 72) followed by onDataReceived(72, ...)
            // updates the view only once.
            if (lastSpeed != accuracy) {
                lastSpeed = accuracy;
                if(isViewAttached()) {
                    getView().updateHeartRate(accuracy);
                }
            }
        }
        @Override
        public void onDeviceDisconnected(int state) {
            // States 3 and 5 hide the heart-rate view and 4 hides the cadence view; any other
            // state is ignored.
            switch (state) {
                case 3:
                case 5:
                    if(isViewAttached()) {
                        getView().hideHeartRateView();
                    }
                    break;
                case 4:
                    if(isViewAttached()) {
                        getView().hideCadenceView();
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onHRValueReceived(int index, int speed) {
            if (lastSpeed != speed) {
                lastSpeed = speed;
                if (isViewAttached()) {
                    getView().updateHeartRate(speed);
                }
            }
        }
        @Override
        public void onCadenceValueReceived(int altitude, int distance) {
            // The cadence shown is the distance argument, and altitude is not used.
            if (lastDistance != distance) {
                lastDistance = distance;
                if (isViewAttached()) {
                    getView().updateCadence(distance);
                }
            }
        }
    };

    public void registerMetaCallback() {
        if (metaCallbackId < 0) {
            GpsLevelListener iCallback = new GpsLevelListener(this);
            metaCallbackId = RidingController.getInstance().registerGpsCallback(iCallback);
        }
    }

    public void attachRidingDataCallback() {
        registerRidingDataCallback();
    }

    public final void registerRidingDataCallback() {
        if (ridingDataCallbackId < 0) {
            RidingMetaListener iRidingMetaCallback = new RidingMetaListener(this);
            ridingDataCallbackId = RidingController.getInstance().registerMetaCallback(iRidingMetaCallback);
            logger.error("registerRidingDataCallback ==" + ridingDataCallbackId);
        }
    }

    /**
     * Holds the presenter weakly so a service keeping this binder stub does not keep the presenter
     * alive. If it is built with null, presenterRef stays null and every update is dropped.
     */
    public static class GpsLevelListener extends IGpsLevelCallback.Stub {
        public WeakReference<RidingPresenter> presenterRef;
        public GpsLevelListener(RidingPresenter presenter) {
            if (null != presenter) {
                presenterRef = new WeakReference<>(presenter);
            }
        }
        @Override
        public void onGpsUpdate(int level) {
            if (null != presenterRef) {
                RidingPresenter presenter = presenterRef.get();
                if (null != presenter) {
                    presenter.sendGpsLevelMessage(level);
                }
            }
        }
    }

    public final void sendGpsLevelMessage(int level) {
        // The view is checked here before queuing and again in handleUiMessage, because it can
        // detach before the message runs.
        if (isViewAttached() && null != uiHandler) {
            Message msg = Message.obtain();
            msg.what = MSG_TYPE_UPDATE_GPS;
            msg.obj = level;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The weak reference is taken even for a null presenter; get() then returns null and updates
     * are dropped.
     */
    public static final class RidingMetaListener extends IRidingMetaCallback.Stub {
        public WeakReference<RidingPresenter> presenterRef;

        public RidingMetaListener(RidingPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }
        @Override
        public void onRidingMetaUpdate(RidingMetaBean dataBean) {
            RidingPresenter presenter = presenterRef.get();
            if (null != presenter) {
                presenter.pushRidingBeanOnMain(dataBean);
            }
        }
    }

    public final void releaseBackgroundThread() {
        if (null != backgroundHandler) {
            // Pending tasks such as a queued endRidingRecord or updateWorkState are discarded
            // first; quitSafely then lets a task already running finish.
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler = null;
        }
        if (null != backgroundThread) {
            backgroundThread.quitSafely();
            // With both fields null, postWorkState, requestEndRiding and loadRidingData become
            // no-ops.
            backgroundThread = null;
        }
    }

    public final void detachRidingDataListener() {
        unregisterRidingDataCallback();
    }

    public final void unregisterWorkoutListener() {
        DeviceManager.getInstance().removeStatusListener(workoutListener);
    }

    public void unregisterMetaCallback() {
        if (metaCallbackId >= 0) {
            RidingController.getInstance().unregisterGpsCallback(metaCallbackId);
            metaCallbackId = -1;
        }
    }

    public void unregisterRidingDataCallback() {
        if (ridingDataCallbackId >= 0) {
            RidingController.getInstance().unregisterMetaCallback(ridingDataCallbackId);
            logger.error("unregisterRidingDataCallback ==" + ridingDataCallbackId);
            ridingDataCallbackId = -1;
        }
    }

    public final void postWorkState(int workState) {
        if (null != backgroundHandler) {
            backgroundHandler.post(() -> updateWorkState(workState));
        }
    }

    /**
     * Reads the current GPS level and passes it to the view synchronously on the calling thread,
     * with no ride-time refresh.
     */
    public void refreshRidingTime() {
        int ridingState = RidingController.getInstance().getCurrentGpsLevel();
        if (isViewAttached()) {
            getView().onGpsStatusChanged(ridingState);
        }
    }

    public void resumeSport(){
        if(null != context){
            sportActive = true;
            final Intent intent = new Intent("com.livallsports.continue.sport");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service listener is removed before the callbacks are unregistered. uiHandler's queue
        // is cleared next so no queued GPS or exit message reaches the view, and the background
        // thread is stopped last.
        RidingController.getInstance().removeListener(serviceListener);
        detachRidingDataListener();
        unregisterWorkoutListener();
        unregisterMetaCallback();
        if(null != uiHandler){
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        releaseBackgroundThread();
    }

    /**
     * The body is empty, so messages built for logDebug are discarded; only logger.error output is
     * recorded.
     */
    public final void logDebug(String string){
    }
}
