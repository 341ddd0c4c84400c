package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationUtil {
    public static ViewPropertyAnimator fadeIn(final View view, int duration) {
        // A hidden view starts at alpha 0 so it fades up instead of appearing
        // at full opacity first.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
        }
        view.clearAnimation();
        ViewPropertyAnimator animate = view.animate();
        // Clearing the listener drops one left by an earlier fadeOut, which would otherwise hide
        // the view when this fade ends.
        animate.alpha(1.0f).setDuration(duration).setListener(null);
        return animate;
    }

    public static ViewPropertyAnimator fadeOut(final View view, int duration) {
        if (view.getVisibility() == 0) {
            view.clearAnimation();
            ViewPropertyAnimator animate = view.animate();
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Alpha goes back to 1 so a later direct setVisibility
                    // shows the view fully.
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(1.0f);
                }
            };
            animate.alpha(0.0f).setDuration(duration).setListener(animatorListenerAdapter);
            return animate;
        }
        // Returns null when the view is already not visible.
        return null;
    }
}
