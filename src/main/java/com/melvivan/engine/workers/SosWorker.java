/*
 * Sends an SOS event with the given coordinates and reports the outcome to observers on the
 * "sos_send_event" LiveDataBus channel, not through the worker result, which is always success.
 * The request carries lat and lng from the input, plus the stored net token, app version and
 * language, and is sent synchronously to the v4 host. Exactly one event is posted on every path:
 * success with the server message, failure with the server message when the code is 135, or
 * failure with an empty message otherwise.
 */
package com.melvivan.engine.workers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.SosStatementApi;
import com.melvivan.api.retrofit.request.SosStatementRequest;
import com.melvivan.model.HttpResp;
import com.melvivan.rxbus.event.SosEvent;

import java.io.IOException;

import retrofit2.Call;

import unnamed.AndroidUtils;
import com.melvivan.livedatabus.LiveDataBus;
import unnamed.PreferenceUtils;
import com.melvivan.utils.LanguageUtils;

/**
 * 发送SOS紧急事件
 */
public class SosWorker extends Worker {

    public SosWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Failure shorthand that posts an empty message, used on paths where no server message is
     * available.
     */
    public final void postSosFailureOrEmpty(boolean isSuccess) {
        postSosResult(isSuccess, "");
    }

    public final void postSosResult(boolean isSuccess, String msg) {
        SosEvent event = new SosEvent();
        event.sendSuccess = isSuccess;
        event.msg = msg;
        // postValue is used because doWork runs off the main thread; LiveData delivers the value
        // to observers on the main thread.
        LiveDataBus.getInstance().with("sos_send_event").postValue(event);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String lat = data.getString("lat");
        String lng = data.getString("lng");
        SosStatementApi httpApi = new SosStatementApi(CommHttp.getHttpHostV4());
        SosStatementRequest sosRequest = httpApi.getSosStatementRequest();
        try {
            String token = PreferenceUtils.getString(getApplicationContext(), "app_net_token", "");
            String version = AndroidUtils.getAppVersionName(getApplicationContext());
            String lang = LanguageUtils.getLanguage(getApplicationContext());
            sosRequest.withLat(lat).withLng(lng).withToken(token).withVersion(version).withLang(lang);
            Call<HttpResp> call = sosRequest.sendSosEvent();
            try {
                HttpResp resp = call.execute().body();
                if (resp != null && resp.isSuccessful()) {
                    postSosResult(true, resp.getMsg());
                } else if (resp != null && resp.getCode() == 135) {
                    postSosResult(false, resp.getMsg());
                } else {
                    postSosFailureOrEmpty(false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                postSosFailureOrEmpty(false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            postSosFailureOrEmpty(false);
        }
        return Result.success();
    }
}
