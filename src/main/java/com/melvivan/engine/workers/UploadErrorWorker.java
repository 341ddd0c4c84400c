/*
 * Uploads one error report, built from the input Data, to the v4 host, then calls
 * DatabaseManager.saveError with its error time. Nothing is sent when "err_code" is empty or
 * absent. After a successful HTTP status and a successful envelope, the worker succeeds with no
 * output. Every other path, including any exception, succeeds with the input echoed back as
 * output, so WorkManager never retries the report on its own.
 */
package com.melvivan.engine.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.ErrorUploadApi;
import com.melvivan.api.retrofit.request.ErrorUploadRequest;
import com.melvivan.model.HttpResp;

import retrofit2.Response;

import unnamed.DatabaseManager;

/**
 * 上传错误信息
 */
public class UploadErrorWorker extends Worker {

    public UploadErrorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String errorCode = data.getString("err_code");
        if (!TextUtils.isEmpty(errorCode)) {
            String errorDesc = data.getString("err_desc");
            String dataSmaple = data.getString("app_data_sample");
            String apiAddr = data.getString("api_addr");
            String apiParams = data.getString("api_params");
            String apiReturn = data.getString("api_return");
            // The error time is both sent with the report and passed to saveError once the upload
            // succeeds.
            String errTime = data.getString("err_time");
            String version = data.getString("version");
            String lang = data.getString("lang");
            ErrorUploadApi httpApi = new ErrorUploadApi(CommHttp.getHttpHostV4());
            ErrorUploadRequest errReq = httpApi.getErrorUploadRequest();
            errReq.withErrorCode(errorCode).withErrorDes(errorDesc)
                    .withErrorDataSmaple(dataSmaple).withApiAddr(apiAddr)
                    .withApiParams(apiParams).withApiReturn(apiReturn)
                    .withErrorTime(errTime).withVersion(version).withLang(lang);
            try {
                Response<HttpResp> response = errReq.upload().execute();
                if (response.isSuccessful()) {
                    HttpResp resp = response.body();
                    if (resp != null && resp.isSuccessful()) {
                        DatabaseManager.getInstance().saveError(errTime);
                        return Result.success();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Echoing the input as output gives observers the full report fields whenever the report
        // was skipped or not accepted.
        return Result.success(data);
    }
}
