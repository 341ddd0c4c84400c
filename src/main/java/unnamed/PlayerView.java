package unnamed;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A view the player renders video into: VideoPlayerView adds getView() as its child, hands it the
 * player, and releases it when the player goes.
 */
public interface PlayerView {
    void setPlayer(SimpleExoPlayer player);

    View getView();

    void release();

    void setVideoRotation(int degree);
}
