/*
 * Narrows the return type of the inherited RequestOptions methods to ImageRequestOptions. This
 * lets chained calls keep the subtype without a cast at each step. Every override follows one
 * pattern: it calls the same method on super and casts the result. The cast succeeds only when
 * super returns this object or another instance of this class; otherwise it throws
 * ClassCastException.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Declared final, so no further subtype can change these overrides or the class the casts expect.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public ImageRequestOptions P() {
        return (ImageRequestOptions) super.P();
    }

    @Override
    public ImageRequestOptions Q() {
        return (ImageRequestOptions) super.Q();
    }

    @Override
    public ImageRequestOptions W(int width, int height) {
        return (ImageRequestOptions) super.W(width, height);
    }

    @Override
    public ImageRequestOptions X(int resId) {
        return (ImageRequestOptions) super.X(resId);
    }

    @Override
    public ImageRequestOptions Y(Drawable drawable) {
        return (ImageRequestOptions) super.Y(drawable);
    }

    @Override
    public ImageRequestOptions Z(Priority priority) {
        return (ImageRequestOptions) super.Z(priority);
    }

    /**
     * The type parameter Y ties the option's value type to the value passed with it, so a
     * mismatched pair does not compile.
     */
    @Override
    public <Y> ImageRequestOptions f0(Option<Y> option, Y y) {
        return (ImageRequestOptions) super.f0(option, y);
    }

    @Override
    public ImageRequestOptions g0(Key signature) {
        return (ImageRequestOptions) super.g0(signature);
    }

    /**
     * CheckResult is suppressed here and on b, c and clone because callers may ignore the returned
     * object.
     */
    @SuppressWarnings("CheckResult")
    @Override
    public ImageRequestOptions h0(float sizeMultiplier) {
        return (ImageRequestOptions) super.h0(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions i0(boolean value) {
        return (ImageRequestOptions) super.i0(value);
    }

    @Override
    public ImageRequestOptions j0(Resources.Theme theme) {
        return (ImageRequestOptions) super.j0(theme);
    }

    @Override
    public ImageRequestOptions k0(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.k0(transformation);
    }

    @Override
    public ImageRequestOptions o0(boolean value) {
        return (ImageRequestOptions) super.o0(value);
    }

    /**
     * The incoming options may be any BaseRequestOptions, but the result is still cast to this
     * class.
     */
    @Override
    public ImageRequestOptions a(BaseRequestOptions<?> baseOptions) {
        return (ImageRequestOptions) super.a(baseOptions);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @SuppressWarnings("CheckResult")
    @Override
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    /**
     * The copy keeps this class only if the inherited clone preserves the runtime class, as
     * Object.clone does.
     */
    @SuppressWarnings("CheckResult")
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions e(Class<?> cls) {
        return (ImageRequestOptions) super.e(cls);
    }

    @Override
    public ImageRequestOptions f(kb1 value) {
        return (ImageRequestOptions) super.f(value);
    }

    @Override
    public ImageRequestOptions h() {
        return (ImageRequestOptions) super.h();
    }

    @Override
    public ImageRequestOptions i(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions j(int i) {
        return (ImageRequestOptions) super.j(i);
    }

    @Override
    public ImageRequestOptions k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public ImageRequestOptions R() {
        return (ImageRequestOptions) super.R();
    }

    @Override
    public ImageRequestOptions S() {
        return (ImageRequestOptions) super.S();
    }
}
