/*
 * Declares the two loading calls an image library backend must provide, with or without a
 * placeholder resource.
 */
package com.melvivan.engine.imageloader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderStrategy {
    public void loadImage(String url, ImageView imageView, Context context, int defaultRes);
    public void loadImage(String url, ImageView imageView, Context context);
}
