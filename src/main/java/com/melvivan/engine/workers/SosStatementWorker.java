/*
 * Fetches the SOS statement content from the v5 host and stores it in EmergencyManager. The store
 * happens only for a non-null, successful envelope with non-null data; otherwise any value stored
 * earlier is kept. The worker reports success in every case, including an IOException, so
 * WorkManager never retries it on failure.
 */
package com.melvivan.engine.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.SosStatementApi;
import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.model.HttpResp;

import java.io.IOException;

import retrofit2.Call;

import unnamed.EmergencyManager;

/**
 * 获取SOS声明内容
 */
public class SosStatementWorker extends Worker {

    public SosStatementWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Call<HttpResp<LangContent>> call = new SosStatementApi(CommHttp.getHttpHostV5()).getSosStatementRequest().fetchContent();
        try {
            HttpResp<LangContent> resp = call.execute().body();
            if (resp != null && resp.isSuccessful()) {
                LangContent result = resp.getData();
                if (result != null) {
                    EmergencyManager.getInstance().setLangContent(result);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.success();
    }
}
