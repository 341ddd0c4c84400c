/*
 * Likes a topic or withdraws a like through LikeApi. Both calls rebuild the same sign from the
 * common inherited values and the tid set by widthTid, then call one API method, differing only in
 * the action string "Add" or "Del". The tid must be set before either call, since it is both
 * signed and sent.
 */
package com.melvivan.module.community.http.topic.request;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.services.LikeApi;

import io.reactivex.Observable;

public class LikeRequest extends CommRequest {
    private LikeApi mLikeAPi;
    private String tid;

    public LikeRequest(LikeApi api){
        mLikeAPi = api;
    }
    public LikeRequest widthTid(String tid){
        this.tid = tid;
        return this;
    }

    /**
     * The action string stays out of the sign, so like and cancelLike produce the same sign for
     * the same tid and token.
     */
    @Override
    protected void createSign() {
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        toolBox.addParam("tid", tid);
        sign = toolBox.buildSign();
    }

    public Observable<HttpResp> like(){
        createSign();
        return mLikeAPi.like("Add", device, version, lang, sign, appName, token, tid);
    }

    public Observable<HttpResp> cancelLike(){
        createSign();
        return mLikeAPi.like("Del", device, version, lang, sign, appName, token, tid);
    }
}
