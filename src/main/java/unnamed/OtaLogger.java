package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The OTA code's log: "tag", "method", "message" lines to logcat while logging is on, and, when
 * saving is on, also appended to files/ota_log/ota_yyyyMMdd.txt on a background thread.
 * Logging starts on; saving starts off.
 */
public final class OtaLogger {

    private static final String DIR = "ota_log";
    private static volatile boolean enabled = true;
    private static volatile File logFile;
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    private OtaLogger() {
    }

    public static void setLogEnabled(boolean on) {
        enabled = on;
    }

    /** Same as {@link #setLogEnabled(boolean)}. */
    public static void setDebug(boolean on) {
        setLogEnabled(on);
    }

    /** Turns saving to a file under the app's files dir on or off. */
    public static void setSaveToFile(Context context, boolean save) {
        if (!save || context == null) {
            logFile = null;
            return;
        }
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            logFile = null;
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        logFile = new File(dir, "ota_" + day + ".txt");
    }

    /** Same as {@link #setSaveToFile(Context, boolean)}. */
    public static void setup(Context context, boolean save) {
        setSaveToFile(context, save);
    }

    public static void d(String tag, String method, String msg) {
        print(Log.DEBUG, tag, method, msg);
    }

    public static void debug(String tag, String method, String msg) {
        d(tag, method, msg);
    }

    public static void info(String tag, String method, String msg) {
        print(Log.INFO, tag, method, msg);
    }

    public static void w(String tag, String method, String msg) {
        print(Log.WARN, tag, method, msg);
    }

    public static void e(String tag, String method, String msg) {
        print(Log.ERROR, tag, method, msg);
    }

    public static void error(String tag, String method, String msg) {
        e(tag, method, msg);
    }

    /** A line with no method name, at debug level. */
    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, null, msg);
    }

    private static void print(int priority, String tag, String method, String msg) {
        if (!enabled) {
            return;
        }
        String text = method == null ? String.valueOf(msg) : "[" + method + "] " + msg;
        Log.println(priority, tag == null ? "OtaLogger" : tag, text);
        final File file = logFile;
        if (file != null) {
            final String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + tag + " " + text + "\n";
            writer.execute(() -> {
                try (FileWriter fw = new FileWriter(file, true)) {
                    fw.write(line);
                } catch (IOException ignored) {
                    // A log line that can't be saved is dropped; logcat still has it.
                }
            });
        }
    }
}
