/*
 * Resolves the name of the running process and answers questions about running processes and
 * services through ActivityManager. getProcessName tries four sources in order:
 * Application.getProcessName, a reflective ActivityThread call, /proc/<pid>/cmdline, and finally a
 * polling ActivityManager lookup. It stops at the first non-empty result. The result is kept in
 * the static sCurrentProcessName, which getCurProcessName shares, so whichever of the two runs
 * first fills the cache for the other. isMainProcess builds on getProcessName, while the remaining
 * queries read the running-process or running-service lists directly.
 */
package com.melvivan.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ProcessUtil {
    private static final String TAG = "ProcessUtil";

    /**
     * Null or empty means not yet resolved; once a non-empty name is stored, neither lookup method
     * queries the system again.
     */
    private static String sCurrentProcessName;

    private static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 判断是否运行在主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // A name like "com.example:push" does not equal package "com.example", so only a process
        // named exactly after the package counts as the main one.
        String curProcessName = getProcessName(context);
        String packageName = context.getApplicationContext().getPackageName();
        if (curProcessName != null && curProcessName.equals(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * 当前进程名
     */
    public static String getProcessName(Context context) {
        // Each source below is tried only if the previous one left the cache empty. An empty
        // string is treated the same as null, so a source returning "" falls through to the next.
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        sCurrentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        sCurrentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        sCurrentProcessName = getProcessFromFile();
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        // Last resort: this call does not return until ActivityManager lists the current pid, so
        // it can block the calling thread.
        sCurrentProcessName = getProcessNameByAM(context);
        return sCurrentProcessName;
    }

    /**
     * 当前进程名，取不到时每隔100ms重试
     */
    private static String getProcessNameByAM(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        String processName = null;
        // Polls until a matching entry is found, sleeping 100 ms between rounds. An interrupt is
        // only printed and the loop keeps going, so there is no timeout.
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    // 根据进程的信息获取当前进程的名字
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 当前进程名
     */
    private static String getProcessFromFile() {
        String processName = null;
        BufferedReader reader = null;
        // cmdline holds the process arguments separated by NUL bytes, and for an app process the
        // first argument is its name.
        String cmdlinePath = "/proc/" + android.os.Process.myPid() + "/cmdline";
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(cmdlinePath), "iso-8859-1"));
            int c;
            StringBuilder builder = new StringBuilder();
            // Stops at the first NUL (0) or at end of stream (-1), e.g. "com.example:remote\0"
            // yields "com.example:remote". Any read error returns null through the catch.
            while ((c = reader.read()) > 0) {
                builder.append((char) c);
            }
            processName = builder.toString();
            //返回当前进程名
            return processName;
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * [获取当前进程名]
     */
    private static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists only from API 28 (Android P); on older versions this
        // returns null so getProcessName moves to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * [获取当前进程名]
     */
    private static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Looks up the static ActivityThread.currentProcessName by reflection. Any failure,
            // including a missing class or method, is printed and yields null.
            @SuppressLint("PrivateApi") @SuppressWarnings("rawtypes")
            final Method declaredMethod = Class.forName("android.app.ActivityThread", false,
                    Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            // Only a String result is accepted; anything else leaves processName null.
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Only a null cache triggers the lookup; a name already stored by either method is
        // returned directly.
        if (sCurrentProcessName == null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = getActivityManager(context).getRunningAppProcesses();

            // An empty or missing list returns "" without caching it, so the next call queries
            // again.
            if (null == runningProcesses || runningProcesses.size() <= 0) {
                return "";
            }

            int pid = android.os.Process.myPid();
            // When no entry matches the pid, the loop ends and the still-null cache is returned.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.pid == pid) {
                    sCurrentProcessName = processInfo.processName;
                    return sCurrentProcessName;
                }
            }
        }
        return sCurrentProcessName;
    }

    /**
     * 获取栈顶应用进程号
     */
    public static int getCurrentProcessId(Context context) {
        // Reads index 0 of the running-process list in the order the system returns it; an empty
        // list makes get(0) throw IndexOutOfBoundsException.
        return getActivityManager(context).getRunningAppProcesses().get(0).pid;
    }

    /**
     * 获取栈顶应用进程名
     */
    public static String getTopProcessName(Context context) {
        // Reads the same first entry as getCurrentProcessId, returning its name instead of its
        // pid.
        return getActivityManager(context).getRunningAppProcesses().get(0).processName;
    }

    /**
     * 判断进程是否运行
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = null;
        if (activityManager != null) {
            processInfos = activityManager.getRunningAppProcesses();
        }
        if (processInfos != null && processInfos.size() > 0) {
            for (int i = 0; i < processInfos.size(); i++) {
                // The comparison ignores case. processName must be non-null, since
                // equalsIgnoreCase is called on it.
                if (processName.equalsIgnoreCase(processInfos.get(i).processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断一个服务是否启动了
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        if (context == null) {
            return false;
        }
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Asks for at most 200 running services, so a service beyond that count is not seen.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(200);
        if (services.size() <= 0) {
            return false;
        }
        for (int i = 0; i < services.size(); i++) {
            // Matches the fully qualified class name exactly, e.g. "com.example.SyncService".
            if (services.get(i).service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }
}
