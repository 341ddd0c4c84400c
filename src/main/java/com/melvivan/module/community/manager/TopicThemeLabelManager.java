/*
 * Keeps the topic theme list in a singleton LiveData: fetchThemeList requests it from the server
 * only while no list is held, and publishes the list from a successful response to every observer
 * of getTopicThemeData.
 */
package com.melvivan.module.community.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import unnamed.UserSessionManager;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.model.TopicTheme;
import com.melvivan.module.community.http.topic.request.TopicThemeRequest;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class TopicThemeLabelManager {
    /**
     * Stays null until a successful response carries a list; that null is what fetchThemeList
     * checks.
     */
    private final MutableLiveData<List<TopicTheme>> mTopicThemeData = new MutableLiveData<>();

    private TopicThemeLabelManager() {

    }

    public static TopicThemeLabelManager get() {
        return TopicThemeLabelManager.Holder.INSTANCE;
    }

    public LiveData<List<TopicTheme>> getTopicThemeData(){
        return mTopicThemeData;
    }

    private static final class Holder {
        static final TopicThemeLabelManager INSTANCE = new TopicThemeLabelManager();
    }

    public void fetchThemeList() {
        List<TopicTheme> topicThemeList = mTopicThemeData.getValue();
        // Once a list is held this returns at once; until then every call sends a new request.
        if (topicThemeList != null) return;
        TopicThemeRequest themeRequest = new TopicApi(CommunityHttp.getDefault()).getTopicThemeRequest();
        themeRequest.withToken(UserSessionManager.getInstance().getToken());
        Single.fromObservable(themeRequest.fetchTopicTheme())
                .compose(new GenericSchedulersSingleTransformer<HttpResp<List<TopicTheme>>>())
                .subscribe(new Consumer<HttpResp<List<TopicTheme>>>() {
                    @Override
                    public void accept(HttpResp<List<TopicTheme>> listHttpResp) throws Exception {
                        // A failed response or null data leaves the value null, so the next call
                        // fetches again.
                        if(listHttpResp.isSuccessful()){
                            List<TopicTheme> topicThemeList = listHttpResp.getData();
                            if(topicThemeList != null){
                                mTopicThemeData.setValue(topicThemeList);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored; the value stays null and a later call retries.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
