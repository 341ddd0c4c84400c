/*
 * Writes log lines through android.util.Log under the instance's tag, each prefixed with the
 * instance's author text and with the caller's thread id, file name and line number. The
 * long-named methods (verbose, debug, info, warn, error) print when the static logLevel is at or
 * below their level; the short ones (v, d, i, w, e) first check the static isDebug flag and then
 * delegate to them.
 */
package com.melvivan.utils;

import android.util.Log;

/**
 * 自定义简单日志输出类,用于日志输出
 */
public class LogUtils {
    private String tag;
    private String author;

    /**
     * Author is empty, so each printed line starts with ": ".
     */
    public LogUtils(String tag) {
        this.author = "";
        this.tag = tag;
    }

    public LogUtils(String author, String tag) {
        this.tag = tag;
        this.author = author;
    }

    /**
     * 获取调用者所在的线程、文件名和行号
     */
    private String getFunctionName() {
        // Walks the current thread's stack and returns the first frame that is not native, not in
        // Thread (Thread.getStackTrace itself) and not in this class, which is the code that
        // called the logger, e.g. "[1: MainActivity.java:42]" for thread 1. Returns null when
        // every frame is skipped.
        for (StackTraceElement st : Thread.currentThread().getStackTrace()) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return "[" + Thread.currentThread().getId() + ": " + st.getFileName()
                    + ":" + st.getLineNumber() + "]";
        }
        return null;
    }

    /**
     * 输出info级别以上嘚日志
     *
     * @param msg
     */
    public void info(Object msg) {
        // logLevel is compared with the Log priority constants; at the default VERBOSE every level
        // prints, while a value of Log.WARN would skip verbose, debug and info and still print
        // warn and error.
        if (logLevel <= Log.INFO) {
            String fName = getFunctionName();
            // With no caller frame the message is printed as msg.toString(), which throws on a
            // null msg; with a frame, string concatenation prints "null" instead.
            String line = fName == null ? msg.toString() : (fName + " - " + msg);
            Log.i(tag, author + ": " + line);
            saveFile(line);
        }
    }


    public void i(Object msg) {
        if (LogUtils.isDebug || isForce) {
            info(msg);
        }
    }


    /**
     * 输出verbose级别以上嘚日志
     *
     * @param msg
     */
    public void verbose(Object msg) {
        if (logLevel <= Log.VERBOSE) {
            String fName = getFunctionName();
            String line = fName == null ? msg.toString() : (fName + " - " + msg);
            Log.v(tag, author + ": " + line);
            saveFile(line);
        }
    }

    public void v(Object msg) {
        if (LogUtils.isDebug || isForce) {
            verbose(msg);
        }
    }

    /**
     * 输出warn级别以上嘚日志
     *
     * @param msg
     */
    public void warn(Object msg) {
        if (logLevel <= Log.WARN) {
            String fName = getFunctionName();
            String line = fName == null ? msg.toString() : (fName + " - " + msg);
            Log.w(tag, author + ": " + line);
            saveFile(line);
        }
    }

    public void w(Object msg) {
        if (LogUtils.isDebug || isForce) {
            warn(msg);
        }
    }

    /**
     * 输出error级别以上嘚日志
     *
     * @param msg
     */
    public void error(Object msg) {
        if (logLevel <= Log.ERROR) {
            String fName = getFunctionName();
            String line = fName == null ? msg.toString() : (fName + " - " + msg);
            // Error lines also carry the current thread name, which the caller prefix does not.
            Log.e(tag, author + ": " + line + "; thread=" + Thread.currentThread().getName());
            saveFile(line);
        }
    }

    /**
     * 输出error级别以上嘚日志,单一参数为异常时
     *
     * @param e
     */
    public void error(Exception e) {
        if (logLevel <= Log.ERROR) {
            StringBuilder sb = new StringBuilder();
            String functionName = getFunctionName();
            StackTraceElement[] sts = e.getStackTrace();
            if (functionName != null) {
                // Lines are joined with CRLF: the exception's toString first, then one "[
                // file:line ]" line for each non-null stack frame.
                sb.append(functionName).append(" - ").append(e).append("\r\n");
            } else {
                sb.append(e).append("\r\n");
            }
            if ((sts != null) && (sts.length > 0)) {
                for (StackTraceElement st : sts) {
                    if (st != null) {
                        sb.append("[ ").append(st.getFileName()).append(":").append(st.getLineNumber()).append(" ]\r\n");
                    }
                }
            }
            // Unlike the other methods, the text passed to saveFile here includes the author
            // prefix.
            String line = author + ": " + sb.toString();
            Log.e(tag, line);
            saveFile(line);
        }
    }

    public void e(Object msg) {
        if (LogUtils.isDebug || isForce) {
            error(msg);
        }
    }

    public void e(Exception e) {
        if (LogUtils.isDebug) {
            error(e);
        }
    }

    /**
     * 获取StackTraceElement异常的扩展信息
     *
     * @param ste
     */
    public static String getExtInfo(StackTraceElement ste) {
        StringBuilder sb = new StringBuilder("[");
        sb.append(" ] ");
        return sb.toString();
    }

    /**
     * 输出debug级别以上嘚日志
     *
     * @param msg
     */
    public void debug(Object msg) {
        if (logLevel <= Log.DEBUG) {
            String fName = getFunctionName();
            String line = fName == null ? msg.toString() : (fName + " - " + msg);
            Log.d(tag, author + ": " + line);
            saveFile(line);
        }
    }

    public void d(Object msg) {
        if (LogUtils.isDebug || isForce) {
            debug(msg);
        }
    }

    private void saveFile(String line) {
    }


    /**
     * Read by the short methods before they delegate; set from outside this class.
     */
    public static boolean isDebug;
    private static boolean isForce = false;
    /**
     * Threshold for the long methods, checked as logLevel <= level.
     */
    private static int logLevel = Log.VERBOSE;
}
