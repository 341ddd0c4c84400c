package com.melvivan.engine.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.PushConfigApi;
import com.melvivan.api.retrofit.request.PushConfigRequest;
import com.melvivan.model.HttpResp;

import java.io.IOException;

import retrofit2.Response;

/**
 * Sends one push switch change (token, cid, key, value "1"/"0") to the server. The key goes out
 * with the result, so PushConfigManager knows which pending change is confirmed or refused.
 */
public class PushConfigWorker extends Worker {

    public PushConfigWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String key = input.getString("key");
        Data output = new Data.Builder().putString("key", key).build();
        PushConfigRequest request = new PushConfigApi(CommHttp.getHttpHostV5()).getPushConfigRequest()
                .withKey(key).withValue(input.getString("value")).withCid(input.getString("cid"));
        request.withToken(input.getString("token"));
        try {
            Response<HttpResp> response = request.updateConfigState().execute();
            HttpResp resp = response.body();
            if (response.isSuccessful() && resp != null && resp.isSuccessful()) {
                return Result.success(output);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.failure(output);
    }
}
