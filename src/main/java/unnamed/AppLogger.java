package unnamed;

import android.util.Log;

/**
 * A message is emitted only when debuggable or loggable is set and level allows it. All three are
 * static, so they affect every instance.
 */
public class AppLogger {
    public String tag;
    public String prefix = "";

    public AppLogger(String tag) {
        this.tag = tag;
    }

    public static boolean debuggable = false;
    
    public static boolean loggable = false;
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
            if (callerLocation == null) {
                format = msg.toString();
            } else {
                StringBuilder sb = new StringBuilder(callerLocation);
                sb.append(" - ").append(msg);
                format = sb.toString();
            }
            // With the default empty prefix, output starts with ": ".
            Log.d(tag, prefix + ": " + format);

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
            // Only the error level appends the thread name.
            Log.e(tag, prefix + ": " + format + "; thread=" + Thread.currentThread().getName());

            onLog(format);
        }
    }

    /**
     * Skips native frames and frames of Thread and this class, giving the first frame of the
     * caller. Example: "[1: MainActivity.java:42]". Returns null if every frame is skipped.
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
}
