package com.melvivan.servers;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.melvivan.engine.riding.WorkoutManager;

/**
 * The periodic job RidingService schedules during a ride (below Android 12): when a ride is
 * recording but its service is gone, it starts the service again with the daemon flag so that
 * the ride continues.
 */
public class DaemonService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (WorkoutManager.getInstance().loadWorkData().workState == 1 && !RidingService.isRunning()) {
            RidingService.startRidingService(getApplicationContext(), true);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
