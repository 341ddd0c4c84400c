/*
 * Passes each cadence reading in rpm to an optional delegate, then rebroadcasts the same value as
 * an intent extra through the base class's sendHelmetBroadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class CadenceForwarder extends BaseHelmetBroadcaster implements RockerStatusCallback{
    public RockerStatusCallback delegate;

    public CadenceForwarder(RockerStatusCallback delegate, Context context, int sensorType) {
        super(delegate, context, sensorType);
        this.delegate = delegate;
    }

    @Override
    public void onCadence(int cadenceRpm) {

        if (delegate != null) {
            delegate.onCadence(cadenceRpm);
        }

        // The broadcast goes out whether or not a delegate is set.
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO");
        intent.putExtra("com.livallsports_CADENCE_VALUE_KEY", cadenceRpm);
        sendHelmetBroadcast(intent);
    }

}
