/*
 * Callback for a finished RequestTask and for status changes of the device given by deviceMac and
 * deviceSn.
 */
package unnamed;

import com.elnetro.ble.lts.RequestTask;

public interface RequestTaskListener {


    void onTaskCompleted(RequestTask requestTask);

    void onStatusChanged(String deviceMac, String deviceSn, int status);

}
