// Test-side wiring of the stand-in devices (stubs/standin/device) to Robolectric's Bluetooth shadows.
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Puts a stand-in device behind Robolectric's Bluetooth shadows: the app's connectGatt reaches it,
 * discovers its services, its reads and writes reach it, and its replies and pushes arrive as the
 * app's onCharacteristicChanged, on the main looper as on a phone. Where two clients connect (the
 * app and the Nordic DFU service), each hears its own callbacks, replies go to the one that wrote
 * last, and the device dropping the connection drops both.
 */
public final class ShadowGattLink implements StandInDevice.Link {
    private final StandInDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothGatt> gatts = new CopyOnWriteArrayList<>();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;

    private ShadowGattLink(StandInDevice device) {
        this.device = device;
    }

    /** Makes the device reachable at its address; returns the link that carries its notifications. */
    public static ShadowGattLink attach(StandInDevice device) {
        ShadowGattLink link = new ShadowGattLink(device);
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address);
        ShadowBluetoothDevice shadowDevice = shadowOf(remote);
        shadowDevice.setName(device.name);
        shadowDevice.setGattConnectionInterceptor(link::onNewGatt);
        return link;
    }

    /** The device's advertisement, as every running LE scan of the app receives it. */
    public static void advertise(StandInDevice device, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(device.address),
                ScanRecord.parseFromBytes(device.advertisement()), rssi, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        gatts.add(newGatt);
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : device.services()) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(c);
            }
        }
        BluetoothGattCallback app = shadow.getGattCallback();
        this.app = app;
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = device.read(c.getUuid());
                if (value != null) c.setValue(value);
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                gatt = g;
                ShadowGattLink.this.app = app;
                // the device takes the write before the app hears it went out (and may write the next)
                device.onWrite(c.getUuid(), c.getValue() == null ? null : c.getValue().clone(), ShadowGattLink.this);
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        });
        // the device accepts the connection once connectGatt has returned to the app
        main.post(newGatt::connect);
    }

    @Override
    public void disconnect() {
        main.post(() -> {
            for (BluetoothGatt g : gatts) if (shadowOf(g).isConnected()) shadowOf(g).notifyDisconnection(device.address);
        });
    }

    @Override
    public void notify(UUID characteristic, byte[] value) {
        BluetoothGatt gatt = this.gatt;
        BluetoothGattCallback app = this.app;
        main.post(() -> {
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic c = service.getCharacteristic(characteristic);
                if (c != null) {
                    c.setValue(value);
                    app.onCharacteristicChanged(gatt, c);
                    return;
                }
            }
        });
    }
}
