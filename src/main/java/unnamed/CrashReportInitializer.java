/*
 * Starts crash reporting through reflection on CrashReport, and only when AppConfig.isDebug is
 * false.
 */
package unnamed;

import com.melvivan.application.AppConfig;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;

public class CrashReportInitializer {

    private static final String APP_ID = "YOUR_BUGLY_APP_ID";

    public static void initCrashReport(Context context) {
        boolean mDebug = AppConfig.isDebug;
        if (!mDebug) {
            try {
                // Looks up the static initCrashReport(Context, String, boolean) by reflection and
                // calls it with a null receiver; any lookup or invocation failure is printed and
                // swallowed, so startup continues.
                Method method = CrashReport.class.getMethod("initCrashReport", Context.class, String.class, Boolean.TYPE);
                method.invoke(null, context, APP_ID, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
