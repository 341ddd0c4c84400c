package unnamed;

import android.app.Activity;
import android.view.View;

import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.ChangeImageVisibility;

/**
 * The closing half of the full-screen picture transition: the thumbnail moves back to its place
 * in the list (top, left, width, height on screen) while the page fades, the list's own picture
 * shows again, and the activity finishes.
 */
public class ImageExitAnimator {
    private static final long DURATION = 250L;
    private final View thumb;
    private final View pager;
    private final View container;
    private final int pageType;
    private final int itemPosition;

    public ImageExitAnimator(View thumb, View pager, View container, int pageType, int itemPosition) {
        this.thumb = thumb;
        this.pager = pager;
        this.container = container;
        this.pageType = pageType;
        this.itemPosition = itemPosition;
    }

    public void startExit(int top, int left, int width, int height) {
        int[] at = new int[2];
        thumb.getLocationOnScreen(at);
        container.animate().alpha(0f).setDuration(DURATION).start();
        thumb.animate()
                .translationX(thumb.getTranslationX() + left - at[0])
                .translationY(thumb.getTranslationY() + top - at[1])
                .setDuration(DURATION)
                .withEndAction(() -> {
                    RxBus.getInstance().postObj(new ChangeImageVisibility(true, pageType, itemPosition));
                    if (thumb.getContext() instanceof Activity) {
                        Activity activity = (Activity) thumb.getContext();
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }).start();
    }
}
