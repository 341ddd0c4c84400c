/*
 * Static helpers that ask the PackageManager whether given apps are installed, and whether the
 * installed QQ is at least version 4.1 using a dotted numeric version comparison. Each
 * installed-check catches NameNotFoundException and reports false instead of letting it propagate.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * 判断相应的程式是否安装
     *
     * @param context     - 相应的Context
     * @param packageName - 相应程式的packageName
     *                    <p/>
     *                    return 若安装返回true, 否则false
     */
    public static boolean isPackageInstalled(Context context,
                                             String packageName) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // Flag 0 requests no extra package details; only whether the lookup succeeds
                // matters.
                PackageInfo pkg = pm.getPackageInfo(packageName, 0);
                if (pkg != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException pkgE) {
                installed = false;
            }
        }
        return installed;
    }

    public static boolean isQqSupported(Context context) {
        boolean supportApi = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.tencent.mobileqq", 0);
            // Versions such as 4.1.2 or 5.0 pass and 4.0.9 fails; a null versionName compares
            // below 4.1 and also fails.
            if (PackageUtils.compareVersion(pi.versionName, "4.1") >= 0) {
                supportApi = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            supportApi = false;
        }
        return supportApi;
    }

    /**
     * 比较应用版本号的辅助方法
     * <p/>
     * 返回： -1：versionName1小于versionName2 0：versionName1等于versionName2 1：versionName1大于versionName2
     *
     * @param versionName1 要比较的版本号
     * @param versionName2 要比较的版本号
     */
    public static int compareVersion(String versionName1, String versionName2) {
        // Null sorts below any non-null version, and two nulls are equal.
        if (versionName1 == null && versionName2 == null) return 0;
        if (versionName1 != null && versionName2 == null) return 1;
        if (versionName1 == null && versionName2 != null) return -1;
        String[] versionArr1 = versionName1.split("\\.");
        String[] versionArr2 = versionName2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        try {
            // Compares numeric segments left to right until one differs or the shorter array runs
            // out; diff keeps the result of the last comparison.
            while (idx < minLength
                    && (diff = Integer.compare(Integer.parseInt(versionArr1[idx]),
                    Integer.parseInt(versionArr2[idx]))) == 0) {
                ++idx;
            }
            // All shared segments match and the first version has more, e.g. 4.1.2 vs 4.1 stops at
            // idx 2 with diff 0 and 3 > 2, so it returns 1.
            if (diff == 0 && versionArr1.length > idx) {
                return 1;
            }
            // On a tie idx equals the first array's length here, so idx minus the second length is
            // 0 for equal lengths and negative when the second is longer, e.g. 4.1 vs 4.1.2 gives
            // 2 - 3 = -1.
            diff = (diff != 0) ? diff : idx - versionArr2.length;
            return diff > 0 ? 1 : diff == 0 ? 0 : -1;
        } catch (NumberFormatException e) {
            // Reached only when a non-numeric segment is parsed while earlier segments still
            // match; String.compareTo on the whole names can return values other than -1, 0 or 1.
            return versionName1.compareTo(versionName2);
        }
    }

    /**
     * 检测微信是否被安装
     *
     * @return 是否安装
     */
    public static boolean isWeChatInstalled(Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.tencent.mm", 0);
            // A successful getPackageInfo already means the package exists; the name comparison
            // only checks the returned record.
            if ("com.tencent.mm".equals(pi.packageName)) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 检测微博是否被安装
     *
     * @return 是否安装
     */
    public static boolean isWeiboInstalled(Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.sina.weibo", 0);
            if ("com.sina.weibo".equals(pi.packageName)) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
