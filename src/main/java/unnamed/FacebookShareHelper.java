package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.lorvitia.shareauth.AuthCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookShareHelper {
    public Activity activity;
    public AuthCallback loginListener;
    public CallbackManager callbackManager;
    public LoginCallback loginCallback = new LoginCallback();

    /**
     * Requires init first for activity and callbackManager. The login callback is registered again
     * on every call.
     */
    public void login(String userRanged, AuthCallback listener) {
        loginListener = listener;
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        // onStart is reported before the login request is made.
        listener.onStart();
        List<String> permissions;
        // A null permission falls back to "public_profile". Only one permission is ever requested.
        if (userRanged == null) {
            permissions = Collections.singletonList("public_profile");
        } else {
            permissions = Collections.singletonList(userRanged);
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    public void logout() {
        logOutInternal();
    }

    /**
     * Must run before login, share and onActivityResult. It creates the CallbackManager that
     * routes their results.
     */
    public void init(Activity activity) {
        this.activity = activity;
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        // Debug output is turned off every time init runs.
        FacebookSdk.setIsDebugEnabled(false);
        callbackManager = CallbackManager.Factory.create();
    }

    public final void logOutInternal() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Results have to be forwarded here for login and share callbacks to fire. Before init, this
     * returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            return callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public void share(Map<String, String> map, Listener callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        // Only SharePhotoContent is checked, even when a link ends up being shared.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            String imgUrl = map.get("CONTENT_IMG_LOCAL_URL");
            String text = map.get("CONTENT_TEXT");
            String webUrl = map.get("CONTENT_LINK");
            // Priority is link, then local image, then text alone. If all three are empty, nothing
            // is shown and callback is not called.
            if (!TextUtils.isEmpty(webUrl)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(webUrl))
                        .setQuote(text)
                        .build();
                shareDialog.show(linkContent);
            } else if (!TextUtils.isEmpty(imgUrl)) {
                // The local path is turned into a Uri via FileUris before it is shared.
                Uri contentUri = FileUris.getUri(activity, new File(imgUrl));
                SharePhoto.Builder photoBuilder = new SharePhoto.Builder().setImageUrl(contentUri);
                if (!TextUtils.isEmpty(text)) photoBuilder.setCaption(text);
                SharePhoto photo = photoBuilder.build();
                shareDialog.show(new SharePhotoContent.Builder().addPhoto(photo).build());
            } else if (!TextUtils.isEmpty(text)) {
                // Text without a link or image is sent as a quote on a fixed link.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://downloads.example/res/appdown/AppDownload.html"))
                        .setQuote(text)
                        .build();
                shareDialog.show(linkContent);
            }

        } else {
            callback.onError(-1, "ShareDialog.canShow false");
        }
    }

    public class LoginCallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // Uses the listener set by the latest login call.
            Map<String, String> data = new HashMap<>();
            data.put("openid", loginResult.getAccessToken().getUserId());
            data.put("token", loginResult.getAccessToken().getToken());
            loginListener.onAuthSuccess(data);
        }

        @Override
        public void onCancel() {
            loginListener.onAuthCancel();
        }

        @Override
        public void onError(FacebookException error) {
            // An authorization error clears the current access token.
            if (error instanceof FacebookAuthorizationException) {
                AccessToken.setCurrentAccessToken(null);
            }
            // Every error is reported as code -2, with the SDK message prefixed by "VAE_ACT".
            int err_code = -2;
            String err_message = "VAE_ACT" + error.getMessage();
            loginListener.onAuthFail(err_code, err_message);
        }
    }
}
