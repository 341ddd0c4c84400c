/*
 * Requests STS credentials through PostApi in two forms that share one sign. createSign signs
 * device, version, lang and app name, and adds the token only when it is non-empty, so an instance
 * without a token still produces a sign. fetchStsToken sends no token, while fetchNewStsToken
 * passes the token as well; each call rebuilds the sign first.
 */
package com.melvivan.module.community.http.topic.request;

import android.text.TextUtils;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.StsModel;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.services.PostApi;

import io.reactivex.Observable;

public class StsTokenRequest extends CommRequest {
    private PostApi mPostApi;

    public StsTokenRequest(PostApi api){
        mPostApi = api;
    }
    @Override
    protected void createSign() {
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        // With an empty or null token the key is left out entirely, so the sign then covers only
        // the other four values.
        if(!TextUtils.isEmpty(token)) {
            toolBox.addParam("token", token);
        }
        toolBox.addParam("app_name", appName);
        this.sign = toolBox.buildSign();
    }

    public Observable<HttpResp<StsModel>> fetchStsToken(){
        createSign();
        return mPostApi.fetchStsToken(device, version, lang, sign, appName);
    }

    /**
     * Sends the token in addition to the four values, placed between sign and app name in the
     * argument order.
     */
    public Observable<HttpResp<StsModel>> fetchNewStsToken(){
        createSign();
        return mPostApi.fetchNewStsToken(device, version, lang, sign, token, appName);
    }
}
