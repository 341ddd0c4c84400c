package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Listener of the AMSU chest strap (device type 5): heart rate, breath rate and HRV, each reading
 * broadcast for the app's receivers (0, 0, 0 when it disconnects).
 */
public class CallListener extends BaseHelmetBroadcaster {

    public CallListener(BleCallbacks callbacks, Context context, int deviceType) {
        super(callbacks, context, deviceType);
    }

    public void onDataReceived(int heart, int breathRate, int hrv) {
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY", heart);
        intent.putExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_BR", breathRate);
        intent.putExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_HRV", hrv);
        sendHelmetBroadcast(intent);
    }
}
