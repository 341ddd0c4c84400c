/*
 * Fetches the list of post ads through PostAdApi. The request carries only the common inherited
 * values, so createSign signs exactly those five keys, and fetchAdList rebuilds the sign on each
 * call before passing it along with the same values.
 */
package com.melvivan.module.community.http.topic.request;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.model.PostAdData;
import com.melvivan.module.community.http.topic.services.PostAdApi;

import io.reactivex.Observable;

import java.util.List;

public class PostAdRequest extends CommRequest {
    private PostAdApi mPostAdApi;

    public PostAdRequest(PostAdApi api){
        mPostAdApi = api;
    }

    /**
     * No request-specific keys exist here, so the sign depends only on the inherited device,
     * version, lang, app name and token.
     */
    @Override
    protected void createSign() {
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        this.sign = toolBox.buildSign();
    }

    public Observable<HttpResp<List<PostAdData>>> fetchAdList(){
        createSign();
        return mPostAdApi.fetchAdList(device, version, lang, sign, appName, token);
    }

}
