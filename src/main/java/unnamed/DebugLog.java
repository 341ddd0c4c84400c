/*
 * Writes Android log lines tagged with the caller's file name and prefixed with its method name
 * and line, but only while enabled is true. Each logging method takes a fresh stack trace, stores
 * the caller's details in shared static fields, then builds the message from those fields. The
 * logging methods are synchronized so another logging call cannot overwrite the fields between the
 * capture and the format.
 */
package unnamed;

import android.util.Log;

/**
 * Log tool
 *
 */
public class DebugLog {
    public static String fileName, methodName;
    public static int lineNumber;

    /**
     * A static boolean defaults to false, so nothing is logged until a caller sets this to true.
     */
    public static boolean enabled;

    public final static String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Determine whether to output log
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static String formatMessage(String msg) {
        StringBuilder buff = new StringBuilder();
        buff.append(methodName).append("(").append(fileName).append(":").append(lineNumber).append(")").append(msg);
        buff.append("; thread=").append(Thread.currentThread().getName());
        return buff.toString();
    }

    public static synchronized void debug(String msg) {
        if (!isEnabled()) {
            return;
        }
        StackTraceElement[] sts = new Throwable().getStackTrace();
        captureCallerInfo(sts);
        Log.d(fileName, formatMessage(msg));
    }


    public static synchronized void error(String msg) {
        if (!isEnabled()) {
            return;
        }

        StackTraceElement[] sts = new Throwable().getStackTrace();
        captureCallerInfo(sts);
        Log.e(fileName, formatMessage(msg));
    }

    public static void captureCallerInfo(StackTraceElement[] sts) {
        // Index 0 is the logging method that created the Throwable, so index 1 is the code that
        // called that logging method.
        fileName = sts[1].getFileName();
        methodName = sts[1].getMethodName();
        lineNumber = sts[1].getLineNumber();
    }


    public static synchronized void info(String msg) {
        if (!isEnabled()) {
            return;
        }

        StackTraceElement[] sts = new Throwable().getStackTrace();
        captureCallerInfo(sts);
        Log.i(fileName, formatMessage(msg));
    }

    public static synchronized void warn(String msg) {
        if (!isEnabled()) {
            return;
        }

        StackTraceElement[] sts = new Throwable().getStackTrace();
        captureCallerInfo(sts);
        Log.w(fileName, formatMessage(msg));
    }
}
