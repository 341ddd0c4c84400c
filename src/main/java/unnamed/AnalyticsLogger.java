/*
 * Writes each line to logcat at info level. When logging is enabled and a writer has been set, it
 * writes the line to that writer as well. The three public log methods differ only in name. init
 * makes a logs folder under the app's files directory and logs the start with the version name and
 * code. statusName turns a GATT status into a readable label for these lines.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Log of Bluetooth events (scan, connect, GATT). Lines go to logcat and, once the Application has
 * handed over the diagnostic log's writer, into the diagnostic log.
 */
public class AnalyticsLogger {
    private static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private File logDir;
    /**
     * These fields are volatile because the writer and the flag can be set on one thread while log
     * lines come from others. write reads the writer once into a local, so a concurrent change
     * cannot null it between the check and the call.
     */
    private volatile ElnetroLogger.LogWriter logWriter;
    private volatile boolean logEnabled = true;

    public static AnalyticsLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String versionName, int versionCode) {
        logDir = new File(context.getFilesDir(), "logs");
        logDir.mkdirs();
        log("App", "start " + versionName + "(" + versionCode + ")");
    }

    public File getLogDir() {
        return logDir;
    }

    public void setLogWriter(ElnetroLogger.LogWriter writer) {
        this.logWriter = writer;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void log(String tag, String msg) {
        write("I", tag, msg);
    }

    public void record(String tag, String msg) {
        write("I", tag, msg);
    }

    public void logInfo(String tag, String msg) {
        write("I", tag, msg);
    }

    private void write(String level, String tag, String msg) {
        Log.i(tag, msg);
        ElnetroLogger.LogWriter writer = logWriter;
        if (logEnabled && writer != null) {
            writer.write(level, tag, msg);
        }
    }

    /** The name of a BluetoothGatt status code, for the log. */
    public static String statusName(int status) {
        switch (status) {
            case 0: return "GATT_SUCCESS";
            case 8: return "GATT_CONN_TIMEOUT";
            case 19: return "GATT_CONN_TERMINATE_PEER_USER";
            case 22: return "GATT_CONN_TERMINATE_LOCAL_HOST";
            case 34: return "GATT_CONN_LMP_TIMEOUT";
            case 62: return "GATT_CONN_FAIL_ESTABLISH";
            case 133: return "GATT_ERROR";
            case 257: return "GATT_FAILURE";
            default: return "UNKNOWN(" + status + ")";
        }
    }
}
