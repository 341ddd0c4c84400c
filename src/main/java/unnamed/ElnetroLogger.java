/*
 * Keeps one logger for the whole process. init must run first to supply a context, directory and
 * header; before that, append writes nothing and setEnabled doesn't persist. Every write path ends
 * in the synchronized append: info, warn and error, their log* aliases, and the shared LogWriter.
 * append names the file by the current day and adds one line to it. hasPendingUploads and exportTo
 * read the same .log files back.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Diagnostic log: timestamped lines appended to one file a day in the log directory, exported by
 * the settings screen. The switch is kept in preferences; it is on until the user turns it off.
 */
public class ElnetroLogger {
    private static final String PREFS = "diagnostic_log";
    private static final String KEY_ENABLED = "enabled";
    private static final ElnetroLogger INSTANCE = new ElnetroLogger();

    /** Where the log lines go; AnalyticsLogger writes through the same one. */
    public interface LogWriter {
        void write(String level, String tag, String msg);
    }

    private Context context;
    private File logDir;
    private String header = "";
    private boolean printToConsole;
    /**
     * It is volatile so that isEnabled on another thread sees setEnabled at once. It stays true
     * until init loads the stored value.
     */
    private volatile boolean enabled = true;
    /**
     * The method reference is made once, so every caller of getLogWriter gets the same object, and
     * it writes through append.
     */
    private final LogWriter logWriter = this::append;

    public static ElnetroLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String versionName, int versionCode, File logDir, boolean printToConsole) {
        // The application context is kept so the singleton holds no Activity; the given context is
        // used only when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logDir = logDir;
        // For example, version name "x" with code 3 gives the header "x(3)", and that header goes
        // into every line.
        this.header = versionName + "(" + versionCode + ")";
        this.printToConsole = printToConsole;
        // The default of true keeps logging on for a fresh install until the user turns it off.
        this.enabled = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
        if (logDir != null) {
            // The result of mkdirs is ignored. If the directory can't be made, each append's
            // FileWriter fails and only logs the error.
            logDir.mkdirs();
        }
    }

    public LogWriter getLogWriter() {
        return logWriter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }

    public void info(String tag, String msg) {
        append("I", tag, msg);
    }

    public void warn(String tag, String msg) {
        append("W", tag, msg);
    }

    public void error(String tag, String msg) {
        append("E", tag, msg);
    }

    public void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        error(tag, msg + " " + Log.getStackTraceString(throwable));
    }

    /** True when some log file holds lines that were not exported yet. */
    public boolean hasPendingUploads() {
        for (File file : logFiles()) {
            // Any file with at least one byte counts. A missing or empty directory gives false.
            if (file.length() > 0) return true;
        }
        return false;
    }

    /** Writes all log files, oldest first, to the document the user picked. */
    public boolean exportTo(Context context, Uri destination) {
        File[] files = logFiles();
        // Files are named yyyy-MM-dd.log, and File compares by path, so sorting puts the days in
        // date order.
        Arrays.sort(files);
        try (OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            // openOutputStream can return null for a provider that offers no stream; that counts
            // as a failure.
            if (out == null) return false;
            byte[] buffer = new byte[8192];
            for (File file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
            // A failure part-way through returns false, even though earlier files may already be
            // in the destination.
            return true;
        } catch (IOException e) {
            Log.e("ElnetroLogger", "export failed: " + e.getMessage());
            return false;
        }
    }

    private File[] logFiles() {
        // listFiles returns null for a missing or unreadable directory. An empty array takes its
        // place so callers can loop without checks.
        File[] files = logDir == null ? null : logDir.listFiles((dir, name) -> name.endsWith(".log"));
        return files == null ? new File[0] : files;
    }

    private synchronized void append(String level, String tag, String msg) {
        if (printToConsole) {
            // Console output doesn't depend on enabled, so it still prints while the file log is
            // off.
            Log.println("E".equals(level) ? Log.ERROR : "W".equals(level) ? Log.WARN : Log.INFO, tag, msg);
        }
        if (!enabled || logDir == null) return;
        Date now = new Date();
        // Locale.US keeps the digits ASCII, so the file names stay fixed and sortable.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // Opened in append mode, so all lines of one calendar day go into the same file.
        try (Writer writer = new FileWriter(new File(logDir, day + ".log"), true)) {
            writer.write(time + " " + header + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A write failure goes only to logcat and never reaches the caller.
            Log.e("ElnetroLogger", "write failed: " + e.getMessage());
        }
    }
}
