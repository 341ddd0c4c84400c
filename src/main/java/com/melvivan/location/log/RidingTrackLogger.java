/*
 * Records riding-session diagnostics to logcat and to one appended text file per ride, each output
 * switched on or off separately. All mutable static state is guarded by LOCK, while each file
 * write is handed to LogThreadManager as a Runnable that opens, appends and closes the file. init
 * must supply a Context before any file can be created; without one the directory stays unset and
 * stored lines are dropped. startRide or continueRide pick the file from the ride start time, and
 * log falls back to a file named after the current time when no ride has been opened.
 */
package com.melvivan.location.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RidingTrackLogger {
    private static final String TAG = "RidingTrackLogger";
    private static final String LOG_DIR_NAME = "riding_logs";
    /**
     * Held only while reading or changing the static fields; no file I/O happens while it is held.
     */
    private static final Object LOCK = new Object();
    private static final LogThreadManager LOG_THREAD_MANAGER = LogThreadManager.getInstance();

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; the pattern has
     * no colons or spaces, so it is usable as a file name, and two rides starting in the same
     * second map to the same file.
     */
    private static final ThreadLocal<SimpleDateFormat> FILE_NAME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        }
    };

    /**
     * Millisecond precision, and each line is stamped when log is called, not when the queued
     * write runs.
     */
    private static final ThreadLocal<SimpleDateFormat> LINE_TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
    };

    /**
     * Holds the application context so that no Activity is retained; only the first non-null
     * context passed to init is stored.
     */
    private static Context sContext;
    private static File sLogDir;
    private static File sCurrentLogFile;
    /**
     * -1 means no ride has been opened yet, which endRide then reports as is.
     */
    private static long sCurrentRideStartTime = -1L;
    private static long sCurrentRecordId = -1L;
    private static boolean sPrintEnabled;
    private static boolean sStoreEnabled;

    private RidingTrackLogger() {
    }

    /**
     * Later calls still update both flags even though the stored context is kept; the directory
     * lookup does nothing while no context is known.
     */
    public static void init(Context context, boolean printEnabled, boolean storeEnabled) {
        synchronized (LOCK) {
            if (context != null && sContext == null) {
                sContext = context.getApplicationContext();
            }
            sPrintEnabled = printEnabled;
            sStoreEnabled = storeEnabled;
            ensureLogDirLocked();
        }
    }

    /**
     * Behaves exactly like continueRide: an existing file for the same start time is reused
     * without a new header, so a resumed ride keeps appending to its original file.
     */
    public static void startRide(long rideStartTime, long recordId) {
        synchronized (LOCK) {
            openRideFileLocked(rideStartTime, recordId);
        }
        log("RideSession", "startRide recordId=" + recordId
                + ", rideStartTime=" + rideStartTime
                + ", file=" + getCurrentLogFilePath());
    }

    public static void continueRide(long rideStartTime, long recordId) {
        synchronized (LOCK) {
            openRideFileLocked(rideStartTime, recordId);
        }
        log("RideSession", "continueRide recordId=" + recordId
                + ", rideStartTime=" + rideStartTime
                + ", file=" + getCurrentLogFilePath());
    }

    /**
     * Only logs the session end; the current file is not cleared, so later log calls keep
     * appending to this ride's file.
     */
    public static void endRide(String reason) {
        final long recordId;
        final long rideStartTime;
        synchronized (LOCK) {
            recordId = sCurrentRecordId;
            rideStartTime = sCurrentRideStartTime;
        }
        log("RideSession", "endRide recordId=" + recordId
                + ", rideStartTime=" + rideStartTime
                + ", reason=" + reason);
    }

    public static void log(String tag, String content) {
        // A null or empty tag becomes "Riding" and null content becomes the text "null", so
        // neither output ever receives null.
        String safeTag = TextUtils.isEmpty(tag) ? "Riding" : tag;
        String safeContent = content == null ? "null" : content;

        if (isPrintEnabled()) {
            Log.d(TAG, "[" + safeTag + "] " + safeContent);
        }

        if (!isStoreEnabled()) {
            return;
        }

        final File targetFile;
        synchronized (LOCK) {
            // With no ride opened, a file named for the current time is created with record id -1;
            // if there is still no directory, the file stays null and every later call retries.
            if (sCurrentLogFile == null) {
                openRideFileLocked(System.currentTimeMillis(), -1L);
            }
            targetFile = sCurrentLogFile;
        }

        if (targetFile == null) {
            return;
        }

        final String line = LINE_TIME_FORMAT.get().format(new Date()) + " [" + safeTag + "] " + safeContent;
        LOG_THREAD_MANAGER.addTask(new Runnable() {
            @Override
            public void run() {
                PrintWriter writer = null;
                try {
                    // FileWriter is opened in append mode and closed after each line, so no handle
                    // stays open between writes; failures reach logcat only while printing is
                    // enabled.
                    writer = new PrintWriter(new FileWriter(targetFile, true), true);
                    writer.println(line);
                } catch (Exception e) {
                    if (isPrintEnabled()) {
                        Log.e(TAG, "write log file failed", e);
                    }
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        });
    }

    /**
     * Only the throwable's message goes into the stored line; the full stack trace is sent to
     * logcat alone, and only when printing is on.
     */
    public static void logError(String tag, String content, Throwable throwable) {
        log(tag, content + ", error=" + (throwable == null ? "null" : throwable.getMessage()));
        if (throwable != null && isPrintEnabled()) {
            Log.e(TAG, "[" + tag + "] " + content, throwable);
        }
    }

    public static String getCurrentLogFilePath() {
        synchronized (LOCK) {
            // Returns an empty string rather than null while no file is open.
            return sCurrentLogFile == null ? "" : sCurrentLogFile.getAbsolutePath();
        }
    }

    public static void setPrintEnabled(boolean enabled) {
        synchronized (LOCK) {
            sPrintEnabled = enabled;
        }
    }

    public static void setStoreEnabled(boolean enabled) {
        synchronized (LOCK) {
            sStoreEnabled = enabled;
            // Turning storage on re-resolves the directory in case it was not yet available.
            ensureLogDirLocked();
        }
    }

    public static boolean isPrintEnabled() {
        synchronized (LOCK) {
            return sPrintEnabled;
        }
    }

    public static boolean isStoreEnabled() {
        synchronized (LOCK) {
            return sStoreEnabled;
        }
    }

    private static void openRideFileLocked(long rideStartTime, long recordId) {
        // Any start time of zero or below is replaced by the current time; for example 0 gives a
        // file named after the moment of the call.
        long safeRideStartTime = rideStartTime > 0 ? rideStartTime : System.currentTimeMillis();
        ensureLogDirLocked();

        // The ride fields are updated before the directory check, so endRide reports the ids even
        // when no file could be made.
        sCurrentRideStartTime = safeRideStartTime;
        sCurrentRecordId = recordId;

        if (sLogDir == null) {
            return;
        }

        String fileName = FILE_NAME_FORMAT.get().format(new Date(safeRideStartTime)) + ".txt";
        File targetFile = new File(sLogDir, fileName);
        // Checked before createNewFile so that the header is written only when this call creates
        // the file.
        boolean newFile = !targetFile.exists();

        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            sCurrentLogFile = targetFile;
            if (newFile) {
                writeHeader(targetFile, safeRideStartTime, recordId);
            }
        } catch (Exception e) {
            // Clearing the file makes the next log call try to open a fallback file again.
            sCurrentLogFile = null;
            if (sPrintEnabled) {
                Log.e(TAG, "create ride log file failed", e);
            }
        }
    }

    private static void writeHeader(final File targetFile, final long rideStartTime, final long recordId) {
        // The header is queued through the same manager as ordinary lines, using the ride start
        // time passed in rather than the file's name.
        final String line = LINE_TIME_FORMAT.get().format(new Date())
                + " [RideSession] createFile recordId=" + recordId
                + ", rideStartTime=" + rideStartTime;
        LOG_THREAD_MANAGER.addTask(new Runnable() {
            @Override
            public void run() {
                PrintWriter writer = null;
                try {
                    writer = new PrintWriter(new FileWriter(targetFile, true), true);
                    writer.println(line);
                } catch (Exception e) {
                    if (isPrintEnabled()) {
                        Log.e(TAG, "write header failed", e);
                    }
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        });
    }

    private static void ensureLogDirLocked() {
        if (sContext == null) {
            return;
        }

        // getExternalFilesDir returns null when shared storage is unavailable, in which case the
        // folder is placed under internal app storage instead; the mkdirs result is not checked
        // before the directory is stored.
        File baseDir = sContext.getExternalFilesDir(LOG_DIR_NAME);
        if (baseDir == null) {
            baseDir = new File(sContext.getFilesDir(), LOG_DIR_NAME);
        }

        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        sLogDir = baseDir;
    }
}
