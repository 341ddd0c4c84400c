/*
 * Logging and resource helpers under the "Twitter" tag. debug, error and log2 write through
 * Logger2 only when tracing is on, which is decided by a bool or string app resource named by
 * TWITTER_TRACE_ENABLED, read once and kept in traceEnabledCache. Resources are looked up by name
 * in the package that owns the app icon. The class also closes Closeables and copies one stream
 * into another.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TwitterLogger {
    static final String TAG = "Twitter";
    static final String TWITTER_TRACE_ENABLED = "com.twitter.sdk.android.TRACE_ENABLED";
    /**
     * Null until the first isTraceEnabled call, then holds that answer for the rest of the
     * process.
     */
    public static Boolean traceEnabledCache;

    /**
     * A null closeable is skipped; an IOException from close is logged with the given message
     * under the Twitter tag, not rethrown, while other exceptions propagate.
     */
    public static void closeOrLog(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger2.getLogger().e(TAG, message, e);
            }
        }
    }

    /**
     * Unchecked exceptions from close are rethrown; checked ones are dropped.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads up to buffer.length bytes at a time and writes exactly the number read, until read
     * returns -1 at end of stream. Neither stream is closed or flushed here.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    public static void debug(Context context, String message) {
        if (isTraceEnabled(context)) {
            Logger2.getLogger().d(TAG, message);
        }
    }

    public static void error(Context context, String message, Throwable throwable) {
        if (isTraceEnabled(context)) {
            Logger2.getLogger().e(TAG, message);
        }
    }

    public static String getAppPackageName(Context context) {
        int icon = context.getApplicationContext().getApplicationInfo().icon;
        // An icon id above 0 means the app has an icon, and its resource package is used; without
        // one, the context's package name is used. This package is where getResourceId looks names
        // up.
        return icon > 0 ? context.getResources().getResourcePackageName(icon) : context.getPackageName();
    }

    public static boolean getBooleanResource(Context context, String key, boolean defaultValue) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                // getIdentifier returns 0 when no resource has that name, so only ids above 0 are
                // read.
                int resourceId = getResourceId(context, key, "bool");
                if (resourceId > 0) {
                    return resources.getBoolean(resourceId);
                }
                // A string resource is a fallback; Boolean.parseBoolean is true only for "true" in
                // any case, so any other text gives false.
                int stringResourceId = getResourceId(context, key, "string");
                if (stringResourceId > 0) {
                    return Boolean.parseBoolean(context.getString(stringResourceId));
                }
            }
        }
        return defaultValue;
    }

    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, getAppPackageName(context));
    }

    public static String getStringResource(Context context, String name, String defaultValue) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                // Only a string resource is tried here; a missing name, a null context or null
                // resources return defaultValue.
                int resourceId = getResourceId(context, name, "string");
                if (resourceId > 0) {
                    return resources.getString(resourceId);
                }
            }
        }
        return defaultValue;
    }

    /**
     * Only the first call reads resources; later calls return the cached value even if they pass
     * another context.
     */
    public static boolean isTraceEnabled(Context context) {
        Boolean enabled = traceEnabledCache;
        if (enabled == null) {
            // When no such resource exists, tracing defaults to off.
            enabled = Boolean.valueOf(getBooleanResource(context, TWITTER_TRACE_ENABLED, false));
            traceEnabledCache = enabled;
        }
        return enabled.booleanValue();
    }

    public static void log2(Context context, int priority, String tag, String message) {
        if (isTraceEnabled(context)) {
            Logger2.getLogger().log(priority, TAG, message);
        }
    }

    public static void logWarning(String tag, String message) {
        // Outside debug mode the warning goes to Logger2 with the caller's tag; in debug mode it
        // goes to Logger3 with the message only.
        if (!Logger2.isDebug()) {
            Logger2.getLogger().w(tag, message);
        } else {
            Logger3.log(message);
        }
    }
}
