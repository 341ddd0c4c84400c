/*
 * Base for Twitter sign-in: a subclass starts the flow in authorize, and onActivityResult turns
 * the returned intent into a TwitterUser for the callback or into a failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;

public abstract class TwitterAuthHandler {
  public final TwitterAuthConfig config;
  public final int requestCode;
  public final AbstractTwitterCallback<TwitterUser> callback;

  public TwitterAuthHandler(
      TwitterAuthConfig config,
      AbstractTwitterCallback<TwitterUser> callback,
      int requestCode) {
    this.config = config;
    this.callback = callback;
    this.requestCode = requestCode;
  }

  public abstract boolean authorize(Activity activity);

  public TwitterAuthConfig getConfig() {
    return config;
  }

  public AbstractTwitterCallback<TwitterUser> getCallback() {
    return callback;
  }

  /**
   * Returns true whenever requestCode matches, even when there is no callback. On RESULT_OK it
   * reads the token, secret, screen name and user id from the extras "tk", "ts", "screen_name" and
   * "user_id". Any other result reports the serialized auth_error extra if there is one, or else a
   * generic TwitterAuthException.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean handled = false;
    if (this.requestCode == requestCode) {
      handled = true;
      AbstractTwitterCallback<TwitterUser> cb = getCallback();
      if (cb != null) {
        if (resultCode == Activity.RESULT_OK) {
          final String token = data.getStringExtra("tk");
          final String secret = data.getStringExtra("ts");
          final String screenName = data.getStringExtra("screen_name");
          // A missing user id comes through as 0.
          final long userId = data.getLongExtra("user_id", 0);
          TwitterAuthToken token1 = new TwitterAuthToken(token, secret);
          TwitterUser user = new TwitterUser(token1, userId, screenName);
          HttpResult<TwitterUser> result = new HttpResult<>(user, null);
          cb.success(result);
        } else {
          // data may be null on this path, so it is checked before any extra is read.
          if (data != null && data.hasExtra("auth_error")) {
            cb.failure((TwitterAuthException)data.getSerializableExtra("auth_error"));
          } else {
            cb.failure(new TwitterAuthException("Authorize failed."));
          }
        }
      }
    }
    return handled;
  }
}
