/*
 * Adds a topic to favorites or removes it through FavoriteApi. Both calls share one sign covering
 * the common inherited values and the tid set by widthTid, and differ only in the action string,
 * "add" or "del", passed first to the same API method. createSign runs before each call, so the
 * sign always reflects the current tid.
 */
package com.melvivan.module.community.http.topic.request;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.services.FavoriteApi;

import io.reactivex.Observable;

public class FavoriteRequest extends CommRequest {
    private FavoriteApi mFavoriteApi;
    private String tid;

    public FavoriteRequest(FavoriteApi api){
        mFavoriteApi = api;
    }
    public FavoriteRequest widthTid(String tid){
        this.tid = tid;
        return this;
    }

    /**
     * Overrides the inherited hook; the action string is not among the signed keys, so the same
     * sign serves both favorite and cancel.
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
        this.sign = toolBox.buildSign();
    }

    public Observable<HttpResp> favorite(){
        createSign();
        return mFavoriteApi.favorite("add", device, version, lang, sign, appName, token, tid);
    }

    public Observable<HttpResp> cancel(){
        createSign();
        return mFavoriteApi.favorite("del", device, version, lang, sign, appName, token, tid);
    }
}
