package unnamed;

import android.content.Context;
import android.os.Handler;

import com.elnetro.ble.NorvaRiaDevice;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;

/**
 * Scan presenter that intercepts NorvaRia and AMSU scan results and reports them to the attached
 * view on the main thread.
 */
public class NorvaRiaScanPresenter extends DevicePresenter<NorvaRiaCallback> {
    public NorvaRiaScanPresenter(Context context) {
        super(context);
    }

    @Override
    public int getDeviceType() {
        return 3;
    }

    /**
     * Reports the device through onDeviceConnected, and only when a view is attached; otherwise
     * the result is dropped.
     */
    public final void notifyDeviceFound(NorvaRiaDevice device) {
        if (isViewAttached()) {
            NorvaRiaCallback norvaRiaCallback = getView();
            norvaRiaCallback.onDeviceConnected(device);
        }
    }

    /**
     * Reports an AMSU find through onDeviceDisconnected, and only when a view is attached.
     */
    public final void notifyAmsuFound() {
        if (isViewAttached()) {
            NorvaRiaCallback norvaRiaCallback = getView();
            norvaRiaCallback.onDeviceDisconnected();
        }
    }

    @Override
    public void onScanResult(ScanResultData data) {
        // Results are intercepted only while no channel is connected. Otherwise every result goes
        // to the base handler.
        if (!BleClient.getInstance().isChannelConnected()) {
            if (data instanceof NorvaRiaDevice) {
                stopScan();
                NorvaRiaDevice device = (NorvaRiaDevice) data;
                Handler handler = mainHandler;
                // Without a main handler, a NorvaRiaDevice result falls through to super after the
                // scan stops. An AMSU result does not.
                if (handler != null) {
                    handler.post(() -> notifyDeviceFound(device));
                    return;
                }
            } else if (DeviceTypeEnum.AMSU == data.typeEnum) {
                stopScan();
                Handler handler = mainHandler;
                if (handler != null) {
                    handler.post(this::notifyAmsuFound);
                }
                return;
            }
        }
        super.onScanResult(data);
    }
}
