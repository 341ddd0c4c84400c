package unnamed;

import android.app.Application;

/** The name of this process and its Java heap figures, for log lines. */
public final class ProcessInfo {
    private ProcessInfo() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        long mb = 1024 * 1024;
        return "heap max=" + runtime.maxMemory() / mb + "M total=" + runtime.totalMemory() / mb
                + "M free=" + runtime.freeMemory() / mb + "M";
    }
}
