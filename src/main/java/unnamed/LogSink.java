package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * AppLogger's file output: one file per day under filesDir/subDir, files older than maxDays
 * removed at init. Closed sinks write nothing until init runs again.
 */
public final class LogSink {
    private File dir;
    private FileWriter writer;
    private String day;

    public static String formatTag(String tag) {
        return tag == null ? "" : tag;
    }

    public synchronized void init(Context context, String subDir, int maxDays) {
        dir = new File(context.getFilesDir(), subDir == null ? "logs" : subDir);
        dir.mkdirs();
        File[] files = dir.listFiles();
        long oldest = System.currentTimeMillis() - maxDays * 86400000L;
        if (files != null) {
            for (File f : files) {
                if (f.lastModified() < oldest) f.delete();
            }
        }
    }

    public synchronized void write(String level, String tag, String content) {
        if (dir == null) return;
        Date now = new Date();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !today.equals(day)) {
                close();
                writer = new FileWriter(new File(dir, today + ".log"), true);
                day = today;
            }
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level
                    + "/" + formatTag(tag) + ": " + content + "\n");
            writer.flush();
        } catch (IOException ignored) {
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    public synchronized boolean hasPendingUploads() {
        File[] files = dir == null ? null : dir.listFiles();
        return files != null && files.length > 0;
    }

    /** Copies every log file, oldest day first, into targetUri. */
    public synchronized boolean exportLogs(Context context, Uri targetUri) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length == 0) return false;
        java.util.Arrays.sort(files);
        try (OutputStream out = context.getContentResolver().openOutputStream(targetUri)) {
            if (out == null) return false;
            byte[] buf = new byte[8192];
            for (File f : files) {
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
