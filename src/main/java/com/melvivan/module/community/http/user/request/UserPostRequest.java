/*
 * Builds signed calls to the user post service: the with-methods set uid, paging, isDeny and
 * start_id, then each action method writes a signature into the inherited sign field and sends it
 * along with the common device, version, lang, appName and token values. Because sign is rebuilt
 * at the start of every action, setters must run before the action, and one object can be reused
 * for later pages by changing page or start_id.
 */
package com.melvivan.module.community.http.user.request;

import android.text.TextUtils;

import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.CommRequest;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.user.model.Fans;
import com.melvivan.module.community.http.user.model.PostSummary;
import com.melvivan.module.community.http.user.model.UserPostDetail;
import com.melvivan.module.community.http.user.model.UserPostMessage;
import com.melvivan.module.community.http.user.sevices.UserPostApi;

import io.reactivex.Observable;

import java.util.List;

public class UserPostRequest extends CommRequest {
    private String uid;
    /**
     * Defaults give page 1 of 10 items; both go out as decimal strings, so an unchanged request
     * sends "1" and "10".
     */
    private int page = 1;
    private int pageSize =10;
    /**
     * Sent only by the fans and attention list calls, as String.valueOf, so it is "0" unless
     * withIsDeny changed it.
     */
    private int isDeny;//是否屏蔽
    /**
     * Starts empty so createListSign leaves it out of the signature until withStartId sets a
     * value, though every list call still passes it to the service.
     */
    private String start_id = "";

    private UserPostApi mUserPostApi;
    public UserPostRequest(UserPostApi postApi){
        mUserPostApi = postApi;
    }

    public UserPostRequest withUid(String uid){
        this.uid = uid;
        return this;
    }

    public UserPostRequest withPage(int page){
        this.page = page;
        return this;
    }

    public UserPostRequest withIsDeny(int isDeny){
        this.isDeny = isDeny;
        return this;
    }

    public UserPostRequest withPageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }

    public UserPostRequest withStartId(String startId){
        this.start_id = startId;
        return this;
    }

    /**
     * Signature for single-user actions: the five common values plus uid, which is added without
     * the emptiness check createListSign applies.
     */
    private void createFollowSign(){
        HttpURLBuilderTool urlTool = getURLBuilderTools();
        urlTool.addParam("device",device);
        urlTool.addParam("version", version);
        urlTool.addParam("lang", lang);
        urlTool.addParam("app_name", appName);
        urlTool.addParam("token", token);
        urlTool.addParam("uid",uid);
        sign = urlTool.buildSign();
    }

    /**
     * Signature for list calls: page and pageSize are always signed, while uid and start_id enter
     * only when non-empty.
     */
    private void createListSign(){
        HttpURLBuilderTool urlTool = getURLBuilderTools();
        urlTool.addParam("device",device);
        urlTool.addParam("version", version);
        urlTool.addParam("lang", lang);
        urlTool.addParam("app_name", appName);
        urlTool.addParam("token", token);
        if(!TextUtils.isEmpty(uid)) {
            urlTool.addParam("uid", uid);
        }
        urlTool.addParam("page",String.valueOf(page));
        urlTool.addParam("pageSize",String.valueOf(pageSize));
        if(!TextUtils.isEmpty(start_id)) {
            urlTool.addParam("start_id", start_id);
        }
        sign = urlTool.buildSign();
    }

    /**
     * follow and cancelFollow share one service method and differ only in the action string passed
     * first.
     */
    public Observable<HttpResp> follow(){
        createFollowSign();
        return mUserPostApi.follow("follow",device,version,lang,sign,appName,token,uid);
    }

    public Observable<HttpResp> cancelFollow(){
        createFollowSign();
        return mUserPostApi.follow("cancelFollow",device,version,lang,sign,appName,token,uid);
    }

    /**
     * Fans and attention lists share fetchList, selected by the action string.
     */
    public Observable<HttpResp<List<Fans>>> fetchFansList(){
        createListSign();
        return mUserPostApi.fetchList("index",device,version,lang,sign,appName,token,uid,String.valueOf(page),String.valueOf(pageSize),String.valueOf(isDeny),start_id);
    }

    public Observable<HttpResp<List<Fans>>> fetchAttentionList(){
        createListSign();
        return mUserPostApi.fetchList("attentionList",device,version,lang,sign,appName,token,uid,String.valueOf(page),String.valueOf(pageSize),String.valueOf(isDeny),start_id);
    }

    /**
     * Shielding and unshielding fans share fadsAction, told apart by the action string, and reuse
     * the follow signature since they send only uid beyond the common values.
     */
    public Observable<HttpResp> shieldFans(){
        createFollowSign();
        return mUserPostApi.fadsAction("disableFans",device,version,lang,sign,appName,token,uid);
    }

    public Observable<HttpResp> cancelShieldFans(){
        createFollowSign();
        return mUserPostApi.fadsAction("cancelsDisableFans",device,version,lang,sign,appName,token,uid);
    }

    /**
     * Uses the follow signature because this call also sends uid without paging.
     */
    public Observable<HttpResp<UserPostDetail>> fetchUserPostInfo(){
        createFollowSign();
        return mUserPostApi.userPostDetail(device,version,lang,sign,appName,token,uid);
    }

    public Observable<HttpResp<List<PostSummary>>> fetchUserPostList(){
        createListSign();
        return mUserPostApi.userPostList(device,version,lang,sign,appName,token,uid,String.valueOf(page),String.valueOf(pageSize),start_id);
    }

    /**
     * uid is cleared only while the signature is built, so the signature leaves it out to match
     * this call, which sends no uid; restoring it keeps later calls on this object unchanged.
     */
    public Observable<HttpResp<List<Post>>> fetchUserFavoriteList(){
        String savedUid = uid;
        uid = null;
        createListSign();
        uid = savedUid;
        return mUserPostApi.userFavoriteList(device,version,lang,sign,appName,token,String.valueOf(page),String.valueOf(pageSize),start_id);
    }

    /**
     * Same uid save-and-restore as fetchUserFavoriteList, because the message list call also sends
     * no uid.
     */
    public Observable<HttpResp<List<UserPostMessage>>> fetchUserMessagePostList(){
        String savedUid = uid;
        uid = null;
        createListSign();
        uid = savedUid;
        return mUserPostApi.userMessageList(device,version,lang,sign,appName,token,String.valueOf(page),String.valueOf(pageSize),start_id);
    }
}
