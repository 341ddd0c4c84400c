/*
 * Lines written before init are dropped. After init, each line is stamped and queued to the single
 * log thread, so file writes keep call order and do not block the caller.
 */
package com.melvivan.location.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends debug lines to one local file (files/debug_logs/debug.log), written on the log thread.
 */
public final class LogToLocalFileUtils {
    private static volatile File logFile;

    private LogToLocalFileUtils() {
    }

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "debug_logs");
        dir.mkdirs();
        logFile = new File(dir, "debug.log");
    }

    static void write(String tag, String msg) {
        // Read once into a local, so the queued task writes to the file set when the call was
        // made.
        final File file = logFile;
        if (file == null) return;
        // The timestamp is taken now on the caller's thread, not when the task runs.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " [" + tag + "] " + msg;
        LogThreadManager.getInstance().addTask(() -> {
            // The file is opened for appending and closed for each line; a failed write loses only
            // that line.
            try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
                writer.println(line);
            } catch (IOException ignored) {
            }
        });
    }
}
