/*
 * Presenter for device type 5: once a device connects it turns the reporting setting on, and it
 * forwards each actionMode, cadence and speed reading to the attached ChartDataListener view,
 * dropping readings while no view is attached.
 */
package unnamed;

import android.content.Context;

import com.melvivan.application.ElnetroApp;

public class AmsuPresenter extends DevicePresenter<ChartDataListener> {

    @Override
    public int getDeviceType() {
        return 5;
    }

    public AmsuPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDeviceConnected(int position) {
        super.onDeviceConnected(position);
        AppSettings.setReporting(ElnetroApp.appContext, true);
    }

    @Override
    public void onDataReceived(int actionMode, int cadence, int speed) {
        if (isViewAttached()) {
            ((ChartDataListener) getView()).onDataChanged(actionMode, cadence, speed);
        }
    }
}
