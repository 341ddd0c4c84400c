package com.melvivan.engine.workers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.servers.FunService;

/**
 * The periodic weather refresh: asks FunService for a location fix (START_LOCATION), whose reply
 * fetches the weather there.
 */
public class UpdateWeatherWorker extends Worker {

    public UpdateWeatherWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), FunService.class);
        intent.putExtra("START_LOCATION", true);
        try {
            getApplicationContext().startService(intent);
        } catch (IllegalStateException e) {
            // A start from the background can be refused; the next period tries again.
        }
        return Result.success();
    }
}
