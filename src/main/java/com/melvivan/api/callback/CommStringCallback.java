package com.melvivan.api.callback;

import android.text.TextUtils;

import com.melvivan.api.exception.ApiException;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginStatusEvent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON reply: code 0 goes to onResponseSuccess; 103 and 104 (login expired)
 * post a LoginStatusEvent with code 2; any other code becomes an ApiException with that code.
 * A failed request or a reply that isn't a JSON object is reported with code -1.
 */
public abstract class CommStringCallback extends StringCallback {

    public abstract void onResponseError(Exception e, int errorCode);

    public abstract void onResponseSuccess(String response, JSONObject jsonObject, int id);

    @Override
    public void onError(Call call, Exception e, int id) {
        onResponseError(e, -1);
    }

    @Override
    public void onResponse(String response, int id) {
        if (TextUtils.isEmpty(response) || !response.startsWith("{") || !response.endsWith("}")) {
            onResponseError(new IllegalArgumentException("response args error" + response), -1);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            if (code == 0) {
                onResponseSuccess(response, json, id);
            } else if (code == 103 || code == 104) {
                LoginStatusEvent event = new LoginStatusEvent();
                event.code = 2;
                RxBus.getInstance().postObj(event);
            } else {
                ApiException apiException = new ApiException(new IllegalStateException("response code==" + code));
                apiException.setCode(code);
                apiException.setMsg(json.optString("msg"));
                onResponseError(apiException, code);
            }
        } catch (JSONException e) {
            onResponseError(e, -1);
        }
    }
}
