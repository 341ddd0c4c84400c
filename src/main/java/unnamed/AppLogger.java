/*
 * Logs in two separate ways. Per-tag instances write to logcat under tag and prefix, with the
 * calling frame's thread id, file and line added, and pass only the static gates. The shared
 * INSTANCE writes through log instead, which checks only the volatile enabled flag and hands
 * entries to logSink. That flag is stored in SharedPreferences by init and setEnabled. init must
 * run with a context before the stored flag is read and logSink is initialised; until then enabled
 * keeps its default of true and setEnabled changes it only in memory.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A message is emitted only when debuggable or loggable is set and level allows it. All three are
 * static, so they affect every instance.
 *
 * INSTANCE is the process-wide file logger: each entry goes to logSink, and also to logcat when
 * printToLogcat is set.
 */
public class AppLogger {
    public String tag;
    /**
     * Empty by default, so every logcat line from these methods starts with ": ".
     */
    public String prefix = "";

    public AppLogger(String tag) {
        this.tag = tag;
    }

    public static boolean debuggable = false;
    
    public static boolean loggable = false;
    /**
     * Compared with Android priorities (VERBOSE 2 up to ERROR 6): a message passes when level is
     * at most its priority. For example, with level = Log.WARN (5), warn and error print but info
     * (4) does not; the default VERBOSE lets all five through.
     */
    public static int level = Log.VERBOSE;

    public void debug(Object msg) {
        if (debuggable || loggable) {
            debugImpl(msg);
        }
    }

    public void debugImpl(Object msg) {
        if (level <= Log.DEBUG) {
            String callerLocation = getCallerLocation();
            String format;
            // msg.toString() is called only when no caller frame was found; with a location, the
            // StringBuilder appends msg directly, so a null msg becomes the text null.
            if (callerLocation == null) {
                format = msg.toString();
            } else {
                StringBuilder sb = new StringBuilder(callerLocation);
                sb.append(" - ").append(msg);
                format = sb.toString();
            }
            Log.d(tag, prefix + ": " + format);

            // onLog receives the location and message without tag or prefix.
            onLog(format);
        }
    }

    public void error(Object msg) {
        if (debuggable || loggable) {
            errorImpl(msg);
        }
    }

    public void errorImpl(Object msg) {
        if (level <= Log.ERROR) {
            String callerLocation = getCallerLocation();
            String format;
            if (callerLocation == null) {
                format = msg.toString();
            } else {
                format = new StringBuilder(callerLocation).append(" - ").append(msg).toString();
            }
            // Only the error level adds the thread name, and only to the logcat line; onLog still
            // gets the plain format.
            Log.e(tag, prefix + ": " + format + "; thread=" + Thread.currentThread().getName());

            onLog(format);
        }
    }

    /**
     * Walks the current stack from the top and returns the first frame that is not native, not in
     * Thread (which holds getStackTrace itself) and not in this object's runtime class, formatted
     * like [1: MainActivity.java:42]. Returns null when every frame is skipped.
     */
    public final String getCallerLocation() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            if (!element.isNativeMethod() &&
                    !element.getClassName().equals(Thread.class.getName()) &&
                    !element.getClassName().equals(getClass().getName())) {
                return "[" + Thread.currentThread().getId() +
                        ": " + element.getFileName() + ":" + element.getLineNumber() + "]";
            }
        }
        return null;
    }

    public void info(Object msg) {
        if (debuggable || loggable) {
            infoImpl(msg);
        }
    }

    public void infoImpl(Object msg) {
        if (level <= Log.INFO) {
            String callerLocation = getCallerLocation();
            String format;
            if (callerLocation == null) {
                format = msg.toString();
            } else {
                format = new StringBuilder(callerLocation).append(" - ").append(msg).toString();
            }
            Log.i(tag, prefix + ": " + format);
            onLog(format);
        }
    }

    public void verbose(Object msg) {
        if (debuggable || loggable) {
            verboseImpl(msg);
        }
    }

    public void verboseImpl(Object msg) {
        if (level <= Log.VERBOSE) {
            String callerLocation = getCallerLocation();
            String format;
            if (callerLocation == null) {
                format = msg.toString();
            } else {
                format = new StringBuilder(callerLocation).append(" - ").append(msg).toString();
            }
            Log.v(tag, prefix + ": " + format);
            onLog(format);
        }
    }

    public void warn(Object msg) {
        if (debuggable || loggable) {
            warnImpl(msg);
        }
    }

    public void warnImpl(Object msg) {
        if (level <= Log.WARN) {
            String callerLocation = getCallerLocation();
            String format;
            if (callerLocation == null) {
                format = msg.toString();
            } else {
                format = new StringBuilder(callerLocation).append(" - ").append(msg).toString();
            }
            Log.w(tag, prefix + ": " + format);
            onLog(format);
        }
    }

    // Hook for extra log output; currently does nothing.
    public final void onLog(String msg) {
    }

    /**
     * Built with the no-arg constructor, so its tag stays null and its prefix is empty.
     */
    public static final AppLogger INSTANCE = new AppLogger();
    public final LogSink logSink = new LogSink();
    /**
     * Volatile because log reads it without locking while init or setEnabled may write it.
     */
    public volatile boolean enabled = true;
    public volatile boolean printToLogcat;
    /**
     * Set by init; while it is null, setEnabled changes the flag only in memory.
     */
    public Context appContext;

    public AppLogger() {
    }

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    /**
     * printStackTrace writes the whole trace, causes included, into the StringWriter, which is
     * then returned as one string.
     */
    public static String stackTraceToString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    public void init(Context context, String subDir, int maxDays, boolean defaultEnabledForBeta, boolean printToLogcat) {
        // With a null context nothing changes and logSink.init is not called.
        if (context == null) return;
        // Stores the application context rather than the passed one, so a passed Activity is not
        // kept alive by the singleton.
        this.appContext = context.getApplicationContext();
        this.printToLogcat = printToLogcat;
        SharedPreferences sp = appContext.getSharedPreferences("elnetro_logger_sp", Context.MODE_PRIVATE);
        // A stored value wins; otherwise defaultEnabledForBeta is used and saved, so later calls
        // ignore that argument. For example, a first call with false stores false, and a later
        // call with true still reads false until setEnabled(true).
        if (sp.contains("elnetro_logger_enabled")) {
            enabled = sp.getBoolean("elnetro_logger_enabled", true);
        } else {
            enabled = defaultEnabledForBeta;
            sp.edit().putBoolean("elnetro_logger_enabled", enabled).apply();
        }
        logSink.init(appContext, subDir, maxDays);
        // Goes through log, so it is written only when enabled ended up true.
        logInfo("app", "ContosoLogger initialized enabled=" + enabled + " printToLogcat=" + this.printToLogcat);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Set before the sink is closed, so log calls made afterwards return early instead of
        // writing to it.
        this.enabled = enabled;
        if (appContext != null) {
            appContext.getSharedPreferences("elnetro_logger_sp", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("elnetro_logger_enabled", enabled)
                    .apply();
        }
        if (!enabled) {
            logSink.close();
            return;
        }
        // Logged after enabled is set to true, so log accepts it.
        logInfo("app", "ContosoLogger enabled=true");
    }

    public void logInfo(String tag, String message) {
        log("I", Log.INFO, tag, message, null);
    }

    public void logWarning(String tag, String message) {
        log("W", Log.WARN, tag, message, null);
    }

    public void logError(String tag, String message) {
        log("E", Log.ERROR, tag, message, null);
    }

    public void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        log("E", Log.ERROR, tag, message, throwable);
    }

    /**
     * The level parameter here is the one-letter code passed to logSink and shadows the static
     * threshold; neither that threshold nor debuggable or loggable is checked on this path.
     */
    public final void log(String level, int priority, String tag, String message, Throwable throwable) {
        if (!enabled) return;
        // TextUtils.isEmpty treats null and empty alike, so both are dropped, even when a
        // throwable is given.
        if (TextUtils.isEmpty(message)) return;
        String content = message;
        if (throwable != null) {
            // The stack trace follows the message after a newline, in logcat and in the sink
            // alike.
            content = content + "\n" + stackTraceToString(throwable);
        }
        if (printToLogcat) {
            // The logcat tag is a fixed prefix plus LogSink.formatTag(tag), printed at the given
            // priority.
            Log.println(priority, "ContosoLog-" + LogSink.formatTag(tag), content);
        }
        logSink.write(level, tag, content);
    }

    public boolean hasPendingUploads() {
        return logSink.hasPendingUploads();
    }

    public boolean exportLogs(Context context, Uri targetUri) {
        return logSink.exportLogs(context, targetUri);
    }
}
