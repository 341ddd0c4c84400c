/*
 * Drives a heart ImageView for liking a post: each toggleLike flips the local like state, writes
 * it into the post model and passes the post to LikeManager.like. Unliking swaps the icon at once,
 * while liking swaps in the clicked icon and pops the heart from a tenth of its size back to full
 * with an overshoot; taps during that animation are ignored.
 */
package com.melvivan.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.melvivan.R;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.manager.LikeManager;

public class LikeAction {
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
    private ImageView heartImageView;
    /**
     * Set true when the like animation is prepared and false when it ends; toggleLike returns
     * early while it is true.
     */
    private boolean isAnimEnd;//是否正在播放动画
    private LikeStatus mLikeStatus=LikeStatus.NOT_LIKE;

    public LikeAction(ImageView heartImageView) {
        this.heartImageView = heartImageView;
    }

    /**
     * Only the local state changes here; the icon is left as it is.
     */
    public void setLikeState(LikeStatus status) {
        mLikeStatus = status;
    }

    public void toggleLike(final PostModel postModel) {
        if (isAnimEnd) {
            return;
        }
        final AnimatorSet animationSet = new AnimatorSet();
        // Compares raw values rather than enum identity.
        if (mLikeStatus.getRawValue() == LikeStatus.LIKE.getRawValue()) {
            mLikeStatus = LikeStatus.NOT_LIKE;
            postModel.mPost.setIs_like(LikeStatus.NOT_LIKE);
            //发起点赞或取消点赞操作
            LikeManager.getInstance()
                    .like(postModel);
            heartImageView.setImageResource(R.drawable.cm_icon_like);
        } else {
            isAnimEnd = true;
            // Scale is set to 0.1 before the animation starts so the heart does not flash at full
            // size before the animators' 0.1 start value takes over.
            heartImageView.setScaleX(0.1f);
            heartImageView.setScaleY(0.1f);
            mLikeStatus = LikeStatus.LIKE;
            postModel.mPost.setIs_like(LikeStatus.LIKE);
            ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(heartImageView, "scaleY", 0.1f, 1f);
            bounceAnimY.setDuration(300);
            bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
            ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(heartImageView, "scaleX", 0.1f, 1f);
            bounceAnimX.setDuration(300);
            bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);
            heartImageView.setImageResource(R.drawable.cm_icon_like_click);
            animationSet.playTogether(bounceAnimY, bounceAnimX);
            animationSet.addListener(new AnimUtils.AnimatorSimpleListener(){
                // The like request goes out from the animation's start callback rather than
                // directly from toggleLike.
                @Override
                public void onAnimationStart(Animator animation) {
                    //发起点赞操作
                    LikeManager
                            .getInstance()
                            .like(postModel);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag re-enables toggleLike, and removing the listener keeps
                    // this AnimatorSet from holding it once it has finished.
                    isAnimEnd = false;
                    animationSet.removeListener(this);
                }
            });
            animationSet.start();
        }
    }

}
