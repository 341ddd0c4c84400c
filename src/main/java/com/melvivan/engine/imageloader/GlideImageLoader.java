/*
 * Implements image loading on Glide through the generated GlideApp API, with each method building
 * one request bound to the given context and delivered into the ImageView.
 */
package com.melvivan.engine.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvivan.application.GlideApp;

public class GlideImageLoader implements ImageLoaderStrategy{
    @Override
    public void loadImage(String url, ImageView imageView, Context context, int defaultRes) {
        // The same resource serves as the placeholder while loading and as the error image on
        // failure, and the image is center-cropped to fill the view.
        GlideApp.with(context)
                .load(url)
                .error(defaultRes)
                .placeholder(defaultRes)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView, Context context) {
        // Loads at the source's own pixel size rather than the view's, with no crossfade;
        // centerCrop then scales it into the view.
        GlideApp.with(context)
                .load(url)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .override(Target.SIZE_ORIGINAL)
                .into(imageView);

    }

    /**
     * Package-private and outside ImageLoaderStrategy, so it is reached through ImageLoader, which
     * holds this concrete class.
     */
    void loadImage(String url, final Context context, ImageView imageView, int defaultRes, final ImageLoader.ImageLoadCallbacks callback) {
        GlideApp.with(context)
                .load(url)
                .placeholder(defaultRes)
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(callback!=null)callback.onFail(e);
                        // Returning false lets Glide go on with its usual failure handling on the
                        // target after the callback runs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(callback!=null)callback.onSuccess(resource);
                        // Returning false lets Glide still set the drawable on the ImageView; the
                        // callback only observes the result.
                        return false;
                    }
                })
                .into(imageView);
    }
}
