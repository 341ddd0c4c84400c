/*
 * A video container that adds on to the aspect-ratio layout. It hosts one render view, either the
 * texture-based or the surface-based variant, as its bottom child and binds a SimpleExoPlayer to
 * it. When the video size changes, it sets the aspect ratio and applies rotation. For a
 * TextureView it uses a transform matrix and reapplies it on each layout change. The render type
 * is read only when a player is attached, so setUserTextureView must come before setPlayer to take
 * effect.
 */
package com.melvivan.module.community.view.playerview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;

import unnamed.PlayerView;
import unnamed.PlayerViewDelegate;

/**
 * 视频view
 */
public class VideoPlayerView extends AspectRatioVideoFrameLayout  implements View.OnLayoutChangeListener {
    public boolean useTextureView = true;
    public PlayerView renderView;
    public SimpleExoPlayer player;
    public int videoRotation ;
    /**
     * Updated on every setPlayer call, even when the player itself is unchanged.
     */
    public int playIndex = -1;//对应播放位置
    public int attachPlayPosition = -1;//新绑定播放对应的下标(每次绑定更新)
    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置显示srufaceview或者是textureview
     */
    public void setUserTextureView(boolean user) {
        this.useTextureView = user;
    }

    //是否使用textureview
    public boolean isUseTextureView() {
        return useTextureView;
    }

    /**
     * Rotates about the view center, then scales so the rotated bounds fit the original size
     * again. For example, a 1080x1920 view at 90° maps to a 1920x1080 rectangle, so it is scaled
     * by 0.5625 on x and 1.778 on y. A zero size or zero rotation clears the transform instead.
     */
    public static void applyTextureRotation(@NonNull TextureView textureView, int rotation) {
        float textureViewWidth = textureView.getWidth();
        float textureViewHeight = textureView.getHeight();
        if (textureViewWidth == 0 || textureViewHeight == 0 || rotation == 0) {
            textureView.setTransform(null);
        } else {
            Matrix transformMatrix = new Matrix();
            float pivotX = textureViewWidth / 2;
            float pivotY = textureViewHeight / 2;
            transformMatrix.postRotate(rotation, pivotX, pivotY);
            RectF originalTextureRect = new RectF(0, 0, textureViewWidth, textureViewHeight);
            RectF rotatedTextureRect = new RectF();
            transformMatrix.mapRect(rotatedTextureRect, originalTextureRect);
            transformMatrix.postScale(textureViewWidth / rotatedTextureRect.width(),
                    textureViewHeight / rotatedTextureRect.height(), pivotX, pivotY);
            textureView.setTransform(transformMatrix);
        }
    }

    public final void attachPlayer(SimpleExoPlayer newPlayer) {
        // The old render view is released first, so only one render view is ever a child.
        releaseRenderView();
        createRenderView();
        renderView.setPlayer(newPlayer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 places the video beneath any other children, such as overlays.
        addView(renderView.getView(), 0, params);
    }

    public final void createRenderView() {
        if (useTextureView) {
            renderView = new PlayerViewDelegate(new TextureRenderView(getContext()));
        } else {
            renderView = new SurfaceRenderView(getContext());
        }
    }

    public void releaseRenderView() {
        if (renderView != null) {
            // Only texture views ever have this class registered as a layout listener, so only
            // they need it removed.
            if (renderView.getView() instanceof TextureView) {
                renderView.getView().removeOnLayoutChangeListener(this);
            }
            removeView(renderView.getView());
            renderView.release();
            renderView = null;
        }
    }

    /**
     * 设置播放器
     */
    public void setPlayer(SimpleExoPlayer newPlayer, int playIndex) {
        this.playIndex = playIndex;
        // Returning here keeps the existing render view when the same player is set again.
        if (this.player == newPlayer) {
            return;
        }

        if (this.player != null) {
            // The outgoing player is cleared from both output kinds, because either kind of render
            // view may have been in use.
            this.player.clearVideoTextureView(null);
            this.player.clearVideoSurfaceHolder(null);
        }
        this.player = newPlayer;
        if (newPlayer != null) {
            attachPlayer(newPlayer);
        } else {
            // A null player also drops the render view, leaving the container empty.
            releaseRenderView();
        }
    }

    /**
     * 视频尺寸变化回调
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (renderView == null) {
            return;
        }
        // The ratio accounts for non-square pixels, and a zero dimension falls back to 1. For
        // example, 1920x1080 with pixel ratio 1 gives 1.778.
        float videoAspectRatio = (height == 0 || width == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
        if (renderView.getView() instanceof TextureView) {
            // Try to apply rotation transformation when our surface is a TextureView.
            if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                // We will apply a rotation 90/270 degree to the output texture of the TextureView.
                // In this case, the output video's width and height will be swapped.
                videoAspectRatio = 1 / videoAspectRatio;
            }
            // The listener is detached before the new rotation is stored and re-attached only when
            // the rotation is nonzero, so at most one registration exists.
            if (videoRotation != 0) {
                renderView.getView().removeOnLayoutChangeListener(this);
            }
            videoRotation = unappliedRotationDegrees;
            if (videoRotation != 0) {
                renderView.getView().addOnLayoutChangeListener(this);
            }
            // With a 90° rotation, the 1.778 ratio above has already become 0.5625, matching the
            // portrait output this transform produces.
            applyTextureRotation((TextureView) renderView.getView(), videoRotation);
        }

        if (renderView != null && unappliedRotationDegrees > 0) {
            renderView.setVideoRotation(unappliedRotationDegrees);
        }

        // setAspectRatio relays out only when the ratio differs from the current one.
        setAspectRatio(videoAspectRatio);
    }

    /*
     * 布局改变监听
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The transform depends on the view's width and height, so it must be recomputed after
        // every layout change.
        applyTextureRotation((TextureView) view, videoRotation);
    }

    public void setAttachPlayPosition(int attachPlayPosition) {
        this.attachPlayPosition = attachPlayPosition;
    }
}
