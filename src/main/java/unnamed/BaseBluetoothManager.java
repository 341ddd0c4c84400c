package unnamed;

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

import com.elnetro.ble.spp.BluetoothService;
import com.elnetro.ble.utils.BleUtils;

/**
 * Bluetooth Classic (SPP) base of the unnamed HelmetSppManager: the link through BluetoothService,
 * its state messages and the hooks a subclass implements (the unnamed counterpart of
 * com.elnetro.ble.spp.BleSppManager, under the names the unnamed files use).
 */
public abstract class BaseBluetoothManager {

    private BluetoothService service;
    public BluetoothAdapter bluetoothAdapter;
    public Context context;

    private boolean connected = false;
    private boolean connecting = false;
    public boolean userDisconnected;

    private volatile boolean serviceRunning;

    private final CallerInfoLogger log = new CallerInfoLogger("BaseBluetoothManager");

    /** Looks the adapter up once; context must be set first. */
    public boolean isAdapterReady() {
        if (context != null && bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter != null;
    }

    /** Creates the service once; its messages come back through handler. */
    public void resetConnectState() {
        if (service == null) {
            service = new BluetoothService(handler);
        }
    }

    /** Runs on the main looper; onHandleMessage sees every message after the built-in dispatch. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1: state change, 2: data received, 4: device connected (name and address)
            switch (msg.what) {
                case 2:
                    dispatchReceived(msg);
                    break;
                case 1:
                    dispatchStateChange(msg);
                    break;
                case 4:
                    dispatchConnected(msg);
                    break;
                default:
                    break;
            }
            onHandleMessage(msg);
        }
    };

    // arg1: 0 idle, 2 connecting, 3 connected
    private void dispatchStateChange(Message msg) {
        boolean wasConnected = connected;
        if (connected && msg.arg1 != 3) {
            connected = false;
            onDeviceDisconnected();
        }
        if (!connecting && msg.arg1 == 2) {
            connecting = true;
        } else if (connecting) {
            if (msg.arg1 != 3) {
                onDeviceConnectionFail();
            }
            connecting = false;
        } else if (msg.arg1 == 0 && !wasConnected) {
            onDeviceDisconnected();
        }
    }

    private void dispatchConnected(Message msg) {
        String name = msg.getData().getString("device_name");
        String address = msg.getData().getString("device_address");
        onDeviceConnected(name, address);
        serviceRunning = true;
        connected = true;
    }

    private void dispatchReceived(Message msg) {
        byte[] buffer = (byte[]) msg.obj;
        String message = new String(buffer);
        if (buffer.length > 0) {
            onMessageReceived(message);
            onRawDataReceived(buffer, message);
        }
    }

    /** Starts listening unless already running. */
    public void setRetryEnabled(boolean isAndroid) {
        if (service != null && !serviceRunning && service.getState() == 0) {
            serviceRunning = true;
            service.start(isAndroid);
        }
    }

    public boolean isSppReady() {
        return service != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isSppConnected() {
        return isConnected();
    }

    /** Stops the link; no callback follows from here. */
    public void clearConnection() {
        if (service != null && serviceRunning) {
            serviceRunning = false;
            service.stop();
            connected = false;
        } else {
            log.errorIfEnabled((service == null) + ": serviceRunning==" + serviceRunning);
        }
    }

    /** True means the request was handed over, not that the link is up. */
    public boolean reconnect(String address) {
        if (service != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                service.connect(adapter.getRemoteDevice(address));
                return true;
            }
        }
        return false;
    }

    /** From API 31 on, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted. */
    public boolean lacksPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean scan = ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            boolean connect = ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            return !connect || !scan;
        }
        return false;
    }

    public void handleConnected(BluetoothDevice device) {
        if (lacksPermission()) {
            return;
        }
        if (service != null && !isConnected()) {
            service.connect(device);
        }
    }

    /** Writes only while connected (state 3). */
    public boolean sendCommand(String command, boolean crlf) {
        if (service != null && service.getState() == 3) {
            if (crlf) {
                command += "\r\n";
            }
            service.write(command.getBytes());
            return true;
        }
        return false;
    }

    /** The command at index 1 goes 300 ms later, the others at once. */
    public boolean sendCommands(String[] commands, final boolean crlf) {
        if (commands == null || commands.length == 0) {
            return false;
        }
        boolean result = false;
        for (int i = 0; i < commands.length; i++) {
            final String val = BleUtils.formatSppCommand(commands[i]);
            if (i == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCommand(val, crlf);
                    }
                }, 300);
            } else {
                result = sendCommand(val, crlf);
            }
        }
        return result;
    }

    public void onHandleMessage(Message message) {
    }

    public void onDeviceConnected(String name, String address) {
    }

    public void onMessageReceived(String message) {
    }

    public void onRawDataReceived(byte[] data, String message) {
    }

    public void onDeviceDisconnected() {
    }

    public void onDeviceConnectionFail() {
    }
}
