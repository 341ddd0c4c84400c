/*
 * Asks AppApi for an update check, passing the installed version name and the current language,
 * and hands the raw JSON back as worker output. Both output keys start as placeholders so the
 * output always carries them. They are filled together only when the response is successful, has a
 * body, and that body parses as a JSON object. Any exception leaves the placeholders in place, and
 * the worker still succeeds.
 */
package com.melvivan.engine.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.AppApi;
import unnamed.AppVersionUtil;
import unnamed.GsonUtils;
import com.melvivan.utils.LanguageUtils;

public class AppVersionWorker extends Worker {

    public AppVersionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data.Builder data = new Data.Builder();
        data.putString("resps_value", "");
        data.putString("app_version", "");
        try {
            String versionName = AppVersionUtil.getAppVersionName(getApplicationContext());
            String lang = LanguageUtils.getLanguage(getApplicationContext());
            Response body = AppApi.getInstance().checkAppVersion(versionName, lang);
            if (body != null && body.isSuccessful()) {
                ResponseBody responseBody = body.body();
                if (responseBody != null) {
                    // Reading the body as a string consumes it, so it cannot be read again further
                    // down.
                    String json = responseBody.string();
                    if (GsonUtils.isJsonObject(json)) {
                        data.putString("app_version", versionName);
                        data.putString("resps_value", json);
                    }
                }
            }
            // Closes the body on any non-null response, including unsuccessful ones whose body was
            // never read, so the connection is handed back.
            if (body != null && body.body() != null) {
                body.body().close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Result.success(data.build());
    }
}
