/*
 * Wraps a TextureView as a PlayerView. setPlayer moves the video output from the previous player
 * to the new one, release detaches it, and rotation is applied to the view itself.
 */
package com.melvivan.module.community.view.playerview;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import unnamed.PlayerView;

/**
 * Renders the player's video into a TextureView, which can be rotated (VideoPlayerView's
 * applyTextureRotation).
 */
public class TextureRenderView implements PlayerView {
    private final TextureView textureView;
    private SimpleExoPlayer player;

    public TextureRenderView(Context context) {
        textureView = new TextureView(context);
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        // The old player is detached before the field is replaced, so only the newly set player
        // stays bound to this texture; null just detaches.
        if (this.player != null) {
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
        }
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public void release() {
        // Releasing is setPlayer(null), so the TextureView itself stays usable.
        setPlayer(null);
    }

    @Override
    public void setVideoRotation(int degree) {
        // The rotation goes straight to the view, so it also applies when no player is attached.
        VideoPlayerView.applyTextureRotation(textureView, degree);
    }
}
