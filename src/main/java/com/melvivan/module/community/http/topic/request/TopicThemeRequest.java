/*
 * Fetches the list of topic themes through TopicThemeApi. The request adds no values of its own,
 * so createSign signs only the five common inherited values, and fetchTopicTheme rebuilds that
 * sign on every call before passing it with the same values to the API.
 */
package com.melvivan.module.community.http.topic.request;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.model.TopicTheme;
import com.melvivan.module.community.http.topic.services.TopicThemeApi;

import io.reactivex.Observable;

import java.util.List;

public class TopicThemeRequest extends CommRequest {
    private final TopicThemeApi mTopicThemeApi;

    public TopicThemeRequest(TopicThemeApi api){
        this.mTopicThemeApi = api;
    }

    /**
     * The sign is recomputed each time so that a token changed on the inherited fields since the
     * last call is reflected.
     */
    @Override
    protected void createSign() {
        HttpURLBuilderTool toolBox = getURLBuilderTools();
        toolBox.addParam("device", device);
        toolBox.addParam("version", version);
        toolBox.addParam("lang", lang);
        toolBox.addParam("app_name", appName);
        toolBox.addParam("token", token);
        sign = toolBox.buildSign();
    }

    public Observable<HttpResp<List<TopicTheme>>> fetchTopicTheme(){
        createSign();
        return mTopicThemeApi.fetchThemeList(device, version, lang, sign, appName, token);
    }
}
