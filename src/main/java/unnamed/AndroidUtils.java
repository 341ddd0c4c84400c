/*
 * Static helpers for an Android app: unit conversion, screen metrics, bitmap decoding with
 * size-limited sampling, text checks, Bluetooth, GPS, network and power queries, keyboard and
 * password-field control, and manifest meta-data reads. The bitmap path works in two passes:
 * decodeSampledBitmap first reads only the image bounds, computeSampleSize turns those bounds into
 * a decode scale through calculateSampleSize, and a second decode uses that scale. isDoubleClick
 * keeps its state in the shared static lastClickTime, and isEmail relies on containsChinese and
 * the two compiled patterns.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import io.reactivex.disposables.Disposable;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidUtils {
    public static final Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * Matches one character in the range U+4E00 to U+9FA5; containsChinese searches for it
     * anywhere in the text.
     */
    public static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * Epoch milliseconds of the last click isDoubleClick let through; it starts at 0, so the first
     * call is never treated as a double click.
     */
    public static long lastClickTime;

    /**
     * Drops a trailing partial UTF-8 character before decoding, on the assumption that multi-byte
     * characters are three bytes long. It counts the trailing bytes that are zero or negative as
     * signed bytes, and every byte of a UTF-8 multi-byte character is negative; it then cuts count
     * % 3 bytes off the end. Example: four such trailing bytes give 4 % 3 = 1, so the string is
     * decoded from latin1Len - 1 bytes.
     */
    public static String trimIncompleteUtf8(byte[] latin1Bytes, int latin1Len) {
        int i = latin1Len - 1;
        int nonPositiveCount = 0;
        while (i >= 0 && latin1Bytes[i] <= 0) {
            nonPositiveCount++;
            i--;
        }
        try {
            if (nonPositiveCount % 3 == 1) {
                return new String(latin1Bytes, 0, latin1Len - 1, "utf-8");
            } else if (nonPositiveCount % 3 == 2) {
                return new String(latin1Bytes, 0, latin1Len - 2, "utf-8");
            } else {
                return new String(latin1Bytes, 0, latin1Len, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Decodes image bytes scaled down so the result holds about 1280 × 720 pixels or fewer; the
     * portrait path returns null when decoding fails.
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int orientation) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: the decode fills outWidth and outHeight without allocating pixels, so
        // the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Landscape images, wider than tall, are rotated by orientation after decoding; portrait
        // and square ones are returned as decoded.
        if (options.outHeight < options.outWidth) {

            Matrix matrix = new Matrix();
            // A value of 180 is treated as no rotation, so only other angles such as 90 or 270
            // turn the bitmap.
            if (orientation == 180) {
                orientation = 0;
            }
            matrix.postRotate(orientation);

            // -1 switches the side limit off, so only the pixel cap counts. Example: a 4000 × 3000
            // image gets a sample size of 4 and decodes at 1000 × 750.
            options.inSampleSize = AndroidUtils.computeSampleSize(options, -1, 1280 * 720);
            // Must be cleared before the real decode, or BitmapFactory would again return only
            // bounds and no bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Builds a rotated, filtered copy; for 90 or 270 degrees its width and height are
            // swapped.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        options.inSampleSize = AndroidUtils.computeSampleSize(options, -1, 1280 * 720);
        options.inJustDecodeBounds = false;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
                byteArrayInputStream, null, options));
        Bitmap decoded = bitmap.get();

        if (decoded != null) {
            return decoded;
        } else {
            return null;
        }
    }

    /**
     * Converts sp to pixels with the font scale, rounding by adding 0.5 and then truncating.
     * Example: 14 sp at scaledDensity 2.625 gives 36.75 + 0.5 = 37.25, so 37.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Same rounding, using density: 16 dp at density 3.0 gives 48.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Integer-input form of dpToPx that gives the same results.
     */
    public static int dpToPxInt(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Does nothing for null or already disposed values, so teardown code can call it more than
     * once.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The versions are compared part by part. Example: "1.9" vs "1.10.0" gives 9 < 10, so true.
     * Returns false when either value is empty or is not digits and dots only.
     */
    public static boolean isVersionLess(String version1, String version2) {
        if (TextUtils.isEmpty(version2) || TextUtils.isEmpty(version1)) {
            return false;
        }
        // The ordering comes from PackageUtils.compareVersion, where a negative result means
        // version1 is lower; stripping the dots and then requiring one or more digits rejects
        // letters and suffixes.
        if (version1.replace(".", "").matches("[0-9]+") && version2.replace(".", "").matches("[0-9]+") && PackageUtils.compareVersion(version1, version2) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Finds the raw sample factor from the image bounds. lowerBound is the smallest factor that
     * brings the pixel count to at most maxNumOfPixels; upperBound is the largest factor that
     * keeps both sides at least maxSideLength, and it defaults to 128 when that limit is -1.
     * Example: 4000 × 3000 with maxNumOfPixels 921600 gives ceil(sqrt(13.02)) = 4 and an
     * upperBound of 128, so the method returns 4.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int maxSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (maxSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / maxSideLength), Math.floor(h / maxSideLength));
        // When a side limit is set and the bounds leave room, the side-based factor wins; when the
        // bounds cross, or only the pixel limit is set, lowerBound is used.
        if (upperBound >= lowerBound) {
            if (maxSideLength == -1 && maxNumOfPixels == -1) {
                return 1;
            } else if (maxSideLength != -1) {
                return upperBound;
            }
        }
        return lowerBound;
    }

    /**
     * Rounds the raw factor up, to a power of two when it is 8 or less and to a multiple of 8
     * above that. Examples: 3 becomes 4, 5 becomes 8, 13 becomes 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Integer division rounds up to the next multiple of 8: (13 + 7) / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return new Point(screenWidth, screenHeight);
    }

    /**
     * Height divided by width in pixels; for example 2340 / 1080 ≈ 2.17 on a tall portrait screen.
     */
    public static float getScreenRatio(Context context) {
        Point screenSize = getScreenSize(context);
        return ((float) screenSize.y) / screenSize.x;
    }

    /**
     * Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0 when
     * that name does not exist, and the height then stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Acts only when the input method service exists and is active, and hides the keyboard for the
     * window behind the view's application window token.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Returns true only when the adapter was off and the enable request was accepted; an adapter
     * that is already on, or no adapter at all, gives false.
     */
    public static boolean enableBluetooth(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter != null) {
                if (!adapter.isEnabled()) {
                    return adapter.enable();
                }
            }
        }
        return false;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            // Only STATE_ON counts, so a radio that is still turning on or off reports false.
            return (adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON);
        }
        return false;
    }

    public static boolean containsChinese(String text) {
        Matcher m = chinesePattern.matcher(text);
        return m.find();
    }

    /**
     * Debounce check that returns true for a call within 500 ms of the last accepted click. A true
     * result leaves lastClickTime unchanged, so the window is measured from the accepted click:
     * calls at t, t+300 and t+600 ms give false, true, false. A gap of exactly 0 ms counts as a
     * new click.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastClickTime;
        if (0 < time && time < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    public static boolean isEmail(String email) {
        // Null, empty and whitespace-only input is rejected before any pattern work.
        if (email == null || email.trim().length() == 0) {
            return false;
        }

        if (containsChinese(email)) {//包含中文
            return false;
        }

        return emailPattern.matcher(email).matches();
    }

    /**
     * 获取网络状态连接情况
     */
    public static boolean isNetworkConnected(Context context) {
        // A network that is still connecting also counts as connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * 检查屏幕是否点亮
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isInteractive();
        }
        // Without a PowerManager the screen is taken to be on.
        return true;
    }

    public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        return AppVersionUtil.getVersionName(context);
    }

    /**
     * visible shows the text as typed; otherwise every character is masked.
     */
    public static void setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Reads a boolean from this app's manifest meta-data. The default is returned for a null
     * context, a missing bundle or key, or a failed package lookup.
     */
    public static boolean getMetaDataBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null ? meta.getBoolean(key, defaultValue) : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * String form of getMetaDataBoolean, with the same fallbacks to defaultValue.
     */
    public static String getMetaDataString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null ? meta.getString(key, defaultValue) : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
