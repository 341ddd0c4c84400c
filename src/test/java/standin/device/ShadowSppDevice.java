// Test-side wiring of the stand-in devices (stubs/standin/device) to Robolectric's Bluetooth shadows.
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Puts a stand-in helmet behind Robolectric's RFCOMM sockets: a serial-port socket the app opens to
 * the helmet's classic (SPP) address carries the app's lines to the helmet and the helmet's reply lines back.
 * Tests that use it name it in @Config(shadows = ...).
 */
@Implements(BluetoothDevice.class)
public class ShadowSppDevice extends ShadowBluetoothDevice {
    private static final Map<String, StandInHelmet> HELMETS = new ConcurrentHashMap<>();

    public static void attach(StandInHelmet helmet) {
        HELMETS.put(helmet.sppAddress, helmet);
    }

    @RealObject
    private BluetoothDevice realDevice;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        StandInHelmet helmet = HELMETS.get(realDevice.getAddress());
        if (helmet != null) serve(helmet, shadowOf(socket));
        return socket;
    }

    private static void serve(StandInHelmet helmet, ShadowBluetoothSocket socket) {
        Thread pump = new Thread(() -> {
            InputStream fromApp = socket.getOutputStreamSink();
            OutputStream toApp = socket.getInputStreamFeeder();
            byte[] buf = new byte[256];
            try {
                int n;
                while ((n = fromApp.read(buf)) > 0) {
                    for (String line : new String(buf, 0, n, StandardCharsets.US_ASCII).split("[\r\n]+")) {
                        if (line.isEmpty()) continue;
                        String reply = helmet.onSppLine(line);
                        if (reply != null) {
                            toApp.write((reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
                            toApp.flush();
                        }
                    }
                }
            } catch (IOException ignored) {
                // the app closed the socket
            }
        }, "stand-in SPP helmet");
        pump.setDaemon(true);
        pump.start();
    }
}
