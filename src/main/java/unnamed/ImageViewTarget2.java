package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows placeholders, errors and results in an ImageView. It keeps an Animatable result running in
 * step with onStart and onStop.
 */
public abstract class ImageViewTarget2<Z> extends Target2<ImageView, Z> implements Transition.ViewAdapter {

    public Animatable animatable;

    public ImageViewTarget2(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Stops any running animation before the reference is cleared, so it does not keep running
        // unseen.
        if (animatable != null) {
            animatable.stop();
        }
        // setResource(null) comes before setDrawable, so the error or placeholder drawable is the
        // one left on the view.
        setResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // When the transition reports that it showed the resource, only the animation is started
        // here.
        if (transition == null || !transition.transition(resource, this)) {
            setResource(resource);
        } else {
            setAnimatable(resource);
        }
    }

    public abstract void setResourceInternal(@Nullable Z resource);

    public final void setResource(@Nullable Z resource) {
        // Subclasses decide how Z reaches the view. The animation starts only after it is set.
        setResourceInternal(resource);
        setAnimatable(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        setDrawable(placeholder);
    }

    public final void setAnimatable(@Nullable Z resource) {
        // Null or a non-animatable result clears the field, so onStart and onStop then do nothing.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }


    public void setDrawable(@Nullable Drawable drawable) {
        view.setImageDrawable(drawable);
    }


    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }
}
