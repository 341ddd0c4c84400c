/*
 * Tests BleScanFilter both on its own and behind BluetoothScanManager. Advertisements are either
 * pushed to the scanner's callbacks through ShadowGattLink.advertise or handed to handleScanResult
 * directly, and each result the filter accepts is added to a list. The scan test spaces its four
 * advertisements so that each is handled before the next. It then checks that three are kept, in
 * order, with their type, addresses, name and software value. The other two tests check the
 * unpaired-helmet flag and a scooter listed by its advertised name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.device.ShadowGattLink;
import standin.device.StandInDevice;
import standin.device.StandInHeadset;
import standin.device.StandInHeartRateSensor;
import standin.device.StandInHelmet;
import standin.device.StandInScooter;

/** The app's LE scan (BluetoothScanManager, BleScanFilter) against stand-in advertisements. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleScanFilterTest {

    @Test
    public void scanFindsHelmetAndDropsUnknownDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions and an enabled adapter are set up before startScan, whose true result
        // is asserted.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<ScanResultData> found = new CopyOnWriteArrayList<>();
        BluetoothScanManager scan = BluetoothScanManager.getInstance();
        BleScanFilter filter = new BleScanFilter(found::add);
        scan.setFilter(filter);
        assertTrue(scan.startScan(adapter));

        // An anonymous device with no services, built only to advertise. It is the one of the four
        // advertisements that the filter leaves out.
        StandInDevice lamp = new StandInDevice("Lamp", "C0:99:88:77:66:55") {
            @Override
            public byte[] advertisement() {
                return simpleAdvertisement(0x180F);
            }

            @Override
            public List<android.bluetooth.BluetoothGattService> services() {
                return java.util.Collections.emptyList();
            }
        };
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:55", "A1:B2:C3:D4:E5:F6", 0x61);
        StandInHeartRateSensor hr = new StandInHeartRateSensor("HR-1", "C0:22:00:00:00:03");
        advertise(filter, lamp, -60);
        advertise(filter, helmet, -55);
        advertise(filter, hr, -70);
        StandInHeadset headset = new StandInHeadset("LTS21", "C0:33:00:00:00:07");
        advertise(filter, headset, -65);
        // Waits up to 30 s of wall time for three results, calling pause() between checks.
        long end = System.currentTimeMillis() + 30_000;
        while (found.size() < 3 && System.currentTimeMillis() < end) pause();
        scan.stopScan();

        // Results follow the order of advertising, minus the lamp: the helmet, then the heart-rate
        // sensor (deviceType 3), then the headset.
        assertEquals(3, found.size());
        ScanResultData data = found.get(0);
        assertEquals(1, data.deviceType);
        assertEquals(DeviceTypeEnum.BH51M_NEO, data.typeEnum);
        assertEquals(helmet.address, data.address);
        assertEquals(helmet.sppAddress, data.sppAddress);
        assertEquals("BH51M-NEO", data.deviceName);
        assertTrue(data.isBH51Series);
        assertEquals(3, found.get(1).deviceType);
        assertEquals(DeviceTypeEnum.LTS21, found.get(2).typeEnum);
        assertEquals(headset.sppAddress, found.get(2).sppAddress);
        // The software value "12" is expected from the headset's advertisement data.
        assertEquals("12", found.get(2).softwareVal);
    }

    @Test
    public void helmetWithoutSppAddressIsOfferedForPairingOnly() {
        List<ScanResultData> found = new CopyOnWriteArrayList<>();
        BleScanFilter filter = new BleScanFilter(found::add);
        // With this SPP address the filter still reports the helmet, but flags it as offered for
        // pairing only.
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:56", "00:00:00:00:00:00", 0x61);
        // Calls handleScanResult directly, so no scan, permission or timing is involved.
        filter.handleScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(helmet.address), -55, helmet.advertisement());
        assertEquals(1, found.size());
        assertTrue(found.get(0).isV3TypeHelmetNotPair);
    }

    @Test
    public void scooterWithoutSystemNameIsListedByItsAdvertisedName() {
        List<ScanResultData> found = new CopyOnWriteArrayList<>();
        BleScanFilter filter = new BleScanFilter(found::add);
        StandInScooter scooter = new StandInScooter("L8-12345678", "C0:44:00:00:00:08");
        filter.handleScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(scooter.address), -60, scooter.advertisement());
        assertEquals(1, found.size());
        assertEquals("L8-12345678", found.get(0).deviceName);
    }

    /** Advertises once the scan thread has taken the one before (results 15 ms apart or less are dropped). */
    private static void advertise(BleScanFilter filter, StandInDevice device, int rssi) {
        // Remembers the filter's last-scan time, so the wait below can tell when this
        // advertisement has been handled. The closing pause() keeps the next advertisement more
        // than 15 ms behind it.
        long before = filter.lastScanTime;
        ShadowGattLink.advertise(device, rssi);
        long end = System.currentTimeMillis() + 10_000;
        while (filter.lastScanTime == before && System.currentTimeMillis() < end) pause();
        pause();
    }

    /** Lets the scan thread and the filter's 15 ms spacing pass. */
    private static void pause() {
        try {
            // A real sleep, so the scan thread gets time of its own.
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Then advances the main looper by 30 ms, so that work posted there also moves forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
    }
}
