package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.melvivan.application.ElnetroApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap utilities
 */
public class BitmapUtils {

    /**
     * Reads the EXIF rotation first and decodes with the caller's options unchanged, so sampling
     * is the caller's choice. A nonzero rotation yields a rotated copy of the decoded bitmap.
     */
    public static Bitmap decodeWithRotation(String file, BitmapFactory.Options options) {
        int rotation = getExifRotation(file);
        Matrix matrix = null;
        if (rotation != 0) {
            matrix = new Matrix();
            matrix.postRotate(rotation);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (matrix != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * Expects options filled by a bounds-only decode and returns a power of two. Example: a
     * 4000x3000 image with limits of 1000x1000 goes 1, 2, 4; at 4 the sides are 1000 and 750, so 4
     * is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (height <= maxHeight && width <= maxWidth) {
            return 1;
        }
        // Doubles the sample size until both sides fit the limits
        while (height / sampleSize > maxHeight || width / sampleSize > maxWidth) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The bitmap is x by y pixels in ARGB_8888, and anything the view draws outside that area is
     * clipped.
     */
    public static Bitmap drawViewToBitmap(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Takes the image size in displayed orientation and multiplies each side by its own screen
     * ratio, which makes the result about the screen's pixel size, truncated to int. A height of
     * 0, which getImageSize returns for a missing file, yields a fixed 1080x720.
     */
    public static Point getScaledSize(String file, Context context) {
        Point imageSize = getImageSize(file);
        int width = imageSize.x;
        int height = imageSize.y;
        if(isQuarterTurned(file)) {
            width = imageSize.y;
            height = imageSize.x;
        }

        if(height == 0) {
            return new Point(1080, 720);
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float screenWidth = (float)displayMetrics.widthPixels;
            float screenHeight = (float)displayMetrics.heightPixels;
            float widthScale = screenWidth / (float)width;
            float heightScale = screenHeight / (float)height;
            float scaledWidth;
            float scaledHeight;
            if(widthScale > heightScale) {
                scaledWidth = (float)width * widthScale;
                scaledHeight = (float)height * heightScale;
                return new Point((int)scaledWidth, (int)scaledHeight);
            } else {
                scaledWidth = (float)width * widthScale;
                scaledHeight = (float)height * heightScale;
                return new Point((int)scaledWidth, (int)scaledHeight);
            }
        }
    }

    /**
     * Draws the view at its current laid-out size. Any failure, such as a view that is not yet
     * laid out and so is 0 wide, is logged and gives null.
     */
    public static Bitmap captureView(View view) {
        try {
            return drawViewToBitmap(view, view.getWidth(), view.getHeight());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Two-pass decode: the first call only fills outWidth and outHeight, and these set the sample
     * size for the second, real decode.
     */
    public static Bitmap decodeResourceScaled(int resId, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = AndroidUtils.computeSampleSize(options, -1, 921600);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * Same two-pass sampled decode as decodeResourceScaled, plus the EXIF rotation applied as in
     * decodeWithRotation.
     */
    public static Bitmap decodeFileScaled(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        Matrix matrix = null;
        int rotation = getExifRotation(file);
        if(rotation != 0){
            matrix = new Matrix();
            matrix.postRotate(rotation);
        }
        options.inSampleSize = AndroidUtils.computeSampleSize(options, -1, 921600);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (matrix != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * Same sampled, rotation-corrected decode as decodeFileScaled.
     */
    public static Bitmap decodeFileScaledFlagged(String file, boolean flag) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        Matrix matrix = null;
        int rotation = getExifRotation(file);
        if(rotation != 0){
            matrix = new Matrix();
            matrix.postRotate(rotation);
        }
        options.inSampleSize = AndroidUtils.computeSampleSize(options, -1, 921600);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (matrix != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its own preferred size, lays it out at the
     * origin, then returns the drawing cache built from that layout.
     */
    public static Bitmap getViewDrawingCache(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Width over height in displayed orientation; returns 0 when either side is 0. Example: a
     * 4000x3000 photo tagged 90 degrees gives 3000/4000 = 0.75.
     */
    public static float getAspectRatio(String file) {
        Point imageSize = getImageSize(file);
        int width = imageSize.x;
        int height = imageSize.y;
        if(isQuarterTurned(file)) {
            width = imageSize.y;
            height = imageSize.x;
        }

        return height != 0 && width != 0?(float)width / (float)height:0.0F;
    }

    /**
     * Maps the EXIF orientation tag to degrees. An empty path, a flip orientation, a missing tag
     * or any read error gives 0.
     */
    public static int getExifRotation(String paramStr) {
        if (TextUtils.isEmpty(paramStr)) {
            return 0;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(paramStr);
            int i = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (i == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (i == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (i == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Bounds-only decode from a stream, so no pixels are allocated. A missing file gives 0x0, and
     * a stream that was opened is always closed.
     */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream stream = null;

        Point size;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && path.startsWith("content://")) {
                path = FileUtil.getPath(ElnetroApp.appContext, Uri.parse(path));
            }
            stream = new FileInputStream(path);
            BitmapFactory.decodeStream(stream, null, options);
            size = new Point(options.outWidth, options.outHeight);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            size = new Point(0, 0);
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return size;
    }

    /**
     * True only for EXIF rotations of 90 or 270, where the stored width and height are swapped
     * relative to the display.
     */
    public static boolean isQuarterTurned(String file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && file != null && file.startsWith("content://")) {
            file = FileUtil.getPath(ElnetroApp.appContext, Uri.parse(file));
        }
        int rotation = getExifRotation(file);
        boolean quarterTurned;
        if(rotation != 90 && rotation != 270) {
            quarterTurned = false;
        } else {
            quarterTurned = true;
        }

        return quarterTurned;
    }

}
