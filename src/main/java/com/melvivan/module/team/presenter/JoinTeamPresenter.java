/*
 * Drives joining a chat room from a room number on behalf of an IJoinTeamView. checkNimLoginStatus
 * first logs in to the NIM SDK from cached credentials when needed. getChatRoomId then asks the
 * server to resolve the number to a room id, using the host currently selected in
 * ChatRoomServerManager. Once an id arrives, the server list is refreshed or taken from cache, the
 * room is entered and its guest members are queried; only that last success counts as having
 * joined. Failures reach the view as codes, and detachView cancels pending work and logs out an
 * anonymous session that never joined.
 */
package com.melvivan.module.team.presenter;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvivan.api.NimApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.RetrofitImpl;
import com.melvivan.api.retrofit.api.ChatRoomApi;
import com.melvivan.api.retrofit.model.ChatRoomServerData;
import com.melvivan.api.retrofit.request.ChatRoomRegionRequest;
import com.melvivan.application.MelviVanApp;
import com.melvivan.engine.crash.CollectMsg;
import com.melvivan.engine.user.AccountManager;
import com.melvivan.engine.user.AnonymousProfile;
import unnamed.UserSessionManager;
import com.melvivan.model.HttpResp;
import com.melvivan.module.team.ChatRoomServerManager;
import com.melvivan.nim.NimHandle;
import com.melvivan.nim.Preferences;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import unnamed.AndroidUtils;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.LanguageUtils;
import com.netease.chatroom.ChatRoomUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinTeamPresenter extends BasePresenter<IJoinTeamView> implements ChatRoomUtils.EnterChatRoomCallBack<String> {
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set to true only when the member query succeeds. detachView reads it to decide whether to
     * drop an anonymous login.
     */
    private boolean isEnterChatRoomSuccess;
    /**
     * Room number of the join in progress. It is handed to ChatRoomUtils on success and cleared
     * when the member query fails.
     */
    private String tempRoomNum;
    /*房间号请求失败*/
    public static final int FAIL_REQ_ROOM_ID=100;
    /*进入房间失败*/
    public static final int FAIL_ENTER_CHAT_ROOM=200;
    /*获取房间成员*/
    private ChatRoomUtils.EnterChatRoomCallBack<List<ChatRoomMember>> mListEnterChatRoomCallBack =new ChatRoomUtils.EnterChatRoomCallBack<List<ChatRoomMember>>() {
        @Override
        public void onSuccess(List<ChatRoomMember> result) {
            JoinTeamPresenter.this.isEnterChatRoomSuccess = true;
            ChatRoomUtils.getInstance().setRoomNumber(tempRoomNum);
            if (isViewAttached()) getAttachView().enterChatRoomFinish();
        }
        @Override
        public void onFailed(int code) {
            tempRoomNum=null;
            if (isViewAttached()) getAttachView().getChatRoomFail(FAIL_ENTER_CHAT_ROOM);
        }

        @Override
        public void onException(Throwable exception) {
            tempRoomNum=null;
            if (isViewAttached()) getAttachView().getChatRoomFail(FAIL_ENTER_CHAT_ROOM);
        }
    };;

    public JoinTeamPresenter() {
        initCompositeDisposable();
    }

    public void checkNimLoginStatus(final String roomNum) {
        if (NimHandle.getInstance().nimNoLoginStatus()) {//重先登录
            LUtils.e("未登录状态--------------");
            if (!NimHandle.getInstance().isNimSDKInitialized()) {//sdk未初始化
                NimHandle.getInstance().initNimSDK();
            }
            String account = Preferences.getUserAccount();
            String token = Preferences.getUserToken();
            // A login is attempted only when both the cached account and the cached token exist.
            // The room-id request then waits for that login to succeed.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {//从缓存获取
                AccountManager.getInstance().reqLoginNim(account, token, new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        LUtils.e("nim login onSuccess ==" + "loginInfo=" + loginInfo.getAccount());
                        /*登录成功*/
                        getChatRoomId(roomNum);
                    }

                    @Override
                    public void onFailed(int i) {
                        LUtils.e("nim login fail ==" + "code=" + i);
                        CollectMsg.sendNimLoginFailEvent(MelviVanApp.sContext, "chatRoom ec=" + i);
                        // Both login failure paths report code 408 to the view.
                        if (isViewAttached())
                            getAttachView().getChatRoomFail(408);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (throwable != null) {
                            CollectMsg.sendNimLoginFailEvent(MelviVanApp.sContext, "errMsg=" + throwable.getMessage());
                        }
                        if (isViewAttached())
                            getAttachView().getChatRoomFail(408);
                    }
                });
                return;
            }
        }
        // Reached when the SDK is already logged in, or when cached credentials are missing. In
        // the second case the request goes ahead without a new login.
        getChatRoomId(roomNum);
    }


    public void getChatRoomId(String currAddress, String roomNum) {
        LUtils.i("createChatRoom--");
        try {
            // Stored before any check, so the member-query callback can commit it later.
            tempRoomNum=roomNum;
            // A signed-in user's token is preferred and the anonymous profile's token is the
            // fallback. With neither, no request is sent.
            String sessionId = UserSessionManager.getInstance().getToken();
            if(TextUtils.isEmpty(sessionId)){
                sessionId= AnonymousProfile.getInstance().getToken();
            }
            if(TextUtils.isEmpty(sessionId)){
                if (isViewAttached()) getAttachView().getChatRoomFail(FAIL_REQ_ROOM_ID);
                return;
            }
            //语言
            String language = LanguageUtils.getLanguageType(MelviVanApp.sContext);
            //apk版本号
            String version = AppUtils.getAppVersion(MelviVanApp.sContext);
            NimApi.getInstance().createChatRoom(currAddress,roomNum,sessionId, version, language, new CommStringCallback() {
                @Override
                public void onResponseError(Exception e, int id) {
                    LUtils.e("getChatRoomId onError==" + e.getMessage());
                    if (isViewAttached())
                        getAttachView().getChatRoomFail(FAIL_REQ_ROOM_ID);
                }

                @Override
                public void onResponseSuccess(String response, JSONObject baseData, int id) {
                    LUtils.e("onResponse response==" + response);
                    try {
                        // Expects the response shape {"data":{"roomid":...}}. A missing key throws
                        // JSONException, which is reported as FAIL_REQ_ROOM_ID.
                        JSONObject jData = baseData.getJSONObject("data");
                        String roomId = jData.getString("roomid");
                        LUtils.i("roomid:" + roomId);
                        if (TextUtils.isEmpty(roomId)) {
                            /*获取房间号失败*/
                            if (isViewAttached())
                                getAttachView().getChatRoomFail(FAIL_REQ_ROOM_ID);
                            return;
                        }
                        /*开始进入房间*/
                        if (isViewAttached()) {
                            fetchChatRoomServerList(roomId + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isViewAttached())
                            getAttachView().getChatRoomFail(FAIL_REQ_ROOM_ID);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (isViewAttached())
                getAttachView().getChatRoomFail(FAIL_REQ_ROOM_ID);
        }
    }



    public void getChatRoomId(String roomNum) {
        // May be null when no server is selected, and is passed on unchanged.
        String currAddress = ChatRoomServerManager.get().getCurrServerHostUrl();
        getChatRoomId(currAddress,roomNum);
    }

    /**
     * 进入房间前先获取可用的服务器列表
     * */
    private void fetchChatRoomServerList(String roomId){
        // After detachView the disposable is null, so a room id that arrives late does not start
        // entry.
        if(null==mCompositeDisposable)return;
        mCompositeDisposable.add(
                Single.fromObservable(getChatRoomServerList())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(
                        respDataList->{
                            // Only a successful response replaces the cached list. Entry proceeds
                            // in both branches, so a failed server-list fetch does not stop the
                            // join.
                            if(respDataList.isSuccessful()){
                                ChatRoomServerManager.get().cacheServerList(respDataList.getData());
                            }
                            enterChatRoom(roomId);
                        },
                        throwable->{
                            enterChatRoom(roomId);
                        }
                )
        );
    }

    private void enterChatRoom(String roomId){
        // A logged-in user enters with the cached NIM token; anyone else uses the anonymous
        // profile's NIM token.
        String meAuthToken = UserSessionManager.getInstance().isLoggedIn()?Preferences.getUserToken(): AnonymousProfile.getInstance().getNimToken();
        // A room that is already entered is exited first, so the new entry does not overlap it.
        if(ChatRoomUtils.getInstance().isEnterRoom()){
            ChatRoomUtils.getInstance().exitChatRoom();;
        }
        ChatRoomUtils.getInstance().enterChatRoom(roomId, meAuthToken, this);
    }

    @Override
    public void onSuccess(String roomInfo) {
        LUtils.e("onSuccess ==" + roomInfo + "; thread==" + Thread.currentThread().getName());
        // Reset here because success is decided by the member query, not by room entry alone.
        this.isEnterChatRoomSuccess = false;
        ChatRoomUtils.getInstance().acquireChatRoomMembers(roomInfo,MemberQueryType.GUEST,mListEnterChatRoomCallBack);
    }

    @Override
    public void onFailed(int code) {
        LUtils.e("onFailed =" + "code=" + code);
        if (isViewAttached()) {
            // Codes 408 and 1000 are passed through unchanged, and any other code becomes
            // FAIL_ENTER_CHAT_ROOM. For example, 404 is reported as 200.
            int retErrorCode = code == 408 ||
                    code == 1000 ?
                    code : FAIL_ENTER_CHAT_ROOM;
            getAttachView().getChatRoomFail(retErrorCode);
        }
    }

    @Override
    public void onException(Throwable exception) {
        LUtils.e("onException =" + "exception=" + exception.getMessage());
        if (isViewAttached()) getAttachView().getChatRoomFail(FAIL_ENTER_CHAT_ROOM);
    }

    private Observable<HttpResp<List<ChatRoomServerData>>> getChatRoomServerList() {
        // The cache is used only when a list exists and neither the fallback flag nor the limiter
        // asks for a refetch. Otherwise a network request is built.
        if (!ChatRoomServerManager.get().isServerListEmpty() && !ChatRoomServerManager.get().shouldFetch()) {
            HttpResp<List<ChatRoomServerData>> resp = new HttpResp<>();
            resp.setData(ChatRoomServerManager.get().getServerList());
            LUtils.e("从缓存获取数据==========");
            return Observable.just(resp);
        } else {
            LUtils.e("从服务器拉取数据==========");
            RetrofitImpl retrofit = CommHttp.getHttpHostV5();
            ChatRoomRegionRequest request = new ChatRoomApi(retrofit).getServerRegionRequest();
            String token = UserSessionManager.getInstance().getToken();
            // The anonymous token is used only when there is no user token and the anonymous
            // profile is logged in. Otherwise the user token is sent, even if it is empty.
            if (TextUtils.isEmpty(token) && AnonymousProfile.getInstance().isLoggedIn()) {
                token = AnonymousProfile.getInstance().getToken();
            }
            request.withToken(token);
            return request.serverList();
        }
    }

    private void initCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    private void dispose() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void detachView() {
        // Order of teardown: dispose subscriptions, cancel the room-id request, drop the member
        // callback, then check whether the join completed.
        super.detachView();
        dispose();
        NimApi.getInstance().cancelCreateChatRoomReq();//取消创建房间请求
        mListEnterChatRoomCallBack=null;
        // An anonymous session that never finished joining is logged out; one that joined is kept.
        if(!isEnterChatRoomSuccess){//且未成功进入房间
            if(AnonymousProfile.getInstance().isLoggedIn()){
                /*清除匿名登录信息*/
                AnonymousProfile.getInstance().logout();
            }
        }
    }
}
