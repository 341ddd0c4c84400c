package unnamed;

import com.melvivan.application.ElnetroApp;
import com.melvivan.model.DeviceModel;

/** The app and helmet state written to the anti-loss page's log lines. */
public final class LossDebugInfo {
    private LossDebugInfo() {
    }

    public static String getAppState() {
        return "appBackground=" + ElnetroApp.isAppBackground
                + " foreground=" + ActivityStack.getInstance().isAppInForeground();
    }

    public static String getDeviceState() {
        DeviceModel helmet = DeviceManager.getInstance().getHelmetDevice();
        return helmet == null ? "helmet=none" : "helmet=" + helmet.macAddress + " conn=" + helmet.isConn;
    }
}
