/*
 * Turns the string response of a talk-authority request into a grant or a denial. Every outcome
 * ends in TalkAuth.dispatchAuthResult with isGet true, so the result is stored in TalkAuth's auth
 * flag and passed to each listener's authResult. Only a well-formed grant also sets isRelease.
 */
package com.melvivan.engine.recorder;

import android.text.TextUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class AcquireAuthCallback extends StringCallback {
    final TalkAuth talkAuth;
    AcquireAuthCallback(final TalkAuth auth){
        super();
        talkAuth = auth;
    }
    @Override
    public void onError(Call call, Exception e, int id) {
        talkAuth.log.e("acquireTalkAuth onError e==" + e.getMessage());
        talkAuth.dispatchAuthResult(false, true);
    }

    @Override
    public void onResponse(String response, int id) {
        talkAuth.log.e("acquireTalkAuth onResponse response==" + response);
        // A body that does not start with { and end with } counts as a denial and is not parsed.
        // For example, {"code":0,"data":{"auth":true}} grants and {"code":1} denies.
        if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing code, data or auth key throws JSONException, which the catch below
                // reports as a denial.
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if(jsonObject!=null && jsonObject.getBoolean("auth")){
                        talkAuth.isRelease = true;
                        talkAuth.dispatchAuthResult(true, true);
                    }else{
                        talkAuth.dispatchAuthResult(false, true);
                    }
                } else {
                    talkAuth.dispatchAuthResult(false, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                talkAuth.dispatchAuthResult(false, true);
            }
        } else {
            talkAuth.dispatchAuthResult(false, true);
        }
    }
}
