/*
 * Loads images into ImageViews through Glide. Each method starts a request tied to the given
 * context's lifecycle, resizes the decoded image to the requested pixel size, and sets the result
 * on the view. The methods differ only in decode type (GIF, automatic or bitmap), scaling mode
 * (fitCenter keeps the whole image inside the box, centerCrop fills it and crops), priority and
 * placeholder.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadThumbnail(Context context, int width, int height,
                              ImageView imageView, Uri uri) {
        // asGif makes Glide decode the source as an animated GIF drawable, unlike loadUri, which
        // lets Glide choose the resource type.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadUri(Context appContext, int width, int height, ImageView imageView, Uri uri) {
        // HIGH priority moves this request ahead of queued requests that use normal priority.
        Glide.with(appContext)
                .load(uri)
                .apply(new RequestOptions()
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadWithPlaceholder(Context context, int size,
                                    Drawable placeholderBitmapDrawable, ImageView imageView, Uri uri) {
        // asBitmap decodes a single still frame, and centerCrop fills the size×size square,
        // trimming whichever side is longer. The placeholder stays on the view until the bitmap
        // arrives.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(size, size)
                        .placeholder(placeholderBitmapDrawable)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadWithPlaceholderFallback(
            Context context, int size, Drawable placeholderBitmapDrawable,
            ImageView imageView, Uri uri) {
        // Builds the same request as loadWithPlaceholder: only a placeholder is set, with no error
        // or fallback drawable.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(size, size)
                        .placeholder(placeholderBitmapDrawable)
                        .centerCrop())
                .into(imageView);
    }


}
