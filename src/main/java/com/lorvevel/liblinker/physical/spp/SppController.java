/*
 * Manages one Bluetooth RFCOMM (SPP) link, either as a client (open, then init) or as a server
 * (listen), and passes lifecycle events and received bytes to listeners through SppListenerMgr.
 * After open connects the socket, init fetches the streams and starts ConnectedThread, which
 * forwards each read block until an IO error makes it call close. A separate reconnect flow
 * watches the A2DP profile of the same address: startCheckConnectable polls on a Timer, and either
 * that poll or the A2DP broadcast receiver calls doPostActionOfA2dpConnected to announce that a
 * reconnect can be tried. mFlowLock guards the socket, stream, timer and counter state that caller
 * threads, timer threads, the reader thread and the main-thread receiver all share.
 */
package com.lorvevel.liblinker.physical.spp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblinker.model.SppLinkParam;
import com.lorvevel.liblinker.physical.AbstractPhysical;
import com.lorvevel.libutils.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class SppController extends AbstractPhysical {
    private static final String TAG = "LorvevelSPP";
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothSocket mbsSocket = null;
    private InputStream mInStream = null;
    private OutputStream mOutStream = null;
    /**
     * Volatile because isOpened reads it from any thread, while the connect, listen and disconnect
     * paths write it.
     */
    volatile boolean mIsConnected;
    private ConnectedThread mConnectedThread;
    /**
     * Only the connected, initialized and disconnected callbacks are posted here. The data,
     * waiting-ready, ready-to-reconnect and error callbacks run directly on the reader, timer or
     * caller thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Object mFlowLock = new Object();
    /**
     * Poll period for the A2DP check, also used doubled as the stable-connection window. These
     * three limits are overwritten by setReconnectParam. With the defaults, 40 failed polls at
     * 6000 ms end in an error after about 240 s.
     */
    private int PERIOD_MS_TO_CHECK_PROFILE = 6000;
    private int MAX_COUNT_OF_PROFILE_CHECK = 40;
    private int DELAY_MS_TO_NOTIFY_CONNECTABLE = 2000;
    private Timer mTimerForCheckProfile;
    private Timer mTimerForConnectionError;
    private TimerTask mTimerTaskForCheckProfile, mTimerTaskForConnectionError;
    /**
     * Counts failed A2DP polls, plus restarts of the check made while the stable-connection timer
     * is still pending. It is reset to 0 when the error is reported or when that timer fires.
     */
    private int mConnectionErrorCounter = 0;


    private SppListenerMgr mSppListenerMgr = new SppListenerMgr();

    // Broadcast receiver for A2DP connection state changes
    public BroadcastReceiver mPhoneStateListener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Registered in the constructor and unregistered in destroy. The callback runs on the
            // main thread.
            String strAction = intent.getAction();
            if (strAction.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                // Defaults to 0 when the extra is missing, which matches neither of the states
                // handled below.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);

                gLogger.d(TAG, "mA2dpListener: ACTION_CONNECTION_STATE_CHANGED");
                gLogger.d(TAG, "state: "+state);

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    gLogger.d(TAG, "BDA: "+device.getAddress());

                    // Before the first open mSppLinkParam is null, so every event is ignored.
                    // Addresses are compared case-insensitively.
                    if (mSppLinkParam != null && device.getAddress().equalsIgnoreCase(mSppLinkParam.getLinkAddress())) {
                        if (state == BluetoothA2dp.STATE_CONNECTING) {
                            gLogger.d(TAG, "BluetoothA2dp STATE_CONNECTING");
                        }
                        else if (state == BluetoothA2dp.STATE_CONNECTED) {
                            gLogger.d(TAG, "BluetoothA2dp STATE_CONNECTED");
                            // This runs on the main thread, so when polling is active the delay
                            // inside doPostActionOfA2dpConnected blocks that thread.
                            doPostActionOfA2dpConnected();
                        }
                    }
                }

            }
        }
    };

    SppLinkParam mSppLinkParam;
    /**
     * Static, so every SppController instance shares this proxy. It is set and cleared by the
     * profile listener callbacks and released in destroy.
     */
    static BluetoothA2dp gBluetoothProfileA2DP;
    /**
     * Static and created once, so only the first instance constructed requests the A2DP proxy.
     * Later instances rely on the shared proxy or on the re-request in CheckProfileTask.
     */
    static MyProfileServiceListener gMyProfileServiceListener;
    private BluetoothServerSocket mServerSocket = null;
    Context mCtx;

    public SppController(Context ctx) {
        mCtx = ctx;

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Get the BluetoothA2DP proxy object
        if (mBluetoothAdapter != null) {

            // Establish connection to the proxy.
            if (gMyProfileServiceListener == null) {
                gMyProfileServiceListener = new MyProfileServiceListener();
                // The proxy arrives asynchronously in onServiceConnected, so gBluetoothProfileA2DP
                // stays null until then.
                mBluetoothAdapter.getProfileProxy(ctx, gMyProfileServiceListener, BluetoothProfile.A2DP);
            }
        }

        try
        {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            ctx.registerReceiver(mPhoneStateListener, iFilter);
        }
        catch (Exception e)
        {
            gLogger.e(e);
        }
    }

    /**
     * Needs mSppLinkParam to be set, which open does first. Any exception returns null, and
     * doConnect then fails on the null socket inside its generic catch and returns 2004.
     */
    private BluetoothSocket createRfcomm(BluetoothDevice device) {

        gLogger.e(TAG, "createRfcomm: " + mSppLinkParam.getSppUUID().toString());

        try {
            return device.createRfcommSocketToServiceRecord(mSppLinkParam.getSppUUID());


        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Nulling the field makes a later doDisconnect skip the socket, so a failed connection never
     * triggers onSppDisconnected.
     */
    private void closeFailedSocket() {
        if (mbsSocket != null) {
            try {
                mbsSocket.close();
            } catch (IOException e) {
                gLogger.e(e);
            }
            mbsSocket = null;
        }
    }

    /**
     * The field keeps the closed socket; listen replaces it with a new one.
     */
    private void closeServerSocket() {
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                gLogger.e(e);
            }
        }
    }

    public void addSppStateListener(String clientId, SppListener listener){

        mSppListenerMgr.addListener(clientId, listener);
    }

    public class MyProfileServiceListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy){
            gLogger.d(TAG, "onServiceConnected: profile= "+profile);
            // 2 is the value of BluetoothProfile.A2DP, the only profile this listener is
            // registered for.
            if (profile == 2){
                gBluetoothProfileA2DP = (BluetoothA2dp) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            gLogger.d(TAG, "onServiceDisconnected: profile= "+profile);
            if (profile == 2){
                gBluetoothProfileA2DP = null;
            }
        }
    }

    /**
     * The blocking connect runs while mFlowLock is held, so close, write and the timer tasks wait
     * until it finishes. Returns 0 or 2004. Streams are not opened here; init must follow.
     * onSppConnected is posted to the main thread with a 1 ms delay.
     */
    private int doConnect(BluetoothDevice device) {
        gLogger.d(TAG, "Trying to connect: " + device.getAddress());
        synchronized (mFlowLock) {
            try {
                mbsSocket = createRfcomm(device);
                gLogger.e(TAG, "mbsSocket.connect()");
                mbsSocket.connect();

                mIsConnected = true;

                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSppListenerMgr.onSppConnected();
                    }
                }, 1);

            } catch (IOException e) {
                gLogger.e(e);
                mIsConnected = false;
                closeFailedSocket();

                return 2004;
            } catch (Exception e) {
                gLogger.e(e);
                mIsConnected = false;
                closeFailedSocket();

                return 2004;
            }
        }
        gLogger.d(TAG, "SUCCESS");

        return 0;
    }

    @Override
    public synchronized int close() {
        gLogger.d(TAG, "close()");

        synchronized (mFlowLock) {

            stopConnectedThread();

            return doDisconnect();
        }
    }

    @Override
    public void destroy() {
        gLogger.d(TAG, "destroy()");

        try
        {
            mCtx.unregisterReceiver(mPhoneStateListener);
        }
        catch (Exception e)
        {
            gLogger.e(e);
        }

        if (mBluetoothAdapter != null){
            if (gBluetoothProfileA2DP != null) {
                gLogger.d(TAG, "closeProfileProxy(): A2DP");
                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP,
                        gBluetoothProfileA2DP);
                gBluetoothProfileA2DP = null;
            }
        }
        stopCheckConnectable();
        stopStableConnectionTimer();
        mSppListenerMgr.clearListener();

        close();
    }

    /**
     * Acts only while the check timer exists, so when the broadcast and a poll both report a
     * connection, the first caller stops the timer and the second finds it null. The delay sleeps
     * on the calling thread, outside the lock. The stable timer started afterwards opens the
     * window in which a new startCheckConnectable counts as an error.
     */
    public void doPostActionOfA2dpConnected() {
        gLogger.d(TAG, "doPostActionOfA2dpConnected()");

        boolean isProfileConnected = false;
        synchronized (mFlowLock) {
            if (mTimerForCheckProfile != null) {
                stopCheckConnectable();

                isProfileConnected = true;
            }
        }

        if (isProfileConnected) {
            gLogger.d(TAG, "DELAY_MS_TO_NOTIFY_CONNECTABLE = " + DELAY_MS_TO_NOTIFY_CONNECTABLE);
            SystemClock.sleep(DELAY_MS_TO_NOTIFY_CONNECTABLE);
            mSppListenerMgr.onSppReadyToReconnect();

            startStableConnectionTimer();
        }
    }

    /**
     * Returns 0 only when a socket existed and closed without throwing, and only then posts
     * onSppDisconnected. If a stream close throws, all three fields are nulled without closing the
     * rest, and 2004 is returned.
     */
    private int doDisconnect() {
        gLogger.d(TAG, "doDisconnect");
        boolean isOk = false;

        synchronized (mFlowLock) {

            try {
                gLogger.d(TAG, "Trying to disconnect: " + (mSppLinkParam != null ? mSppLinkParam.getLinkAddress() : null));



                if (mInStream != null) {
                    mInStream.close();
                    mInStream = null;
                }

                if (mOutStream != null) {
                    mOutStream.close();
                    mOutStream = null;
                }

                if (mbsSocket != null) {
                    gLogger.d(TAG, "BluetoothSocket closing");
                    mbsSocket.close();

                    // Wait up to 1.5 s for the socket to report disconnection
                    for (int i = 0; i < 3; i++) {
                        if (mbsSocket.isConnected()) {
                            SystemClock.sleep(500);
                        } else {
                            gLogger.d(TAG, "BluetoothSocket closed");
                            break;
                        }
                    }

                    mbsSocket = null;
                    isOk = true;
                }

            } catch (Exception e) {
                mInStream = null;
                mOutStream = null;


                mbsSocket = null;
                gLogger.e(e);
            }
            // Cleared in every case, even when there was no socket to close.
            mIsConnected = false;

            gLogger.d(TAG, "isOk = " + isOk);
            if (isOk) {
                SystemClock.sleep(10);

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                       mSppListenerMgr.onSppDisconnected();
                    }
                });
            }
        }

        return isOk ? 0 : 2004;
    }

    /**
     * Depends on the socket made by doConnect; a null socket throws inside the try and returns
     * 2004. The reader thread is started before onSppInitialized is posted, so data callbacks can
     * arrive before it.
     */
    private int doInit(BluetoothDevice device) {
        gLogger.d(TAG, "doInit()");
        synchronized (mFlowLock) {
            try {
                mOutStream = mbsSocket.getOutputStream();
                mInStream = mbsSocket.getInputStream();

                startConnectedThread(device.getAddress());

                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSppListenerMgr.onSppInitialized();
                    }
                }, 1);

            } catch (IOException e) {
                gLogger.e(e);
                mIsConnected = false;

                return 2004;
            } catch (Exception e) {
                gLogger.e(e);
                mIsConnected = false;

                return 2004;
            }
        }
        gLogger.d(TAG, "SUCCESS");

        return 0;
    }

    @Override
    public int init() {
        if (mSppLinkParam == null) {
            gLogger.e(TAG, "not connected.");
            return 2003;
        }
        String address = mSppLinkParam.getLinkAddress();

        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            gLogger.e(TAG, "Device not found.  Unable to connect.");
            return 2003;
        }

        if (!isOpened()) {
            gLogger.e(TAG, "not connected.");
            return 2003;
        }

        return doInit(device);
    }

    @Override
    public boolean isOpened() {

        return mIsConnected;
    }


    /**
     * Blocks the calling thread in accept until a client connects, so the socket, streams and
     * reader thread are set up only after that. A null server socket from listenRfcomm lands in
     * the generic catch and returns false without closing anything. An IOException closes the
     * server socket and the link. The reader thread is given the local adapter address, not the
     * peer's.
     */
    public boolean listen(UUID uuid) {
        boolean isConnectOKFlag = false;
        gLogger.d(TAG, "start socket server listen...");

        boolean btStatus = mBluetoothAdapter.isEnabled();
        if (!btStatus) {
            return false;
        }
        try {
            closeServerSocket();
            mServerSocket = listenRfcomm("SPP_Server", uuid);

            mbsSocket = mServerSocket.accept();

            mOutStream = mbsSocket.getOutputStream();
            mInStream = mbsSocket.getInputStream();

            isConnectOKFlag = true;
            mIsConnected = isConnectOKFlag;
            gLogger.d(TAG, "mIsConnectOK " + mIsConnected);

            startConnectedThread(BluetoothAdapter.getDefaultAdapter().getAddress());

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSppListenerMgr.onSppConnected();
                }
            });
        } catch (IOException e) {
            gLogger.e(e);

            closeServerSocket();
            close();

            return false;
        } catch (Exception e) {
            gLogger.e(e);

            return false;
        }
        return true;
    }

    @Override
    public synchronized int open(LinkParam param) {
        gLogger.d(TAG, "open: "+param.getLinkAddress());

        mSppLinkParam = (SppLinkParam)param;

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || param.getLinkAddress() == null) {
            gLogger.e(TAG, "BluetoothAdapter not initialized or invalid parameter.");
            return 2002;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            gLogger.e(TAG, "mBluetoothAdapter is not enable.");
            return 2002;

        }
        String address = param.getLinkAddress();

        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            gLogger.e(TAG, "Device not found.  Unable to connect.");
            return 2002;
        }

        return doConnect(device);
    }

    @Override
    public void setReconnectParam(int periodMS, int maxLoopCount, int reconnectDelayMS) {
        gLogger.d(TAG, "setReconnectParam: periodMS= "+periodMS+", maxLoopCount= "+maxLoopCount
                +", reconnectDelayMS"+reconnectDelayMS);

        PERIOD_MS_TO_CHECK_PROFILE = periodMS;
        MAX_COUNT_OF_PROFILE_CHECK = maxLoopCount;
        DELAY_MS_TO_NOTIFY_CONNECTABLE = reconnectDelayMS;
    }

    public void removeSppStateListener(String clientId){
        mSppListenerMgr.removeListener(clientId);
    }
    @Override
    public void startCheckConnectable() {
        gLogger.d(TAG, "startCheckConnectable");

        synchronized (mFlowLock) {
            if (mTimerForCheckProfile != null) {
                mTimerForCheckProfile.cancel();
                mTimerForCheckProfile = null;
            }

            if (mTimerTaskForCheckProfile != null) {
                mTimerTaskForCheckProfile.cancel();
                mTimerTaskForCheckProfile = null;
            }

            if (mTimerForConnectionError != null){
                gLogger.d(TAG, "mConnectionErrorCounter = "+mConnectionErrorCounter);
                mConnectionErrorCounter ++;
            }


            // Example with the default limit of 40: the 40th counted failure makes the next check
            // take the else branch, which reports error 2002 and resets the counter instead of
            // scheduling a timer.
            if (mConnectionErrorCounter < MAX_COUNT_OF_PROFILE_CHECK) {

                mSppListenerMgr.onSppWaitingReady();

                mTimerTaskForCheckProfile = new CheckProfileTask();
                mTimerForCheckProfile = new Timer();
                mTimerForCheckProfile.schedule(mTimerTaskForCheckProfile, PERIOD_MS_TO_CHECK_PROFILE,
                        PERIOD_MS_TO_CHECK_PROFILE);
            }
            else {

                gLogger.d(TAG, "Check Connectable Timeout!!");

                mSppListenerMgr.onSppError(2002);

                mConnectionErrorCounter = 0;
            }
        }
    }
    /**
     * Runs on the Timer thread once per period. The counter is checked before each poll, so
     * reaching the limit stops polling on the following tick.
     */
    public class CheckProfileTask extends TimerTask
    {
        /**
         * When the shared proxy is missing, it requests the proxy again and reports not connected.
         * The proxy arrives asynchronously, so a later poll can use it.
         */
        private boolean isA2dpConnected(String bdAddr)
        {
            gLogger.d(TAG, "isA2dpconnected: "+bdAddr);
            if (gBluetoothProfileA2DP == null) {
                gLogger.d(TAG, "getProfileProxy: A2DP");
                mBluetoothAdapter.getProfileProxy(mCtx,
                        gMyProfileServiceListener, BluetoothProfile.A2DP);
                return false;
            }

            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(bdAddr);
            int connectedStatus = gBluetoothProfileA2DP.getConnectionState(device);
            if(connectedStatus == BluetoothA2dp.STATE_CONNECTED)
            {
                gLogger.d(TAG, "A2DP profile of " + bdAddr + ": CONNECTED");
                return true;
            }
            else
            {
                gLogger.d(TAG, "A2DP profile of " + bdAddr + ": " + connectedStatus);
                return false;
            }
        }
        @Override
        public void run() {

            // While the adapter is off, a tick does nothing and does not advance the counter, so
            // polling continues with no limit.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {

            }
            else
            {
                gLogger.d(TAG, "PERIOD_MS_TO_CHECK_PROFILE = "+ PERIOD_MS_TO_CHECK_PROFILE);
                gLogger.d(TAG, "MAX_COUNT_OF_PROFILE_CHECK = "+ MAX_COUNT_OF_PROFILE_CHECK);
                gLogger.d(TAG, "mConnectionErrorCounter = "+ mConnectionErrorCounter);

                if (mConnectionErrorCounter >= MAX_COUNT_OF_PROFILE_CHECK)
                {
                    gLogger.d(TAG, "Check Connectable Timeout!!");

                    // Cancelling the Timer from inside its own task lets this run finish before
                    // the timer stops.
                    stopCheckConnectable();

                    mSppListenerMgr.onSppError(2002);

                    mConnectionErrorCounter = 0;
                }
                else
                {
                    // The scan mode is only logged; it does not affect the result.
                    int scanMode = mBluetoothAdapter.getScanMode();
                    String scanModeDesc = "";
                    switch (scanMode) {
                        case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                            scanModeDesc = "SCAN_MODE_CONNECTABLE";
                            break;

                        case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                            scanModeDesc = "SCAN_MODE_CONNECTABLE_DISCOVERABLE";
                            break;

                        case BluetoothAdapter.SCAN_MODE_NONE:
                            scanModeDesc = "SCAN_MODE_NONE";
                            break;
                    }
                    gLogger.d(TAG, "BluetoothAdapter scanMode: "+scanModeDesc);

                    // Relies on mSppLinkParam set by open; the receiver uses the same address.
                    boolean isA2dpConnected = isA2dpConnected(mSppLinkParam.getLinkAddress());

                    if (!isA2dpConnected) {
                        synchronized (mFlowLock) {
                            mConnectionErrorCounter ++;
                        }
                    }
                    else
                    {
                        // Runs on the timer thread, so the notify delay blocks further ticks; the
                        // timer is cancelled inside before the delay starts.
                        doPostActionOfA2dpConnected();
                    }
                }
            }
        }
    }

    /**
     * Fires once, two periods after a ready report. It clears the counter so a connection that
     * lasted that long drops its error history, then discards its own timer. Later restarts of the
     * check are then no longer counted.
     */
    public class TimerTaskForConnectionError extends TimerTask {
        @Override
        public void run() {
            synchronized (mFlowLock) {
                mConnectionErrorCounter = 0;
                mTimerForConnectionError.cancel();
                mTimerForConnectionError = null;
            }
        }
    }
    @Override
    public void stopCheckConnectable() {
        gLogger.d(TAG, "stopCheckConnectable");

        synchronized (mFlowLock) {
            if (mTimerForCheckProfile != null) {
                mTimerForCheckProfile.cancel();
                mTimerForCheckProfile = null;
            }

            if (mTimerTaskForCheckProfile != null) {
                mTimerTaskForCheckProfile.cancel();
                mTimerTaskForCheckProfile = null;
            }
        }
    }

    /**
     * Replaces any pending window. The Timer is a daemon, so it does not keep the process alive.
     */
    public void startStableConnectionTimer(){
        gLogger.d(TAG, "startStableConnectionTimer");

        synchronized (mFlowLock) {
            stopStableConnectionTimer();

            mTimerForConnectionError = new Timer(true);
            mTimerTaskForConnectionError = new TimerTaskForConnectionError();
            mTimerForConnectionError.schedule(mTimerTaskForConnectionError, PERIOD_MS_TO_CHECK_PROFILE * 2);
        }
    }

    public void stopStableConnectionTimer() {
        gLogger.d(TAG, "stopStableConnectionTimer");

        synchronized (mFlowLock) {
            if (mTimerForConnectionError != null) {
                mTimerForConnectionError.cancel();
                mTimerForConnectionError = null;
            }

            if (mTimerTaskForConnectionError != null) {
                mTimerTaskForConnectionError.cancel();
                mTimerTaskForConnectionError = null;
            }
        }
    }

    /**
     * bdAddr is only stored. The loop ends after cancel, or on an IOException, which also closes
     * the link. Other exceptions are logged and the loop reads again.
     */
    public class ConnectedThread extends Thread {

        private boolean mmIsRunning = true;
        public String bdAddr;

        public ConnectedThread() {  }

        public void cancel() { this.mmIsRunning = false;
            gLogger.d(TAG, "ConnectedThread cancel");
        }

        @Override
        public void run() {

            gLogger.d(TAG, "ConnectedThread running");

            while (mmIsRunning)
            {
                try {

                    // While no socket is set, the loop skips reading and checks again.
                    if (null == mbsSocket) {
                        continue;
                    }

                    handleInputStream();

                }
                catch (IOException e) {
                    if (mmIsRunning)
                        gLogger.d(TAG, "Connected thread IO exec: " + e.getMessage());
                    else
                        gLogger.d(TAG, "Connected thread IO exec: " + e.getMessage() + "--by user");
                    // With a live socket this disconnects and notifies listeners; after a user
                    // close the fields are already null and nothing more happens.
                    close();

                    return;
                }
                catch (IndexOutOfBoundsException e)
                {
                    gLogger.e(e);
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    gLogger.e(e);
                    e.printStackTrace();
                }
            }

            gLogger.d(TAG, "ConnectedThread closed");
        }
    }

    /**
     * Blocks on the shared input stream outside mFlowLock and reads at most 2000 bytes. Only
     * positive counts are forwarded, so 0 and end of stream (-1) are dropped. A 5-byte read gives
     * listeners a fresh array of length exactly 5, not the 2000-byte buffer.
     */
    private void handleInputStream() throws IOException
    {
        gLogger.d(TAG, "handleInputStream()");

        byte[] arrayOfByte;
        byte[] buffer = new byte[2000];
        int size = mInStream.read(buffer);
        if (size > 0) {
            arrayOfByte = new byte[size];
            System.arraycopy(buffer, 0, arrayOfByte, 0, size);
            gLogger.d(TAG, "read: "+Converter.byte2HexStr(arrayOfByte));

            mSppListenerMgr.onSppDataReceived(arrayOfByte);
        }
    }
    public void startConnectedThread(String bdAddr)
    {
        // The previous reader is only flagged to stop, not joined, so it may still be running
        // briefly while the new one starts.
        stopConnectedThread();

        mConnectedThread = new ConnectedThread();
        mConnectedThread.bdAddr = bdAddr;
        mConnectedThread.start();
    }

    public void stopConnectedThread()
    {
        if (mConnectedThread != null)
        {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Closes the link first, then the server socket. onSppDisconnected is posted whether or not
     * close already posted one.
     */
    public void stopListen(){
        try {
            close();
            mServerSocket.close();
            SystemClock.sleep(10);
        }
        catch (Exception e)
        {
            gLogger.e(e);
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mSppListenerMgr.onSppDisconnected();
            }
        });
    }



    @Override
    public int write(byte[] data) {
        gLogger.d(TAG, "write()");

        synchronized (mFlowLock) {
            try {
                gLogger.d(TAG, "write: " + Converter.byte2HexStr(data));
                mOutStream.write(data);
            } catch (Exception e) {
                gLogger.e(e);

                return 1;
            }
        }

        gLogger.d(TAG, "write() done");
        return 0;
    }


    /**
     * Returns null when the adapter throws IOException; listen then fails on the null server
     * socket.
     */
    private BluetoothServerSocket listenRfcomm(String name, UUID uuid) {
        BluetoothServerSocket serverSocket = null;
        try {
            serverSocket = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(name, uuid);
        } catch (IOException e) {

        }
        return serverSocket;
    }

}
