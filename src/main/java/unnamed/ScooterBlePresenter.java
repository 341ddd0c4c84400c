package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.elnetro.ble.ScanResultData;
import com.melvivan.model.ScooterData;
import com.melvivan.module.device.scooter.ScManager;

/**
 * Scans for the scooter (device type 6) and connects to it, for ScooterFragment, which is told
 * through UploadCallback: onCancel3 shows the scan dialog, onRetry closes it, onClear shows
 * "not found", onFinish the connecting dialog, onPause2Reset "connect failed", onRetryAll "not
 * connected", onReset "BLE not supported". The same logic as
 * com.melvivan.module.device.presenter.ScooterPresenter, under the names the fragment calls.
 * Dialogs run on the main thread and connection setup on its own HandlerThread, which detach
 * quits.
 */
public class ScooterBlePresenter extends WeakViewPresenter<UploadCallback>
        implements ScanResultListener {
    /** Scan timeout of 10 s: the scan stops and the not-found dialog shows. */
    private static final int SCAN_PERIOD = 10000;
    private static final int SCAN_WHAT = 100;
    private static final int CONNECT_FAIL_WHAT = 200;
    private static final int DEVICE_TYPE = 6;

    private final Context mContext;
    private BleClient mBleClient;
    private ScooterData temp;
    private final BleScanFilter mScanFilter = new BleScanFilter(this);
    private volatile boolean mScan;
    private boolean isConnecting;
    private boolean mInitFailed;

    private final Handler mUiHandle;
    private final Handler mBgHandler;
    private final HandlerThread mHandlerThread;

    public ScooterBlePresenter(Context context) {
        mContext = context.getApplicationContext();
        mHandlerThread = new HandlerThread("scooter thread");
        mHandlerThread.start();
        mBgHandler = new Handler(mHandlerThread.getLooper());
        mUiHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SCAN_WHAT:
                        stopScan();
                        if (isViewAttached()) {
                            getView().onRetry();
                            getView().onClear();
                        }
                        break;
                    case CONNECT_FAIL_WHAT:
                        if (isViewAttached()) {
                            getView().onPause2Reset();
                        }
                        break;
                }
            }
        };
        mBleClient = BleClient.getInstance();
        try {
            mBleClient.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            mInitFailed = true;
            if (isViewAttached()) {
                getView().onReset();
            }
        }
    }

    public void attach(UploadCallback view) {
        attachView(view);
        if (mInitFailed && isViewAttached()) {
            getView().onReset();
        }
    }

    /** Drops pending timeouts and posts, so no dialog appears afterwards, and quits the thread. */
    public void detach() {
        stopScan();
        mScanFilter.release();
        detachView();
        mUiHandle.removeCallbacksAndMessages(null);
        mBgHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
    }

    /** Starts a scan; with no scooter known the scan dialog shows, else "not connected". */
    public void startScan() {
        isConnecting = false;
        if (!mScan) {
            mScan = true;
            mBleClient.addPairingListener(mScanFilter);
            if (!mBleClient.startPairingScan()) {
                mScan = false;
                mUiHandle.post(() -> {
                    if (isViewAttached()) {
                        getView().onClear();
                    }
                });
            } else if (ScManager.getInstance().getScooter() == null) {
                mUiHandle.removeMessages(SCAN_WHAT);
                mUiHandle.sendEmptyMessageDelayed(SCAN_WHAT, SCAN_PERIOD);
                if (isViewAttached()) {
                    getView().onCancel3();
                }
            } else if (isViewAttached()) {
                getView().onRetryAll();
            }
        }
    }

    public void stopScan() {
        if (mScan) {
            mScan = false;
            mUiHandle.removeMessages(SCAN_WHAT);
            mBleClient.isPairingSupported();
        }
    }

    public boolean isScanning() {
        return mScan;
    }

    /** The first scooter result above -80 dBm stops the scan and is connected to, with a 30 s timeout. */
    @Override
    public void onScanResult(ScanResultData data) {
        if (data.deviceType != DEVICE_TYPE || data.rssi <= -80) {
            return;
        }
        stopScan();
        mBgHandler.post(() -> {
            if (isConnecting) {
                return;
            }
            mUiHandle.post(() -> {
                if (isViewAttached()) {
                    getView().onFinish();
                }
            });
            mUiHandle.sendEmptyMessageDelayed(CONNECT_FAIL_WHAT, 30_000);
            temp = new ScooterData();
            temp.deviceType = DEVICE_TYPE;
            temp.macAddress = data.address;
            temp.deviceName = data.deviceName;
            isConnecting = true;
            ScManager.getInstance().connect(temp);
        });
    }

    /** Connects again to the scooter of the failed attempt, restarting the 30 s timeout. */
    public void reconnect() {
        if (temp != null) {
            mUiHandle.post(() -> {
                if (isViewAttached()) {
                    getView().onFinish();
                }
            });
            mUiHandle.removeMessages(CONNECT_FAIL_WHAT);
            mUiHandle.sendEmptyMessageDelayed(CONNECT_FAIL_WHAT, 30_000);
            mBleClient.connect(temp.macAddress, DEVICE_TYPE, false, false);
        }
    }

    /** The connection is up: the connect timeout is cancelled. */
    public void onConnected() {
        if (temp != null) {
            temp.isConn = true;
            mUiHandle.removeMessages(CONNECT_FAIL_WHAT);
            temp = null;
        }
    }

    /** The user gave up after a failed connect: the scooter link is closed. */
    public void cancelConnect() {
        mUiHandle.removeMessages(CONNECT_FAIL_WHAT);
        mBleClient.unbindByType(DEVICE_TYPE);
    }
}
