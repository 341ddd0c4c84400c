/*
 * Leonids gives each particle motion from speed, rotation, acceleration and fade settings; this
 * stub ignores all four of those setters, so particles only appear and fade where they land.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * STAND-IN (stubs/) for the Leonids particle library (not served), the members the badge notice
 * calls. It keeps the settings and, on emit, puts a few of the particle pictures around the
 * emitter view, fading them out over their time to live; cancel takes them away. It draws no
 * physics.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final List<ImageView> shown = new ArrayList<>();
    private final Random random = new Random();
    private float minScale = 1f;
    private float maxScale = 1f;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        return this;
    }

    /** Shows particlesPerSecond pictures (at most maxParticles) scattered around the emitter. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        int[] at = new int[2];
        emitter.getLocationInWindow(at);
        // Leonids keeps emitting particlesPerSecond each second for emittingTime milliseconds;
        // here one batch of at most maxParticles appears at once, and fading starts after
        // emittingTime.
        for (int i = 0; i < Math.min(particlesPerSecond, maxParticles); i++) {
            ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRes);
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            particle.setX(at[0] + random.nextInt(Math.max(1, emitter.getWidth())));
            particle.setY(at[1] + random.nextInt(Math.max(1, emitter.getHeight())));
            root.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shown.add(particle);
            particle.animate().alpha(0f).setStartDelay(emittingTime).setDuration(timeToLive)
                    .withEndAction(() -> remove(particle)).start();
        }
    }

    public void cancel() {
        for (ImageView particle : new ArrayList<>(shown)) {
            particle.animate().cancel();
            remove(particle);
        }
    }

    private void remove(ImageView particle) {
        shown.remove(particle);
        if (particle.getParent() instanceof ViewGroup) {
            ((ViewGroup) particle.getParent()).removeView(particle);
        }
    }
}
