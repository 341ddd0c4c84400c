/*
 * Periodic upkeep that runs only for a signed-in user: it calls refresh on PushManager and then
 * startUpload on PostUploadManager, and otherwise does nothing. Either way it reports success
 * straight away, without inspecting what those managers did.
 */
package com.melvivan.engine.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.PostUploadManager;
import unnamed.PushManager;
import unnamed.UserSessionManager;

public class CommWorker extends Worker {

    public CommWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            PushManager.getInstance().refresh();
            PostUploadManager.getInstance().startUpload();
        }
        return Result.success();
    }
}
