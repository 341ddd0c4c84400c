/*
 * Drives a classic Bluetooth serial link. Before use, mContext must be set, then
 * initBluetoothAdapter and setup create the service bound to mHandler, then startService or
 * connect runs. The service reports back through mHandler on the main thread, where each message
 * type becomes connection or data callbacks: first to the registered listeners, then to the
 * protected hooks, and finally passed raw to handle. The flags isConnected, isConnecting and
 * isServiceRunning are changed only by the dispatch methods and by startService and stopService,
 * and they decide which callbacks fire. Outgoing data goes through sendCommand, which writes only
 * while the service reports state 3.
 */
package com.elnetro.ble.spp;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import com.elnetro.ble.utils.BleLog;
import com.elnetro.ble.utils.BleUtils;

/**
 * 经典蓝牙（SPP）相关。
 * 可通过 {@link #setBluetoothConnectionListener(BluetoothConnectionListener)} 和
 * {@link #setOnDeviceReceivedListener(OnDataReceivedListener)}方法设置相应的监听。
 * 该类只做一些基础的命令及回调处理，具体的逻辑子类去实现。
 */
public abstract class BleSppManager {

    private static final String TAG = "BleSppManager";

    private OnDataReceivedListener mDataReceivedListener;
    private BluetoothConnectionListener mBluetoothConnectionListener;

    private BluetoothService mBluetoothService;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Never assigned in this class; initBluetoothAdapter and checkBleConnectPermissionDenied read
     * it, so it must be set before either runs.
     */
    Context mContext;

    private boolean isConnected = false;
    private boolean isConnecting = false;
    boolean isUserDisconnect;

    /**
     * Set true either by startService or when a device connects, so stopService can also stop a
     * connection that was opened without startService.
     */
    private volatile boolean isServiceRunning;

    private BleLog log = new BleLog(TAG);

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] buffer, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFail();
    }

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    BleSppManager() {
    }

    /**
     * 初始化经典蓝牙适配器
     *
     * @return true - bluetoothAdapter不为null
     */
    boolean initBluetoothAdapter() {
        // The adapter is fetched once and kept; with a null context and no adapter yet, the method
        // returns false.
        if (mContext != null && mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /**
     * 是否打开了蓝牙服务
     */
    public boolean bluetoothEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    void setup() {
        if (mBluetoothService == null) {
            log.e(" spp connect setup ----------");
            mBluetoothService = new BluetoothService(mHandler);
        }
    }

    /**
     * Bound to the main looper, so every listener and hook callback runs on the main thread,
     * whichever thread the service posts from.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1: 连接状态变化, 2: 收到数据, 4: 设备已连接（携带名称和地址）
            switch (msg.what) {
                case 2:
                    dispatchReceivedMsg(msg);
                    break;
                case 1:
                    dispatchConnectStateChange(msg);
                    break;
                case 4:
                    dispatchDeviceConnected(msg);
                    break;
                default:
                    break;
            }
            // Runs for every message, known type or not, after the base class has updated its
            // flags, so subclasses see state that is already applied.
            handle(msg);
        }
    };

    // arg1: 0 - 空闲, 2 - 正在连接, 3 - 已连接
    private void dispatchConnectStateChange(Message msg) {
        log.e("dispatchConnectStateChange ==" + msg.arg1 + "; isConnected==" + isConnected);
        // Captured before the first block clears isConnected. For example, connected followed by
        // STATE_NONE fires one disconnect in the first block, and wasConnected keeps the third
        // branch from firing a second one.
        boolean wasConnected = isConnected;
        if (isConnected && msg.arg1 != BluetoothService.STATE_CONNECTED) {
            if (mBluetoothConnectionListener != null) {
                mBluetoothConnectionListener.onDeviceDisconnected();
            }
            isConnected = false;
            log.e(" spp connect onDeviceDisconnected ----------");
            onDeviceDisconnected();
        }

        // A connecting report arms isConnecting, and the next report decides the outcome.
        // CONNECTING then CONNECTED clears it silently; CONNECTING then NONE, or a second
        // CONNECTING, reports a connection failure and no disconnect.
        if (!isConnecting && msg.arg1 == BluetoothService.STATE_CONNECTING) {
            log.e(" spp connect isConnecting ----------");
            isConnecting = true;
        } else if (isConnecting) {
            if (msg.arg1 != BluetoothService.STATE_CONNECTED) {
                if (mBluetoothConnectionListener != null) {
                    mBluetoothConnectionListener.onDeviceConnectionFail();
                }
                log.e(" spp connect onDeviceConnectionFail ----------");
                onDeviceConnectionFail();
            }
            isConnecting = false;
        } else if (msg.arg1 == BluetoothService.STATE_NONE && !wasConnected) {
            if (mBluetoothConnectionListener != null) {
                mBluetoothConnectionListener.onDeviceDisconnected();
            }
            log.e("spp onDeviceDisconnected ----------");
            onDeviceDisconnected();
        }
    }

    private void dispatchDeviceConnected(Message msg) {
        String deviceName = msg.getData().getString("device_name");
        String deviceAddr = msg.getData().getString("device_address");
        // Listeners and onDeviceConnected run before the flags are set, so isConnected() still
        // returns false inside those callbacks.
        if (mBluetoothConnectionListener != null) {
            mBluetoothConnectionListener.onDeviceConnected(deviceName, deviceAddr);
        }
        log.e(" spp connect onDeviceConnected ----------");
        onDeviceConnected(deviceName, deviceAddr);

        isServiceRunning = true;
        // isConnected becomes true only here, on message 4, not on a CONNECTED state report.
        isConnected = true;
    }

    private void dispatchReceivedMsg(Message msg) {
        byte[] buffer = (byte[]) msg.obj;
        // Decoded with the platform default charset; an empty buffer is decoded but triggers no
        // callback.
        String message = new String(buffer);
        if (buffer.length > 0) {
            if (mDataReceivedListener != null) {
                mDataReceivedListener.onDataReceived(buffer, message);
            }
            onDataReceived(buffer, message);
        }
    }

    void startService(boolean isAndroid) {
        if (mBluetoothService != null) {
            // Starts only when the service is not yet marked running and is idle. The flag is set
            // before start, so repeated calls do nothing until stopService clears it.
            if (!isServiceRunning && mBluetoothService.getState() == BluetoothService.STATE_NONE) {
                isServiceRunning = true;
                mBluetoothService.start(isAndroid);
            }
        }
    }


    boolean isServiceInit() {
        return mBluetoothService != null;
    }

    public boolean isConnected() {
        return isConnected;
    }

    private void stopService() {
        // When the service was never marked running, disconnect only logs and leaves isConnected
        // unchanged.
        if (mBluetoothService != null && isServiceRunning) {
            isServiceRunning = false;
            mBluetoothService.stop();
            isConnected = false;
        } else {
            log.e((mBluetoothService == null) + ": isServiceRunning==" + isServiceRunning);
        }
    }

    boolean connect(String address) {
        // Returns true once the request is handed to the service, and false for an uninitialised
        // service, an invalid address or no default adapter. It uses the default adapter, not
        // mBluetoothAdapter, and makes no permission or already-connected check.
        if (mBluetoothService != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                BluetoothDevice device = adapter.getRemoteDevice(address);
                if (device != null) {
                    mBluetoothService.connect(device);
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean checkBleConnectPermissionDenied() {
        boolean result = false;
        // On API 31 and later, returns true if either BLUETOOTH_SCAN or BLUETOOTH_CONNECT is not
        // granted; on older versions, always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean isScan = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            boolean isConnect = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            result = !isConnect || !isScan;
        }
        return result;
    }

    /**
     * 连接设备
     */
    void connect(BluetoothDevice btDevice) {

        // A denied permission returns silently, with no failure callback to listeners or hooks.
        if (checkBleConnectPermissionDenied()) {
            return;
        }
        if (mBluetoothService != null) {
            if (!isConnected()) {
                log.e("connect");
                mBluetoothService.connect(btDevice);
            } else {
                log.e("connect  isConnected = true");
            }
        } else {
            log.e("connect mBluetoothService= null false");
        }
    }

    /**
     * 断开连接设备
     */
    public void disconnect() {
        stopService();
    }

    public boolean sendCommand(String command, boolean CRLF) {
        log.e("sendCommand ==" + command);
        // State 3 is the value the handler comment above names as connected; in any other state
        // nothing is written and false is returned.
        if (mBluetoothService != null && mBluetoothService.getState() == 3) {
            if (CRLF) {
                command += "\r\n";
            }
            mBluetoothService.write(command.getBytes());
            return true;
        }
        return false;
    }

    public boolean sendCommand(String[] commands, boolean CRLF) {
        if (commands != null && commands.length > 0) {
            boolean result = false;
            for (int i = 0; i < commands.length; i++) {
                final String val = BleUtils.formatSppCommand(commands[i]);
                log.d("灯光配置指令=" + val);
                // Only the second command is posted 300 ms later on mHandler; the rest go out at
                // once. With three commands, index 2 is written before index 1, and result holds
                // the return of index 2, the last command sent immediately.
                if (1 == i) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendCommand(val, CRLF);
                        }
                    }, 300);
                } else {
                    result = sendCommand(val, CRLF);
                }
            }
            return result;
        }
        return false;
    }

    public boolean sendCommand(byte[] command, boolean CRLF) {
        if (mBluetoothService != null && mBluetoothService.getState() == 3) {
            if (CRLF) {
                // The copy is two bytes longer than command; a 5-byte command becomes 7 bytes,
                // with the ending at indexes 5 and 6.
                byte[] cmd = new byte[command.length + 2];
                System.arraycopy(command, 0, cmd, 0, command.length);
                cmd[cmd.length - 2] = (byte) 0x0A;
                cmd[cmd.length - 1] = (byte) 0x0D;
                mBluetoothService.write(cmd);
            } else {
                mBluetoothService.write(command);
            }
        }
        return false;
    }

    /**
     * @param listener 接收设备信息的监听
     */
    public void setOnDeviceReceivedListener(OnDataReceivedListener listener) {
        mDataReceivedListener = listener;
    }

    /**
     * @param listener 设备连接状态的监听
     */
    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        mBluetoothConnectionListener = listener;
    }

    protected void handle(Message msg) {

    }

    /**
     * 设备已连接
     */
    protected void onDeviceConnected(String name, String address) {

    }

    /**
     * 接收到消息
     */
    protected void onDataReceived(byte[] data, String message) {

    }

    /**
     * 设备断开连接
     */
    protected void onDeviceDisconnected() {

    }

    /**
     * 设备连接失败
     */
    protected void onDeviceConnectionFail() {

    }
}
