package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

/**
 * Puts a stand-in helmet behind Robolectric's Bluetooth shadows: the app's connectGatt reaches it,
 * discovers its services, its reads and writes reach it, and its replies and pushes arrive as the
 * app's onCharacteristicChanged, on the main looper as on a phone.
 */
public final class ShadowGattLink implements StandInHelmet.Link {
    private final StandInHelmet helmet;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    private ShadowGattLink(StandInHelmet helmet) {
        this.helmet = helmet;
    }

    /** Makes the helmet reachable at its address; returns the link that carries its pushes. */
    public static ShadowGattLink attach(StandInHelmet helmet) {
        ShadowGattLink link = new ShadowGattLink(helmet);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(helmet.address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(helmet.name);
        shadowDevice.setGattConnectionInterceptor(link::onNewGatt);
        return link;
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : helmet.services()) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(c);
            }
        }
        app = shadow.getGattCallback();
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
                byte[] value = helmet.read(c.getUuid());
                if (value != null) c.setValue(value);
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue() == null ? null : c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                helmet.onWrite(c.getUuid(), value, ShadowGattLink.this);
            }
        });
        // the helmet accepts the connection once connectGatt has returned to the app
        main.post(newGatt::connect);
    }

    @Override
    public void notify(UUID characteristic, byte[] value) {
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
