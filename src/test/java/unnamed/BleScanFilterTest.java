package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInHelmet;

/** The app's scan filter against advertisements: the stand-in helmet passes, an unknown device doesn't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleScanFilterTest {

    @Test
    public void scanFindsHelmetAndDropsUnknownDevice() {
        List<ScanResultData> found = new ArrayList<>();
        BleScanFilter filter = new BleScanFilter(found::add);
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:55", "A1:B2:C3:D4:E5:F6", 0x61);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        byte[] unknown = {2, 0x01, 0x06, 5, 0x09, 'L', 'a', 'm', 'p', 3, 0x03, 0x0F, 0x18};
        filter.handleScanResult(adapter.getRemoteDevice("C0:99:88:77:66:55"), -60, unknown);
        assertTrue(found.isEmpty());

        filter.handleScanResult(adapter.getRemoteDevice(helmet.address), -55, helmet.advertisement());
        assertEquals(1, found.size());
        ScanResultData data = found.get(0);
        assertEquals(1, data.deviceType);
        assertEquals(DeviceTypeEnum.BH51M_NEO, data.typeEnum);
        assertEquals(helmet.address, data.address);
        assertEquals(helmet.sppAddress, data.sppAddress);
        assertEquals("BH51M-NEO", data.deviceName);
        assertTrue(data.isBH51Series);
    }

    @Test
    public void helmetWithoutSppAddressIsOfferedForPairingOnly() {
        List<ScanResultData> found = new ArrayList<>();
        BleScanFilter filter = new BleScanFilter(found::add);
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:56", "00:00:00:00:00:00", 0x61);
        filter.handleScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(helmet.address), -55, helmet.advertisement());
        assertEquals(1, found.size());
        assertTrue(found.get(0).isV3TypeHelmetNotPair);
    }
}
