/*
 * Handles taps on a like toggle. A click on a ToggleImageButton is first reported to likeAction.
 * Then the favorite API is called to create or destroy the favorite for item.id, chosen by
 * item.favorited. LikeCallback forwards successes to the outer callback. It turns the two codes
 * for an already-reached state into successes carrying a rebuilt item. Any other failure resets
 * the button and then forwards the error.
 */
package unnamed;

import android.view.View;

import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.tweetui.ToggleImageButton;

public class LikeClickListener extends AbstractClickListener implements View.OnClickListener {

  public final FavoriteApi favoriteApi;
  public final OfflineTask item;
  public final TwitterService service;
  public final TaskStateListener likeAction;

  public LikeClickListener(OfflineTask item,
      TwitterService service,
      AbstractTwitterCallback<OfflineTask> callback) {
    // When no likeAction is given, a LikeActionListener over the same service is used.
    this(item, service, callback, new LikeActionListener(service));
  }

  public LikeClickListener(OfflineTask item,
      TwitterService service,
      AbstractTwitterCallback<OfflineTask> callback,
      TaskStateListener likeAction) {
    super(callback);
    this.item = item;
    this.service = service;
    this.likeAction = likeAction;
    this.favoriteApi = service.getFavoriteApi();
  }

  public void like() {
    likeAction.onTaskStarted(item);
  }

  public void unlike() {
    likeAction.onTaskFailed(item);
  }

  @Override public void onClick(View view) {
    // Clicks from any other view type are ignored.
    if (view instanceof ToggleImageButton) {
      final ToggleImageButton likeButton = (ToggleImageButton) view;
      if (item.favorited) {
        unlike();
        favoriteApi.destroyFavorite(item.id,
            new LikeCallback(likeButton, item, getCallback()));
      } else {
        like();
        favoriteApi.createFavorite(item.id,
            new LikeCallback(likeButton, item, getCallback()));
      }
    }
  }

  public static class LikeCallback extends AbstractTwitterCallback<OfflineTask> {

    public final ToggleImageButton button;
    public final OfflineTask item;
    public final AbstractTwitterCallback<OfflineTask> callback;

    public LikeCallback(ToggleImageButton button, OfflineTask t,
        AbstractTwitterCallback<OfflineTask> callback) {
      this.button = button;
      this.item = t;
      this.callback = callback;
    }

    @Override public void onFailure(TwitterException exception) {
      if (exception instanceof TwitterApiException) {
        // The value from h() picks the branch; only a TwitterApiException is checked this way.
        int code = ((TwitterApiException) exception).h();
        switch (code) {
          case 139:
            // already favorited
            OfflineTask newTask = new TaskBuilder().setItem(item)
                .setFavorited(true)
                .build();
            // The failure is reported as a success, with the flag set to the state the server
            // already holds and null as HttpResult's second argument.
            callback.onSuccess(new HttpResult<>(newTask, null));
            break;

          case 144:
            // already unfavorited
            OfflineTask newTask2 = new TaskBuilder().setItem(item)
                .setFavorited(false)
                .build();
            callback.onSuccess(new HttpResult<>(newTask2, null));
            break;
          default:
            // Resets the toggle to the item's favorited value, so the button shows the stored
            // state again.
            button.setToggledOn(item.favorited);
            callback.onFailure(exception);
            break;
        }
      } else {
        button.setToggledOn(item.favorited);
        callback.onFailure(exception);
      }
    }

    @Override public void onSuccess(HttpResult<OfflineTask> result) {
      callback.onSuccess(result);
    }
  }
}
