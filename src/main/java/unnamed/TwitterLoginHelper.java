/*
 * Signs a user in with the Twitter SDK and opens its tweet composer. login stores the
 * AuthCallback, calls onStart, then starts authorization with this object as the SDK callback. On
 * success it reports the user id as openid and the user name as nickname; on failure it reports -1
 * and the exception message. The TwitterAuthClient is created on first use and then reused.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvitia.shareauth.AuthCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录辅助类
 */
public class TwitterLoginHelper extends Callback<TwitterSession> {
    public TwitterAuthClient authClient;
    public AuthCallback listener;

    @Override
    public void failure(TwitterException e) {
        // With no listener set, results are dropped.
        if (listener != null) {
            listener.onAuthFail(-1, e.getMessage());
        }
    }

    @Override
    public void success(Result<TwitterSession> result) {
        if (listener != null) {
            Map<String, String> datas = new HashMap<>();
            datas.put("openid", result.data.getUserId() + "");
            String name = result.data.getUserName();
            // A null or empty user name is sent as an empty string rather than null.
            datas.put("nickname", TextUtils.isEmpty(name) ? "" : name);
            listener.onAuthSuccess(datas);
        }
    }

    public void login(Activity activity, AuthCallback callback) {
        this.listener = callback;
        callback.onStart();
        getAuthClient().authorize(activity, this);
    }

    public TwitterAuthClient getAuthClient() {
        if (authClient == null) {
            authClient = new TwitterAuthClient();
        }
        return authClient;
    }

    public void shareContent(Activity activity, Map<String, String> valuesMap,int requestCode){
        String title = valuesMap.get("TITLE");
        String imageLocalUrl = valuesMap.get("CONTENT_IMG_LOCAL_URL");
        String contentText = valuesMap.get("CONTENT_TEXT");
        String contentUrl = valuesMap.get("CONTENT_LINK");
        Uri imageUri = null;
        // Keys missing from valuesMap read as null and, like empty values, leave that part out of
        // the tweet.
        if (!TextUtils.isEmpty(imageLocalUrl)){
            imageUri = FileUris.getUri(activity, new File(imageLocalUrl));
        }
        TweetComposer.Builder builder = new TweetComposer.Builder(activity);
        if (imageUri != null){
            builder.image(imageUri);
        }
        if (!TextUtils.isEmpty(contentUrl)){
            try {
                URL url = new URL(contentUrl);
                builder.url(url);
            } catch (MalformedURLException e) {
                // A malformed link is only logged; the composer still opens with the remaining
                // parts.
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(contentText)){
            builder.text(contentText);
        }
        Intent content = builder.createIntent();
        // The composer intent is started for a result under requestCode, so the activity's result
        // callback receives it.
        activity.startActivityForResult(content,requestCode);
    }
}
