package com.melvivan.utils;

import android.animation.Animator;

/**
 * Animation helpers.
 */
public class AnimUtils {

    /** An Animator.AnimatorListener whose callbacks do nothing: override only the ones needed. */
    public static class AnimatorSimpleListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
