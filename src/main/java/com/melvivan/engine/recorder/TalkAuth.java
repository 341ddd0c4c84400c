/*
 * Keeps the talk-authority state as one lazily created instance and passes each grant or release
 * outcome to the registered TalkAuthCallback listeners. dispatchAuthResult is the hub:
 * AcquireAuthCallback and the release request's callback both feed it. It stores grant results in
 * auth and calls authResult for grants or cancelAuth for releases. release() drops the listeners,
 * clears both flags and cancels a pending VoiceApi talk-authority request.
 */
package com.melvivan.engine.recorder;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvivan.api.VoiceApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.application.MelviVanApp;
import com.melvivan.engine.user.AnonymousProfile;
import unnamed.UserSessionManager;
import com.melvivan.module.team.ChatRoomServerManager;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.netease.chatroom.ChatRoomUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说话权限
 */

public class TalkAuth {
    private static final String TAG = "TalkAuth";
    /**
     * Created on the first getInstance call and held in this static field afterwards.
     */
    private static TalkAuth sTalkAuth;
    /**
     * Null until the first registration and set back to null by release(). The concurrent queue
     * lets dispatch iterate while listeners are added or removed.
     */
    private ConcurrentLinkedQueue<TalkAuthCallback> mAuthCallbacks;
    LogUtils log = new LogUtils(TAG);
    private AtomicBoolean auth = new AtomicBoolean(false);
    /**
     * The retry budget for the release request. Each failure decrements it, and a failure that
     * reads 0 stops retrying. For example, starting from 2, errors retry at 2 and 1, and the third
     * error reports failure.
     */
    private AtomicInteger repeatCount = new AtomicInteger();
    private static final boolean NOT_OBTAIN_USER_TOKEN = true;
    /**
     * Set by AcquireAuthCallback on a grant. Cleared by release() and when the release request
     * gets a response or gives up.
     */
    boolean isRelease;
    private TalkAuth() {
    }

    public static TalkAuth getInstance() {
        if (sTalkAuth == null)
            sTalkAuth = new TalkAuth();
        return sTalkAuth;
    }

    public boolean getAuth() {
        return auth.get();
    }

    /**
     * Reports a grant at once without a network call. auth becomes true and listeners receive
     * authResult(true).
     */
    public void acquireTalkAuth() {
        dispatchAuthResult(true, true);
    }

    /**
     * Passes a successful release to the listeners' cancelAuth. The auth flag is not changed.
     */
    public void releaseTalkAuth() {
        dispatchAuthResult(true, false);
    }

    private boolean isRequestRelease;

    /**
     * Sends the release to the current chat-room server. It uses the logged-in user's token, or
     * the anonymous token when no user is logged in.
     */
    private void releaseTokenAction() {
        final String roomId = ChatRoomUtils.getInstance().getRoomId();
        String language = LanguageUtils.getLanguage(MelviVanApp.sContext);
        try {
            String packageName = AppUtils.getAppVersion(MelviVanApp.sContext);
            String token = UserSessionManager.getInstance().isLoggedIn() ?
                    UserSessionManager.getInstance().getToken() : AnonymousProfile.getInstance().getToken();
            // An empty token or room ID skips the request and reports a failed release.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(roomId)) {
                // A missing app version is sent as an empty string.
                packageName = TextUtils.isEmpty(packageName) ? "" : packageName;
                String address = ChatRoomServerManager.get().getCurrServerHostUrl();
                VoiceApi.getInstance().releaseTalkAuth(address, roomId, token, packageName, language, new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int id) {
                        log.e("releaseTalkAuth onError e==" + e.getMessage());
                        // A retry runs this whole method again, so the room and token are looked
                        // up afresh.
                        if(repeatCount.getAndDecrement()!=0){
                            log.e("releaseTalkAuth repeat ==");
                            releaseTokenAction();
                        }else{
                            isRequestRelease = false;
                            isRelease = false;
                            dispatchAuthResult(false, false);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String response, JSONObject jsonObject, int id) {
                        log.e("releaseTalkAuth onResponse response==" + response);
                        // Any response clears both release flags before the body is checked.
                        isRelease = false;
                        isRequestRelease = false;
                        // The body must look like a JSON object. Code 0 counts as released; any
                        // other code or a parse failure counts as not released.
                        if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
                            try {
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    dispatchAuthResult(true, false);
                                } else {
                                    dispatchAuthResult(false, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dispatchAuthResult(false, false);
                            }
                        } else {
                            dispatchAuthResult(false, false);
                        }
                    }
                });
            } else {
                dispatchAuthResult(false, false);
                isRelease = false;
                isRequestRelease = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            dispatchAuthResult(false, false);
        }
    }

    /**
     * isGet true marks a grant outcome, which is stored in auth and sent to authResult. isGet
     * false marks a release outcome, which is sent to cancelAuth and leaves auth unchanged.
     */
    final void dispatchAuthResult(boolean result, boolean isGet) {
        if (isGet) {
            auth.set(result);
        }

        // A grant with no listeners is released at once and the init voice is played. The nested
        // releaseTalkAuth also finds no listeners and returns at the next check, so it does not
        // recurse.
        if (isGet && (mAuthCallbacks == null || mAuthCallbacks.size() <= 0)) {
            releaseTalkAuth();
            AudioController.getInstance().playInitVoice();
            return;
        }

        if (mAuthCallbacks == null || mAuthCallbacks.size() <= 0) return;
        for (TalkAuthCallback callback : mAuthCallbacks) {
            if (isGet) {
                callback.authResult(result);
            } else {
                callback.cancelAuth(result);
            }
        }
    }

    public void registerAuthCallback(TalkAuthCallback callback) {
        if (mAuthCallbacks == null) {
            mAuthCallbacks = new ConcurrentLinkedQueue<>();
        }
        // contains stops a listener from being added twice, so it is notified once per dispatch.
        if (!mAuthCallbacks.contains(callback)) {
            mAuthCallbacks.add(callback);
        }
    }

    public void unregisterAuthCallback(TalkAuthCallback callback) {
        if (mAuthCallbacks == null || mAuthCallbacks.size() <= 0) return;
        mAuthCallbacks.remove(callback);
    }

    /**
     * Because the queue is set to null, a later registerAuthCallback starts a fresh queue.
     */
    public void release() {
        if (mAuthCallbacks != null) {
            mAuthCallbacks.clear();
            mAuthCallbacks = null;
        }
        isRelease = false;
        auth.set(false);
        VoiceApi.getInstance().cancelReqTalkAuth();
    }

    public interface TalkAuthCallback {
        void authResult(boolean result);

        void cancelAuth(boolean result);
    }
}
