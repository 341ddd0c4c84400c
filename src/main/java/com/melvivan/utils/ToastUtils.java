/*
 * Shows short or long toasts from a string resource id or from text. On SDK levels above N, the
 * toast is skipped while the static FunService.isFloatWindowShowing flag is set. Each overload
 * repeats this check except toast(Context, String), which delegates.
 */
package com.melvivan.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.melvivan.servers.FunService;

public class ToastUtils {
    /**
     * Behaves the same as toast(Context, int). Only the parameter order differs.
     */
    public static void toast(int res, Context context) {
        boolean isOk = true;
        // The test is strictly greater than N, so on API level N itself the flag is ignored and
        // the toast always shows.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.N) {//安卓7.0以上，只有在没小窗口情况下才弹出toast
            if (FunService.isFloatWindowShowing) {
                isOk = false;
            }
        }
        if(isOk){
            // The int overload of makeText treats res as a string resource id.
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }
    public static void toast(Context context, int res) {
        boolean isOk = true;
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.N) {//安卓7.0以上，只有在没小窗口情况下才弹出toast
            if (FunService.isFloatWindowShowing) {
                isOk = false;
            }
        }
        if(isOk){
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is the only overload that uses LENGTH_LONG. Its gating is the same as toast(int,
     * Context).
     */
    public static void toastLong(int res, Context context) {
        boolean isOk = true;
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.N) {//安卓7.0以上，只有在没小窗口情况下才弹出toast
            if (FunService.isFloatWindowShowing) {
                isOk = false;
            }
        }
        if(isOk){
            Toast.makeText(context, res, Toast.LENGTH_LONG).show();
        }
    }

    public static void toast(String msg, Context context) {
        boolean isOk = true;
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.N) {//安卓7.0以上，只有在没小窗口情况下才弹出toast
            if (FunService.isFloatWindowShowing) {
                isOk = false;
            }
        }
        if(isOk){
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as toast(String, Context) with the arguments swapped.
     */
    public static void toast(Context context, String msg) {
        // The suppression check is done once in the delegated method.
        toast(msg, context);
    }
}
