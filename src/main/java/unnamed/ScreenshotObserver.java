/*
 * Detects screenshots by watching the external and internal MediaStore image tables on a private
 * handler thread. On each change it reads the newest image row and checks it: taken since
 * startListening and at most 10 seconds old, no larger than the screen in either orientation, and
 * with a path containing a screenshot keyword. It drops paths already seen, then hands the path to
 * the listener. When storage permission is missing, a change is reported through onScreenshot with
 * no path. When AppVersionUtil.shouldUseContentUri is true, the image is first copied to a new
 * file and that file's path is reported instead. startListening and stopListening must be paired,
 * because they create and tear down the observers and the handler thread.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.melvivan.application.ElnetroApp;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Watches both MediaStore image tables and reports screenshots taken since startListening.
 * Listener callbacks run on a AppExecutors executor, not on the observer thread.
 */
public class ScreenshotObserver {
    /**
     * Capacity of recentPaths. When it is full, isDuplicate drops the oldest quarter (20 / 4 = 5
     * entries) before adding a new path.
     */
    private int recentBufferSize = 20;
    /**
     * Set by startListening and cleared by stopListening. The executor runnables copy it to a
     * local first, so a listener cleared in between makes the callback a no-op instead of a null
     * call.
     */
    public ScreenshotListener listener;
    /**
     * Held weakly so that keeping the observer does not keep the activity alive; methods fetch it
     * again each time they need it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Wall-clock milliseconds at startListening. isScreenshot rejects images whose DATE_TAKEN is
     * earlier, so screenshots taken before listening began are ignored.
     */
    public long startTime;
    public boolean started;
    public MediaObserver externalObserver;
    public MediaObserver internalObserver;
    /**
     * Real display size in pixels, read once in the constructor. When null, the size filter in
     * isScreenshot is skipped.
     */
    public Point screenSize;
    /**
     * The observers deliver onChange through this handler, so media queries and file copies run on
     * handlerThread, not the main thread.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Paths already reported. It is also cleared on start and stop, and every access synchronizes
     * on the list itself, because it is touched from the caller's thread and the handler thread.
     */
    public final List<String> recentPaths = new ArrayList<>(recentBufferSize);
    /**
     * onScreenshot fires when storage permission is missing and no path can be read;
     * onScreenshotPath fires with the path of a detected screenshot.
     */
    public interface ScreenshotListener {
        void onScreenshot();
        void onScreenshotPath(String path);
    }
    public ScreenshotObserver(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // The size is taken in the current orientation only; isScreenshot compensates by also
        // testing the swapped width and height.
        this.screenSize = getScreenSize();
    }

    /**
     * A second call while started is ignored, including its listener. startTime is set before the
     * observers register, so any change they see counts. If the activity is already gone, started
     * becomes true but nothing is registered.
     */
    public void startListening(ScreenshotListener listener) {
        if (!started) {
            started = true;
            this.listener = listener;
            startTime = System.currentTimeMillis();
            synchronized (recentPaths) {
                recentPaths.clear();
            }
            Activity activity = activityRef.get();
            if (activity != null) {
                ensureHandlerThread();
                externalObserver = new MediaObserver(handler);
                // notifyForDescendants is true, so inserts that notify a per-item uri under the
                // table also reach the observer.
                activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);

                internalObserver = new MediaObserver(handler);
                activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
            }
        }
    }


    /**
     * Does nothing unless started. started and listener are reset only at the end, after observers
     * and thread are gone.
     */
    public void stopListening() {
        if (started) {
            // reset
            startTime = 0;
            synchronized (recentPaths) {
                recentPaths.clear();
            }

            // The activity may already have been collected, so the application context's resolver
            // is used to unregister instead.
            Context context = activityRef.get();
            if (context == null) {
                context = ElnetroApp.appContext;
            }
            if (context != null) {
                if (externalObserver != null) {
                    context.getContentResolver().unregisterContentObserver(externalObserver);
                }
                if (internalObserver != null) {
                    context.getContentResolver().unregisterContentObserver(internalObserver);
                }
                externalObserver = null;
                internalObserver = null;
            }
            // Runs after unregistering, so no new change is posted to the handler once its pending
            // messages have been removed.
            stopHandlerThread();
            started = false;
            this.listener = null;
        }
    }

    /**
     * Shared by both tables; onChange runs on the handler passed in, which is handler from
     * ensureHandlerThread.
     */
    public final class MediaObserver extends ContentObserver {
        public MediaObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Log.e(Tag, "onChange ==" + uri + ":selfChange ==" + selfChange + "; " + Thread.currentThread().getName());
            // Changes that arrive while the app is in the background are dropped, not deferred.
            if (ElnetroApp.isAppBackground) {
                Log.e(Tag, "isAppBackground ==true");
            } else {
                if (hasStoragePermission()) {
                    processMediaUri(uri);
                } else {
                    // Without permission the newest row cannot be read, so the listener only
                    // learns that some image changed.
                    AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            ScreenshotListener currentListener = listener;
                            if (currentListener != null) {
                                currentListener.onScreenshot();
                            }

                        }
                    });
                }
            }

        }
    }

    /**
     * Queries the observed uri for its newest row, reads path, date taken and size, optionally
     * copies the file, then passes everything to onScreenshotDetected.
     */
    public final void processMediaUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            Context context = activityRef.get();
            // Only the newest row by date_added is read. Before Android 11 "limit 1" is carried in
            // the sort-order argument; from Android 11 the media provider rejects a limit there, so
            // the sort and the limit go in query arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle queryArgs = new Bundle();
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Images.ImageColumns.DATE_ADDED});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                // The observed uri is queried as given, so a per-item uri yields that item and a
                // table uri yields the table's newest entry.
                cursor = context.getContentResolver().query(contentUri, PROJECTION_SIZE, queryArgs, null);
            } else {
                cursor = context.getContentResolver().query(contentUri,
                        PROJECTION_SIZE,
                        null,null,
                        "date_added desc" + " limit 1");
            }
            if (cursor == null) {
                Log.e(Tag, "cursor null.");
                return;
            }
            // False when the query matched no rows, for example when the change was a deletion.
            if (!cursor.moveToFirst()) {
                Log.d(Tag, "Cursor no data.");
                return;
            }
            // getColumnIndex returns -1 for a column the provider did not return. Width and height
            // are checked for this, and if either is missing the size is read from the file bounds
            // instead.
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            String path = cursor.getString(dataIndex);
            // DATE_TAKEN is in milliseconds, the same unit as startTime and
            // System.currentTimeMillis used by isScreenshot.
            long dateTaken = cursor.getLong(dateTakenIndex);
            int width;
            int height;
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                Point size = readImageSize(path);
                width = size.x;
                height = size.y;
            }
            // Starts as the MediaStore path and is replaced only once the copy has been written.
            String pictureFilePath = path;
            if (AppVersionUtil.shouldUseContentUri()) {
                // Checked here so that only screenshots are copied; onScreenshotDetected checks
                // again after the copy.
                if (isScreenshot(path, dateTaken, width, height)) {
                    File file = new File(path);
                    String fileName = file.getName();
                    // The suffix starts at the first dot, so "shot.final.png" gives ".final.png".
                    // A name with no dot makes substring(-1) throw, which the outer catch logs,
                    // and nothing is reported.
                    int index = fileName.indexOf(".");
                    String fileSuffix = fileName.substring(index);
                    // The new name is the current time in whole seconds followed by the suffix, so
                    // two screenshots copied within the same second get the same name.
                    String fileNameNew = System.currentTimeMillis() / 1000 + fileSuffix;
                    file = FileUtil.createFile(fileNameNew);
                    String pictureFilePathNew = file.getAbsolutePath();
                    Log.d(Tag, "pictureFilePath==" + pictureFilePathNew);
                    ParcelFileDescriptor inputPFD = null;
                    FileDescriptor fd;
                    InputStream inputStream = null;
                    Source source = null;
                    BufferedSource bufferedSource = null;
                    try {
                        // Opens the observed content uri read-only through the application
                        // context's resolver.
                        inputPFD = ElnetroApp.appContext.getContentResolver().openFileDescriptor(contentUri, "r");
                        if(inputPFD!=null){
                            fd = inputPFD.getFileDescriptor();
                            inputStream = new FileInputStream(fd);
                            source = Okio.source(inputStream);
                            bufferedSource = Okio.buffer(source);
                            // a failed or empty copy is not reported at all
                            if(!FileUtil.writeToFile(bufferedSource,file)){
                                return;
                            }
                            pictureFilePathNew = file.getAbsolutePath();
                            pictureFilePath = pictureFilePathNew;
                            // A zero-length copy returns before onScreenshotDetected, so nothing
                            // is reported.
                            if(new File(pictureFilePathNew).length()<=0){
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // A copy failure is only printed, and processing falls through with
                        // pictureFilePath still holding the original path, unless the copy had
                        // already been written.
                        e.printStackTrace();
                    }finally {
                        if( inputPFD!=null){
                            inputPFD.close();
                        }
                        // Closing the buffered source also closes the Okio source and
                        // FileInputStream beneath it.
                        if(bufferedSource!=null&&bufferedSource.isOpen()){
                            try {
                                bufferedSource.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

            }

            // isScreenshot is evaluated again here, so a copy that took past the 10-second window
            // ends as "not screenshot".
            onScreenshotDetected(path, pictureFilePath, dateTaken, width, height);
        } catch (Exception e) {
            // a failure while reading the media entry reports nothing, but is logged
            Log.e(Tag, "processMediaUri failed: " + contentUri, e);
        } finally {
            CursorUtils.close(cursor);
        }
    }

    /**
     * All checks must pass. Example: on a 1080×2400 screen, a 2400×1080 image exceeds the portrait
     * bounds but not the landscape ones, so it is kept; a 3000×4000 photo exceeds both and is
     * rejected.
     */
    public final boolean isScreenshot(String path, long dateTaken, int width, int height) {
        // Accepts only images taken at or after startTime and no more than 10 000 ms before now.
        if (dateTaken < startTime || (System.currentTimeMillis() - dateTaken) > 10 *1000) {
            return false;
        }

        if (screenSize != null) {
            if ((width > screenSize.x || height > screenSize.y) && (height > screenSize.x || width > screenSize.y)) {
                return false;
            }
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Lowercased so keyword matching ignores case; the keywords are all lowercase.
        path = path.toLowerCase();
        for (String keyWork : SCREENSHOT_KEYWORDS) {
            if (path.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels.
     */
    public final Point readImageSize(String fullPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fullPath, options);
        return new Point(options.outWidth, options.outHeight);

    }

    public final Point getScreenSize() {
        Activity activity = activityRef.get();
        Point size = null;
        try {
            size = new Point();
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        }
    }


    /**
     * Check and insert happen under one lock, so a path reported by both observers at once passes
     * only once. Example: with 20 stored paths, a new one removes the first 5 and is appended,
     * leaving 16.
     */
    public final boolean isDuplicate(String path) {
        synchronized (recentPaths) {
        if (recentPaths.contains(path)) {
            return true;
        }

        if (recentPaths.size() >= recentBufferSize) {
            for (int i = 0; i < recentBufferSize / 4; i++) {
                recentPaths.remove(0);
            }
        }
        recentPaths.add(path);
        return false;
        }
    }

    /**
     * Deduplicates on the MediaStore path but hands the listener pictureFilePath, which may be the
     * copied file. The callback runs on the AppExecutors executor.
     */
    public final void onScreenshotDetected(String path, String pictureFilePath, long dateTaken, int width, int height) {
        if (isScreenshot(path, dateTaken, width, height)) {
            Log.d(Tag, "ScreenShot: path = " + path + "; size = " + width +
                    " * " + height + "; date = " + dateTaken);
            if (!isDuplicate(path)) {
                AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ScreenshotListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onScreenshotPath(pictureFilePath);
                        }
                    }
                });
            }
        } else {
            Log.w(Tag, "Media content changed, but not screenshot: path = " + path +
                    "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked. A collected activity counts as no permission, which
     * leads to the path-less onScreenshot callback.
     */
    public final boolean hasStoragePermission() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        int permissionState = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private static final String Tag = "ScreenshotDelegate";

    public static final String[] PROJECTION_DATA = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN};

    /**
     * Columns read by name in processMediaUri. WIDTH and HEIGHT are looked up by index there, with
     * a fallback to decoding the file when an index is -1.
     */
    public static final String[] PROJECTION_SIZE = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT};

    /**
     * Matched as substrings of the lowercased path, so they must stay lowercase.
     */
    public static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture",
            "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};

    /**
     * Creates the thread and handler only once; later calls reuse them until stopHandlerThread
     * clears both.
     */
    public final void ensureHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ScreenshotDelegate");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Pending messages are removed first; quitSafely then lets messages already due finish before
     * the looper exits.
     */
    public final void stopHandlerThread() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }
}
