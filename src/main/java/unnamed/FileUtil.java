package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.melvivan.application.ElnetroApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

/**
 * Files of the app: pictures it makes go to the app's external "image" folder (files dir when
 * there is no external storage), temporary ones to the cache. Copies and saves report success
 * as a boolean and never throw.
 */
public final class FileUtil {

    private static File imageDir() {
        Context context = ElnetroApp.appContext;
        File dir = context.getExternalFilesDir("image");
        if (dir == null) dir = new File(context.getFilesDir(), "image");
        dir.mkdirs();
        return dir;
    }

    /** A file of this name in the app's picture folder (not created on disk). */
    public static File createFile(String name) {
        return new File(imageDir(), name);
    }

    public static File getCacheFile(String name) {
        return new File(ElnetroApp.appContext.getCacheDir(), name);
    }

    /** A new empty JPEG file in the cache, named prefix + time. */
    public static File createTempFile(Context context, String prefix) {
        try {
            return File.createTempFile(prefix + "_" + System.currentTimeMillis(), ".jpg", context.getCacheDir());
        } catch (IOException e) {
            return new File(context.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
        }
    }

    public static File createTempFile(Context context) {
        return createTempFile(context, "IMG");
    }

    /**
     * A local path for uri: a file uri's own path, a media row's data column, or else a copy of
     * the content in the cache. Null when the content can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int data = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && c.getString(data) != null && new File(c.getString(data)).canRead()) {
                    return c.getString(data);
                }
                int display = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) name = c.getString(display);
                if (name != null) name = new File(name).getName();
                if (name != null && (name.isEmpty() || ".".equals(name) || "..".equals(name))) name = null;
            }
        } catch (RuntimeException ignored) {
            // Not a queryable provider: fall back to reading the stream.
        }
        File copy = new File(context.getCacheDir(), name != null ? name : "content_" + System.currentTimeMillis());
        try (InputStream in = resolver.openInputStream(uri)) {
            return in != null && copyStreamToFile(in, copy.getAbsolutePath()) ? copy.getAbsolutePath() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean copyStreamToFile(InputStream in, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            return copyStreamToFile(in, to.getAbsolutePath());
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes all of source into file and closes the source. */
    public static boolean writeToFile(BufferedSource source, File file) {
        if (source == null) return false;
        try (BufferedSource s = source; Sink sink = Okio.sink(file)) {
            s.readAll(sink);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] readFile(File file) {
        try (BufferedSource s = Okio.buffer(Okio.source(file))) {
            return s.readByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** Saves bitmap as JPEG (quality 100) at path. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) return false;
        File parent = new File(path).getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves bitmap in the picture folder; returns its path, or null when saving failed. */
    public static String saveBitmap(Bitmap bitmap) {
        String path = createFile("IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return saveBitmap(bitmap, path) ? path : null;
    }

    /** Saves encoded image bytes in the picture folder; returns the path or null. */
    public static String saveImage(Context context, byte[] bytes) {
        File file = createFile("IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Adds the picture at path to the system gallery; returns its media uri or null. */
    public static Uri insertImageToGallery(String path) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = ElnetroApp.appContext.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = resolver.openOutputStream(uri); InputStream in = new FileInputStream(file)) {
            if (out == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return uri;
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
