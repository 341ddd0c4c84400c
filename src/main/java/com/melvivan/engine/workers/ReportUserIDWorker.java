/*
 * Reports a device code, together with the "userId" and "ids" input values, to the server in one
 * synchronous call. The device code comes from DeviceIdHelper, not from the input. The worker
 * succeeds only when the HTTP status is successful and the response envelope's own success flag is
 * set. Any other outcome, including an IOException, returns failure, so WorkManager records the
 * work as failed.
 */
package com.melvivan.engine.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.OtherHandleApi;
import com.melvivan.api.retrofit.request.OtherRequest;
import com.melvivan.model.HttpResp;

import java.io.IOException;

import retrofit2.Response;

import unnamed.DeviceIdHelper;

/**
 * 上报用户ID
 */
public class ReportUserIDWorker extends Worker {

    public ReportUserIDWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // The "userId" input is held as deviceId and sent as the user id, while the real device
        // code is sent in its own field.
        String deviceId = data.getString("userId");
        String ids = data.getString("ids");
        String deviceCode = DeviceIdHelper.getDeviceId(getApplicationContext());
        OtherRequest request = new OtherHandleApi(CommHttp.getHttpHostV5()).getOtherRequest().
                withDeviceCode(deviceCode).withUserIds(ids).withUserID(deviceId);
        try {
            Response<HttpResp> response = request.report().execute();
            if (response.isSuccessful()) {
                HttpResp resp = response.body();
                if (resp != null && resp.isSuccessful()) {
                    return Result.success();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.failure();
    }
}
