/*
 * Fetches the "app_home" ads for an optional type and returns the list as JSON under
 * "banner_json". The call runs synchronously on the worker thread. A failed HTTP status, an
 * unsuccessful envelope, a null or empty list, or any exception all leave the placeholder and
 * still report success. Callers must therefore check the string rather than the result state.
 */
package com.melvivan.engine.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.api.retrofit.newapi.CommRetrofitClient;
import com.melvivan.model.CoverData;
import com.melvivan.model.HttpResp;

import java.util.List;

import retrofit2.Response;

import unnamed.GsonUtils;

public class BannerWorker extends Worker {

    public BannerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data.Builder data = new Data.Builder();
        data.putString("banner_json", "");
        try {
            String type = getInputData().getString("type");
            // An empty type string is turned into null so that fetchAds receives null rather than
            // an empty value.
            if (TextUtils.isEmpty(type)) {
                type = null;
            }
            Response<HttpResp<List<CoverData>>> response = CommRetrofitClient.Companion.getAdsApi().fetchAds("app_home", type).execute();
            if (response.isSuccessful() && response.body() != null) {
                HttpResp<List<CoverData>> resp = response.body();
                if (resp.isSuccessful()) {
                    List<CoverData> result = resp.getData();
                    if (result != null && result.size() > 0) {
                        data.putString("banner_json", GsonUtils.toJson(result));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Result.success(data.build());
    }
}
