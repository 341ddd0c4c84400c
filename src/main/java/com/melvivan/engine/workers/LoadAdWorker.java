/*
 * Loads the "app_home" entries of the fixed "product" type and returns them as JSON under
 * "cover_json". The flow matches the banner fetch, but the type is hard-coded. The synchronous
 * call must return a successful HTTP status, a non-null body whose own success flag is set, and a
 * non-empty list before the placeholder is replaced.
 */
package com.melvivan.engine.workers;

import android.content.Context;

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

public class LoadAdWorker extends Worker {

    public LoadAdWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data.Builder data = new Data.Builder();
        data.putString("cover_json", "");
        try {
            Response<HttpResp<List<CoverData>>> response = CommRetrofitClient.Companion.getAdsApi().fetchAds("app_home", "product").execute();
            if (response.isSuccessful() && response.body() != null) {
                HttpResp<List<CoverData>> resp = response.body();
                if (resp.isSuccessful()) {
                    List<CoverData> styles = resp.getData();
                    if (styles != null && !styles.isEmpty()) {
                        data.putString("cover_json", GsonUtils.toJson(styles));
                    }
                }
            }
        } catch (Exception ex) {
            // Network and conversion errors are swallowed, so the worker still succeeds and
            // returns the placeholder.
            ex.printStackTrace();
        }
        return Result.success(data.build());
    }
}
