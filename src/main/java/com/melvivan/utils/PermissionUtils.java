package com.melvivan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {

    /**
     * Checks if a single permission is granted.
     *
     * @param activity   The activity checking the permission.
     * @param permission The permission being checked.
     * @return True if the given permission is granted.
     */
    public static boolean isGranted(Activity activity, String permission) {
        // checkSelfPermission works on every API level. Below Android M it reports granted for
        // manifest permissions.
        int result = ActivityCompat.checkSelfPermission(activity, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否已具有悬浮权限
     */
    public static boolean canDrawOverlays(Context ctx){
        // Before Android M overlay access is granted at install time, so older versions always
        // report true.
        boolean canDrawOverlays = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            canDrawOverlays = Settings.canDrawOverlays(ctx);
        }
        return canDrawOverlays;

    }

    /**
     * 请求悬浮权限
     */
    public static void requsetDrawOverlays(Activity ctx){
        if(!canDrawOverlays(ctx) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Intent floatIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:"+ctx.getPackageName()));
            // Devices without the overlay settings screen get no intent and nothing happens. Check
            // access again with canDrawOverlays when the user returns, since no grant result is
            // delivered for request code 100.
            if(floatIntent.resolveActivity(ctx.getPackageManager()) != null){
                floatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivityForResult(floatIntent,100);
            }
        }
    }

}
