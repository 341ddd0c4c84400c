/*
 * Runs the scan-and-connect flow for one scooter on behalf of an attached IScooterView. startScan
 * asks BleClient to scan and arms a ten-second timeout on the UI handler. onFilterResult accepts a
 * nearby device of this presenter's type, stops the scan and moves connection setup onto a private
 * HandlerThread. That setup records the device in ScManager, shows the connecting dialog and arms
 * a 30-second connect timeout. connectAgain and connected re-arm or cancel that timeout.
 * detachView clears both handlers and quits the thread.
 */
package com.melvivan.module.device.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.ScanResultData;
import com.elnetro.ble.scan.ElnetroScanFilter;
import com.elnetro.ble.scan.ScanEvents;
import com.melvivan.model.ScooterData;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.presenter.BasePresenter;

public class ScooterPresenter extends BasePresenter<IScooterView> implements ScanEvents.ScanFilterCallbacks {
    /**
     * Scan timeout in milliseconds: a SCAN_WHAT message sent this long after the scan dialog opens
     * stops the scan and reports failure, unless stopScan removes it first.
     */
    private static final int SCAN_PERIOD = 10000;
    private static final int SCAN_WHAT = 100;
    private static final int CONNECT_FAIL_WHAT = 200;

    private Context mContext;
    private BleClient mBleClient;
    /**
     * Device of the current connection attempt, kept so connectAgain can retry the same address;
     * connected clears it.
     */
    private ScooterData temp;
    private ElnetroScanFilter mElnetroScanFilter;
    /**
     * True from a successful start request until stopScan; it keeps startScan from starting twice
     * and stopScan from stopping twice.
     */
    private volatile boolean mScan;
    /**
     * Set when a connection attempt begins on the background thread and cleared by startScan;
     * while it is true, further filter hits start no new connect.
     */
    private boolean isConnecting;

    private final Handler mUiHandle;
    private final Handler mBgHandler; //background thread handler
    private final HandlerThread mHandlerThread;

    public ScooterPresenter(Context context) {
        mContext = context.getApplicationContext();
        mHandlerThread = new HandlerThread("scooter thread");
        mHandlerThread.start(); //another background thread
        mBgHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBgThreadMsg(msg);
            }
        };
        // The no-argument Handler binds to the looper of the constructing thread, so the presenter
        // must be created on a thread that has one; dialogs and timeouts run there.
        mUiHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Scan timeout fired with no accepted device, so the scan is stopped and the
                    // scan dialog is replaced by the failure dialog.
                    case SCAN_WHAT:
                        stopScan();
                        if (isViewAttached()) {
                            getAttachView().dismissScanDialog();
                            getAttachView().showScanFailDialog();
                        }
                        break;
                    // Connect timeout fired: 30 seconds passed since the last attempt and
                    // connected did not remove this message.
                    case CONNECT_FAIL_WHAT:
                        if (isViewAttached()) {
                            getAttachView().showConnectFailDialog();
                        }
                        break;
                }
            }
        };
        initBle();
    }

    private void handleBgThreadMsg(Message msg) {

    }

    private void initBle() {
        mBleClient = BleClient.getInstance();
        mElnetroScanFilter = new ElnetroScanFilter(this);
        try {
            mBleClient.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            // An init failure reaches the view only if one is already attached; otherwise it is
            // only logged.
            if (isViewAttached()) {
                getAttachView().deviceNotSupportBle();
            }
        }
    }

    /**
     * start scanning for the scooter
     */
    public void startScan() {
        // Each new scan clears the connecting flag so a later filter hit may start a fresh
        // connection.
        isConnecting = false;
        if (!mScan) {
            mScan = true;
            mBleClient.initScanFilter(mElnetroScanFilter);
            // If the client refuses to start, the flag is rolled back so a later call can retry,
            // and the failure dialog is posted to the UI thread.
            if (!mBleClient.startScan()) {
                mScan = false;
                if (mUiHandle != null) {
                    mUiHandle.post(() -> {
                        if (isViewAttached()) {
                            getAttachView().showScanFailDialog();
                        }
                    });
                }
            } else {
                // With no scooter recorded in ScManager, the scan dialog and its timeout are
                // shown; otherwise the view gets the disconnected dialog and no scan timeout is
                // armed.
                if (ScManager.getInstance().getScooterDevice() == null)
                    showScanDialog();
                else {
                    getAttachView().showDisconnectedDialog();
                }

            }
        }
    }

    private void showScanDialog() {
        if (mUiHandle != null) {
            // Any pending timeout is removed before a new one is armed, so repeated scans keep a
            // single ten-second deadline.
            mUiHandle.removeMessages(SCAN_WHAT);
            mUiHandle.sendEmptyMessageDelayed(SCAN_WHAT, SCAN_PERIOD);
            if (isViewAttached()) {
                getAttachView().showScanDialog();
            }
        }
    }

    /**
     * stop scan
     */
    public void stopScan() {
        if (mScan) {
            mScan = false;
            // Removing SCAN_WHAT keeps a scan that is already stopped from later showing the
            // failure dialog.
            mUiHandle.removeMessages(SCAN_WHAT);
            mBleClient.stopScan();
        }
    }

    @Override
    public void onFilterResult(ScanResultData data) {
        // Only results of this presenter's device type with RSSI above -80 are accepted; for
        // example -79 leads to a connection and -80 is ignored.
        if (data.deviceType == getDeviceType()) {
            if (data.rssi > -80) {//signal strength -80
                stopScan();
                if (mBgHandler != null) {
                    mBgHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Hits that arrive after an attempt has already begun are dropped
                            // here.
                            if (isConnecting)
                                return;
                            ScManager.getInstance().registerConnectListener();
                            if (mUiHandle != null) {
                                mUiHandle.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isViewAttached()) {
                                            getAttachView().showConnectingDialog();
                                        }
                                    }
                                });
                                // Connect deadline of 30 seconds; connected removes it and
                                // connectAgain replaces it.
                                mUiHandle.sendEmptyMessageDelayed(CONNECT_FAIL_WHAT, 30_000);
                            }
                            //store device info
                            temp = new ScooterData();
                            temp.deviceType = getDeviceType();
                            temp.macAddress = data.address;
                            temp.deviceName = data.deviceName;
                            isConnecting = true;
                            // Once the device is recorded in ScManager, a later startScan shows
                            // the disconnected dialog instead of the scan dialog.
                            ScManager.getInstance().setScooterDevice(temp);
                            //finally invoke connect
                            mBleClient.connect(data.address, getDeviceType(), false, false);
                        }
                    });
                }
            }
        }
    }

    public boolean isScanning() {
        return mScan;
    }

    public int getDeviceType() {
        return 6;
    }

    public void disconnect() {
        mBleClient.disconnect(getDeviceType());
    }

    public void connectAgain() {
        // A retry happens only while temp holds the last attempt; after connected clears it, this
        // call does nothing.
        if (temp != null) {
            if (mUiHandle != null) {
                mUiHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getAttachView().showConnectingDialog();
                        }
                    }
                });
                // The old deadline is replaced so the retry gets a full 30 seconds.
                mUiHandle.removeMessages(CONNECT_FAIL_WHAT);
                mUiHandle.sendEmptyMessageDelayed(CONNECT_FAIL_WHAT, 30_000);
            }
            mBleClient.connect(temp.macAddress, getDeviceType(), false, false);
        }
    }

    public void connected() {
        if (temp != null) {
            temp.isConn = true;
            if (mUiHandle != null) {
                // Cancels the pending connect timeout so no failure dialog follows a successful
                // connection.
                mUiHandle.removeMessages(CONNECT_FAIL_WHAT);
            }
            temp = null;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pending timeouts and queued connection work are removed before the thread quits; after
        // this the background handler runs no new work, so the presenter cannot be reused.
        mUiHandle.removeCallbacksAndMessages(null);
        mBgHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
    }
}
