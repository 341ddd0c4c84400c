package unnamed;

import android.view.View;

/**
 * The opening half of the full-screen picture transition: the thumbnail, drawn where it was in the
 * list, moves to the centre while the dark overlay fades in, then the pager takes its place.
 * prepareExit puts the thumbnail back over the pager for the way back.
 */
public class ImageEnterAnimator {
    private static final long DURATION = 250L;
    private final View thumb;
    private final View pager;
    private final View container;
    private final View overlay;

    public ImageEnterAnimator(View thumb, View pager, View container, View overlay) {
        this.thumb = thumb;
        this.pager = pager;
        this.container = container;
        this.overlay = overlay;
    }

    /** Moves the thumbnail (now at x, its own top) to the top finalTop, then shows the pager. */
    public void startEnter(int x, int finalTop, int width, int height) {
        int[] at = new int[2];
        thumb.getLocationOnScreen(at);
        pager.setVisibility(View.INVISIBLE);
        if (overlay != null) {
            overlay.setAlpha(0f);
            overlay.animate().alpha(1f).setDuration(DURATION).start();
        }
        thumb.animate().translationX(x - at[0]).translationY(finalTop - at[1]).setDuration(DURATION)
                .withEndAction(() -> {
                    pager.setVisibility(View.VISIBLE);
                    container.setAlpha(1f);
                    thumb.setVisibility(View.INVISIBLE);
                }).start();
    }

    public void prepareExit() {
        thumb.animate().cancel();
        thumb.setVisibility(View.VISIBLE);
        pager.setVisibility(View.INVISIBLE);
    }
}
