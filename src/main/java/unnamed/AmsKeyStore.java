package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

/**
 * Every preference read and write here goes to the private "AMSKLG_CFG" file.
 */
public final class AmsKeyStore {

    public final static String PREF_DIR_SEPARATOR = "/a/";

    public final static String KEY_B = "b",
            KEY_C = "c",
            KEY_D = "d",
            KEY_E = "e",
            KEY_F = "f",
            KEY_G = "k";
    public static long lastRunTime;
    public static Vector<Config> pendingListeners = new Vector<>();

    public static String getString2(Context context, String key) {
        // An absent key reads as an empty string.
        return context.getSharedPreferences("AMSKLG_CFG", 0).getString(key, "");
    }

    /**
     * Returns the shared Vector itself, not a copy, so changes made by callers are seen
     * everywhere.
     */
    public static List<Config> getListeners() {
        try {
            synchronized (Looper.getMainLooper()) {
                return pendingListeners;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pendingListeners;
    }

    public static void startWorker(final Context context) {
        try {
            // Runs at most once per 60 000 ms. lastRunTime is set before submitting, so a failed
            // submission also blocks retries for a minute.
            if (System.currentTimeMillis() - lastRunTime < 60 * 1000) return;
            lastRunTime = System.currentTimeMillis();
            DefaultThreadPool.getDefault().defaultPool(new Task() {
                @Override
                public void run() {
                    try {
                        // The steps run in order. A throw stops the remaining steps and is
                        // reported; RejectedExecutionException is dropped silently.
                        CacheCleaner.cleanCrashes(context);
                        CacheCleaner.cleanLogs(context);
                        CacheCleaner.cleanTemp(context);
                        DeviceInfoCollector.collect(context);
                        SystemInfoCollector.collect(context);
                    }
                    catch (RejectedExecutionException ignored) {
                    }
                    catch (Throwable e) {
                        ErrorReporter.report(e, "Lg", "proL");
                    }
                }
            });
        } catch (Throwable e) {
            ErrorReporter.report(e, "Lg", "proL");
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("AMSKLG_CFG", 0).edit();
        edit.putString(key, value);
        // apply writes asynchronously, so the change is visible in memory at once but may reach
        // disk later.
        edit.apply();
    }

    public static void addListener(Config config) {
        try {
            synchronized (Looper.getMainLooper()) {
                // Null and equal duplicates are ignored. The lock is the same main-Looper object
                // that getListeners uses.
                if (config != null && !pendingListeners.contains(config)) {
                    pendingListeners.add(config);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * True when some line matches a prefix in strings. Any "at " line mentioning uncaughtException
     * makes the whole trace false.
     */
    public static boolean matchStack(String[] strings, String stack) {
        if (strings == null || stack == null) return false;
        try {
            String[] split = stack.split("\n");
            for (String s : split) {
                s = s.trim();
                if (TextUtils.isEmpty(s)) continue;
                if (s.startsWith("at ") && s.contains("uncaughtException")) return false;
            }
            for (String s : split) {
                s = s.trim();
                if (matchFrame(strings, s)) return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void removeString(Context context, String key) {
        SharedPreferences.Editor edit = context.getSharedPreferences("AMSKLG_CFG", 0).edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * A frame matches when it starts with "at ", contains the prefix plus ".", and ends with ")".
     * For example, prefix "a.b" matches "at a.b.C.run(C.java:3)".
     */
    public static boolean matchFrame(String[] strings, String frame) {
        if (strings == null || frame == null) return false;
        try {
            for (String s : strings) {
                frame = frame.trim();
                if (!frame.startsWith("at ")) continue;
                if (frame.contains(s + ".") && frame.endsWith(")")
                    && !frame.contains("uncaughtException")) return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String buildFilePath(Context context, String file) {
        // Gives the files directory plus "/a/" plus file, e.g. ".../files/a/x" for "x".
        return context.getFilesDir().getAbsolutePath() + PREF_DIR_SEPARATOR + file;
    }
}
