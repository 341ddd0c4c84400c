/*
 * Singleton client that starts and binds a background BleService, forwards app requests to it as
 * integer-coded Messages, and passes service events out to registered listeners. Each public
 * request builds a Message and hands it to sendMessage, which queues it on a single-thread
 * executor so sends leave in call order. The handshake in onServiceConnected gives the service
 * clientMessenger for replies; its ReplyHandler holds this manager, which the static dispatch
 * methods take as an argument. init must run first, because every request made before the binding
 * completes is dropped without notice.
 */
package cc.norvaria.sdk.ble.manger;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import cc.norvaria.sdk.ble.dfu.DfuHelperS02;
import cc.norvaria.sdk.ble.utils.DeviceInfo;
import cc.norvaria.sdk.ble.utils.MyBleDevice;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BleConnectionManger implements ServiceConnection {
    private static Messenger clientMessenger;
    /**
     * Created eagerly at class load, so the executor and reply messenger exist before any caller
     * reaches getInstance.
     */
    private static BleConnectionManger instance = new BleConnectionManger();
    Messenger serviceMessenger = null;
    /**
     * Raw map from listener class name to BleConnectionInterface, so a second listener of the same
     * class replaces the first.
     */
    ConcurrentHashMap listeners;
    /**
     * The one listener registered with isMainUI; only it receives execCallBack.
     */
    private BleConnectionInterface connectionListener;
    private Application application;
    private ExecutorService executor;

    private BleConnectionManger() {
        this.listeners = new ConcurrentHashMap();
        // One worker thread keeps queued sends in submission order.
        this.executor = Executors.newSingleThreadExecutor();
        clientMessenger = new Messenger(new ReplyHandler(this));
    }

    private void bindBleService() {
        Intent intent = new Intent(this.application, BleService.class);
        this.application.startService(intent);
        // Calling startService before bindService, with flag 1 (BIND_AUTO_CREATE), creates the
        // service if needed; onServiceConnected follows asynchronously.
        this.application.bindService(intent, this, 1);
    }

    private void sendMessage(Message message) {
        // serviceMessenger stays null until onServiceConnected, so requests made earlier are
        // discarded, not queued.
        if (message == null || this.serviceMessenger == null) {
            return;
        }

        this.executor.execute(new SendMessageTask(this, message));
    }

    // Notifies every registered listener that the device is reconnecting.
    static void dispatchReConnectDevice(BleConnectionManger manger, DeviceInfo info) {
        for (Map.Entry entry : (Set<Map.Entry>) manger.listeners.entrySet()) {
            ((BleConnectionInterface) entry.getValue()).bleReConnectDevice(info);
        }
    }

    /**
     * Only the first byte reaches each listener; an empty array throws
     * ArrayIndexOutOfBoundsException before any listener is called.
     */
    static void dispatchPowerLevel(BleConnectionManger manger, byte[] data) {
        for (Map.Entry entry : (Set<Map.Entry>) manger.listeners.entrySet()) {
            ((BleConnectionInterface) entry.getValue()).blePowerLevel(data[0]);
        }
    }

    /**
     * As in dispatchPowerLevel, only data[0] is delivered and data must hold at least one byte.
     */
    static void dispatchCoreModule(BleConnectionManger manger, byte[] data) {
        for (Map.Entry entry : (Set<Map.Entry>) manger.listeners.entrySet()) {
            ((BleConnectionInterface) entry.getValue()).bleCoreModule(data[0]);
        }
    }

    static void dispatchDeviceDisconnect(BleConnectionManger manger) {
        for (Map.Entry entry : (Set<Map.Entry>) manger.listeners.entrySet()) {
            ((BleConnectionInterface) entry.getValue()).bleDeviceDisconnect();
        }
    }

    static void dispatchHeartDataError(BleConnectionManger manger) {
        for (Map.Entry entry : (Set<Map.Entry>) manger.listeners.entrySet()) {
            ((BleConnectionInterface) entry.getValue()).bleHeartDataError();
        }
    }

    public static BleConnectionManger getInstance() {
        return instance;
    }

    /**
     * Synchronized with removeConnectionListener so the map and connectionListener change
     * together; a null bci throws inside the try and is only printed.
     */
    public synchronized void addConnectionListener(BleConnectionInterface bci, boolean isMainUI) {
        try {
            String className = bci.getClass().getName();
            this.listeners.put(className, bci);
            if (isMainUI) {
                this.connectionListener = bci;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void autoConnectBle(MyBleDevice mbd) {
        // Code 32 carries the whole MyBleDevice; the String overload below uses code 31 with a
        // MAC.
        Message message = Message.obtain(null, 32);
        message.obj = mbd;
        sendMessage(message);
    }

    public void autoConnectBle(String mac) {
        Message message = Message.obtain(null, 31);
        message.obj = mac;
        sendMessage(message);
    }

    public void changeBleName(String name) {
        Message message = Message.obtain(null, 23);
        message.obj = name;
        sendMessage(message);
    }

    public void clearAll() {
        // Code 13 is queued before code 30, and the single executor thread delivers them in that
        // order; listeners are cleared here at once, without waiting for either send.
        disconnect();

        this.listeners.clear();
        this.connectionListener = null;

        Message message = Message.obtain(null, 30);
        sendMessage(message);
    }

    public void clearServiceDataAndDisconnect() {
        disconnect();

        Message message = Message.obtain(null, 30);
        sendMessage(message);
    }

    public void connectDevice(MyBleDevice mbd) {
        Message message = Message.obtain(null, 12);
        message.obj = mbd;
        sendMessage(message);
    }

    public void disconnect() {
        Message message = Message.obtain(null, 13);
        sendMessage(message);
    }

    public void execCallBack(int what, int arg0) {
        // Only the main-UI listener gets this, and with none set the call is ignored.
        if (this.connectionListener != null) {
            this.connectionListener.bleDataCallBack(what, arg0);
        }
    }

    public void fetchCoreMode() {
        Message message = Message.obtain(null, 18);
        sendMessage(message);
    }

    public void fetchPowerLevel() {
        Message message = Message.obtain(null, 14);
        sendMessage(message);
    }

    public void init(Application application) {
        this.application = application;
        bindBleService();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // Later sends reach the service through this wrapped binder; code 10 goes first and
        // carries clientMessenger as replyTo.
        this.serviceMessenger = new Messenger(service);
        Message msg = Message.obtain(null, 10);
        if (msg != null) {
            msg.replyTo = clientMessenger;
            sendMessage(msg);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Rebinds after an unexpected loss; serviceMessenger keeps its old value in the meantime.
        bindBleService();
    }

    public synchronized void removeConnectionListener(BleConnectionInterface bci) {
        try {
            String className = bci.getClass().getName();
            if (this.listeners.containsKey(className)) {
                this.listeners.remove(className);
            }
            // With no main listener set this line throws, and the empty catch absorbs it after the
            // map removal above.
            if (this.connectionListener.getClass().getName().equals(className)) {
                this.connectionListener = null;
            }
        } catch (Exception e) {

        }
    }

    public void searchDevice() {
        Message message = Message.obtain(null, 11);
        sendMessage(message);
    }

    public void sendUpdateBleStart() {
        Message message = Message.obtain(null, 24);
        sendMessage(message);
    }

    public void showUpdateResult() {
        Message message = Message.obtain(null, 25);
        sendMessage(message);
    }

    /**
     * Bypasses the service: builds a new DfuHelperS02 on each call and returns the result of
     * setZipFile directly.
     */
    public int startDfu(Context context, String zipFile, String dfuAddress, String name) {
        DfuHelperS02 dfuHelper = new DfuHelperS02(context);

        return dfuHelper.setZipFile(zipFile, dfuAddress, name);
    }

    public void stopAutoConnectBle() {
        Message msg = Message.obtain(null, 33);
        sendMessage(msg);
    }

    public void switchEcgChannel(boolean isStart) {
        Message message = Message.obtain(null, 29);
        // The flag travels boxed in obj, since Message.obj holds an Object.
        message.obj = Boolean.valueOf(isStart);
        sendMessage(message);
    }

}
