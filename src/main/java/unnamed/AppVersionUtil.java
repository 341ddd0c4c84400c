package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.melvivan.utils.AppUtils;

import java.io.File;

/**
 * Version, SDK level, thread and process checks.
 */
public final class AppVersionUtil {

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        return getVersionName(context);
    }

    /** The device description that error reports carry (AppUtils.getDeviceInfo). */
    public static String getAppInfo(Context context) {
        return AppUtils.getDeviceInfo(context);
    }

    public static String getAppDataSample(Context context) {
        return AppUtils.getDeviceInfo(context);
    }

    public static String getDeviceName() {
        return AppUtils.getDeviceModel();
    }

    public static String getKey(Context context) {
        return AppUtils.sHA1(context);
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isOreoOrLater() {
        return isAtLeastO();
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidQOrAbove() {
        return isAndroidQ();
    }

    public static boolean isAndroidQOrLater() {
        return isAndroidQ();
    }

    /** From Q the media store indexes saved pictures itself, so no scan broadcast is needed. */
    public static boolean isHighVersion() {
        return isAndroidQ();
    }

    /** From Q (scoped storage) files of other apps are reached through content URIs. */
    public static boolean requiresMediaStoreQuery() {
        return isAndroidQ();
    }

    public static boolean shouldUseContentUri() {
        return isAndroidQ();
    }

    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** From S, scanning and connecting need BLUETOOTH_SCAN and BLUETOOTH_CONNECT. */
    public static boolean needsBlePermissions() {
        return isAtLeastS();
    }

    /** Called by the riding screen as it opens; nothing in the first commit tells of any work to do. */
    public static void checkUpdate(androidx.fragment.app.FragmentActivity activity) {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True on the main thread, where a dialog can be shown at once. */
    public static boolean isForeground() {
        return isMainThread();
    }

    /** True in the app's own process (not a ":remote" or other named process). */
    public static boolean isMainProcess() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !Application.getProcessName().contains(":");
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationAvailable(Context context) {
        return isLocationEnabled(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> service) {
        ActivityManager am = (ActivityManager) com.melvivan.application.ElnetroApp.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /** Opens the system installer for apk through the app's FileProvider. */
    public static void installApk(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, AppUtils.getFileProviderAuthorities(context), apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
