/*
 * Runs one background pass that logs the call under the "light_adaptive" tag and then asks
 * AdaptiveLightController to check the sun and switch. It reports success without looking at what
 * that check did.
 */
package com.melvivan.engine.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.AdaptiveLightController;
import unnamed.ElnetroLogger;

/**
 * 自适应模式 后台检测日出日落的工作
 */

public class AdaptiveWorker extends Worker {

    public AdaptiveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        ElnetroLogger.getInstance().logInfo("light_adaptive", "AdaptiveWorker.doWork");
        AdaptiveLightController.getInstance().checkSunAndSwitch();
        return Result.success();
    }
}
