/*
 * Writes Android log lines prefixed with the caller's thread id, source file and line number,
 * found by walking the current stack trace. Each level method logs only when its Android priority
 * is at least the shared static level. The IfEnabled variants also need the static enabled flag,
 * so both settings apply to every instance.
 */
package unnamed;

import android.util.Log;

public class CallerInfoLogger {

    // 日志级别
    public static int level = Log.VERBOSE;
    public String tagPrefix = "";
    public String tag;
    public static boolean enabled = false;

    public CallerInfoLogger(String tag) {
        this.tag = tag;
    }

    public void debugIfEnabled(Object msg){
        if(enabled){
            debug(msg);
        }
    }

    /**
     * Example: with level set to Log.INFO, DEBUG is below it and nothing is logged, while info and
     * error still log. The line reads tagPrefix, a colon, then the caller info and the message.
     */
    public void debug(Object msg) {
        if (Log.DEBUG >= level) {
            String caller = getCallerInfo();
            if (caller == null) {
                caller = msg.toString();
            } else {
                String sb = caller + " - "
                        + msg;
                caller = sb;
            }
            Log.d(this.tag, tagPrefix + ": " + caller);
        }
    }

    public void errorIfEnabled(Object msg){
        if(enabled){
            error(msg);
        }
    }

    public void error(Object msg) {
        if (Log.ERROR >= level) {
            String caller = getCallerInfo();
            if (caller == null) {
                caller = msg.toString();
            } else {
                String sb = caller + " - "
                        + msg;
                caller = sb;
            }
            Log.e(this.tag, tagPrefix + ": " + caller);
        }
    }

    /**
     * @return the thread id, file name and line number from where the logging
     * method was called
     */
    public final String getCallerInfo() {
        // Skips native frames, Thread's own frames and this object's class, so the first frame
        // left is the code that called the logging method. Null means no such frame was found.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null) return null;
        for (StackTraceElement str : stackTrace) {
            if (str.isNativeMethod()
                    || str.getClassName().equals(Thread.class.getName())
                    || str.getClassName().equals(getClass().getName())) {
                continue;
            } else {
                String callInfo = "["
                        + Thread.currentThread().getId() + ": "
                        + str.getFileName() + ":" + str.getLineNumber()
                        + "]";
                return callInfo;
            }
        }
        return null;
    }

    public void infoIfEnabled(Object msg){
        if(enabled){
            info(msg);
        }
    }

    public void info(Object msg) {
        if (Log.INFO >= level) {
            String caller = getCallerInfo();
            if (caller == null) {
                caller = msg.toString();
            } else {
                caller = caller
                        + " - " + msg;
            }
            Log.i(this.tag, tagPrefix + ": " + caller);
        }
    }
}
