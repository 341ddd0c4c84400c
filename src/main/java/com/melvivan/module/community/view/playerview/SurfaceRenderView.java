/*
 * Wraps a SurfaceView as a PlayerView. setPlayer moves the video output from the previous player
 * to the new one, getView hands the surface to the layout, and release detaches whatever player is
 * attached.
 */
package com.melvivan.module.community.view.playerview;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import unnamed.PlayerView;

/**
 * Renders the player's video into a SurfaceView. A SurfaceView can't be rotated, so
 * setVideoRotation does nothing.
 */
public class SurfaceRenderView implements PlayerView {
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public SurfaceRenderView(Context context) {
        surfaceView = new SurfaceView(context);
    }

    @Override
    public void setPlayer(SimpleExoPlayer player) {
        // The previous player is detached first so it stops drawing into this surface before the
        // new one is attached; passing null leaves the surface with no player.
        if (this.player != null) {
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
        }
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void release() {
        // Releasing is setPlayer(null), which detaches the current player and keeps the
        // SurfaceView for later reuse.
        setPlayer(null);
    }

    @Override
    public void setVideoRotation(int degree) {
    }
}
