package com.melvivan;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.List;

/**
 * Runs the app's queued work as if its delay had passed and its constraints were met, the way
 * work-testing's TestDriver does (Robolectric's JobScheduler never runs a job by itself): the work
 * goes to WorkManager's own processor, which runs the worker and records its result.
 */
public final class WorkDriver {
    private WorkDriver() {
    }

    /**
     * Runs each enqueued request of the unique work (or, for work queued without a name, of the tag
     * WorkManager gives it: its worker's class name); false while the app hasn't queued it yet.
     */
    public static boolean runQueued(Context context, String uniqueWorkName) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(uniqueWorkName).get();
        if (infos.isEmpty()) infos = workManager.getWorkInfosByTag(uniqueWorkName).get();
        WorkLauncherImpl launcher = new WorkLauncherImpl(workManager.getProcessor(), workManager.getWorkTaskExecutor());
        boolean ran = false;
        for (WorkInfo info : infos) {
            if (info.getState() != WorkInfo.State.ENQUEUED) continue;
            launcher.startWork(new StartStopToken(new WorkGenerationalId(info.getId().toString(), info.getGeneration())), null);
            ran = true;
        }
        return ran;
    }
}
