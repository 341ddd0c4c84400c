/*
 * Toggles a post's like state when its image view is clicked. Unliking happens at once: the status
 * flips, the post is updated, the like manager is called and the plain icon is shown. Liking shows
 * the clicked icon and scales the view from 0.1 up to full size over 300 ms with overshoot. The
 * like manager is called when that animation starts. The animating flag blocks further clicks
 * until the animation ends.
 */
package unnamed;

import com.melvivan.module.community.manager.LikeManager;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.melvivan.R;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.LikeStatus;

public class LikeButtonHelper {
    /**
     * Set only while the like animation runs and cleared in onAnimationEnd; the unlike path never
     * sets it.
     */
    public boolean animating;
    public LikeStatus likeStatus = LikeStatus.NOT_LIKE;
    public ImageView likeView;
    public final static OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    public LikeButtonHelper(ImageView likeView) {
        this.likeView = likeView;
    }

    public void setLikeStatus(LikeStatus likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void onLikeClick(final PostModel post) {
        // Clicks during the like animation are dropped, so the status cannot flip back before the
        // scale-up finishes.
        if (animating) return;
        AnimatorSet buttonAnimatorSet = new AnimatorSet();
        // The raw values are compared, so any status whose raw value differs from LIKE's is
        // treated as not liked and takes the like branch.
        if (likeStatus.getRawValue() == LikeStatus.LIKE.getRawValue()) {
            likeStatus = LikeStatus.NOT_LIKE;
            post.mPost.setIs_like(likeStatus);
            LikeManager.getInstance().like(post);
            likeView.setImageResource(R.drawable.cm_icon_like);
        } else {
            animating = true;
            // Both scales are set to 0.1 before the animation starts, so the view does not show at
            // full size for a frame.
            likeView.setScaleX(0.1f);
            likeView.setScaleY(0.1f);
            likeStatus = LikeStatus.LIKE;
            //点赞
            post.mPost.setIs_like(likeStatus);
            ObjectAnimator animatorY =ObjectAnimator.ofFloat(likeView, "scaleY", 0.1f, 1f);
            animatorY.setDuration(300);
            animatorY.setInterpolator(overshootInterpolator);
            ObjectAnimator animatorX =ObjectAnimator.ofFloat(likeView, "scaleX", 0.1f, 1f);
            animatorX.setDuration(300);
            animatorX.setInterpolator(overshootInterpolator);
            likeView.setImageResource(R.drawable.cm_icon_like_click);
            buttonAnimatorSet.playTogether(animatorY, animatorX);
            buttonAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The like request goes out when the animation begins, not when the click
                    // lands.
                    LikeManager.getInstance().like(post);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    buttonAnimatorSet.removeListener(this);
                }
            });

            buttonAnimatorSet.start();

        }
    }
}
