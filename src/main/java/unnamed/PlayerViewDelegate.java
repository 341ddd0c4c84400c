/*
 * Wraps another PlayerView and forwards each of its four interface calls unchanged, so the result
 * is exactly the wrapped view's behavior. The delegate must be non-null before any call.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerViewDelegate implements PlayerView{
    public PlayerView delegate;

    public PlayerViewDelegate(PlayerView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        delegate.setPlayer(player);
    }

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setVideoRotation(int degree) {
        delegate.setVideoRotation(degree);
    }
}
