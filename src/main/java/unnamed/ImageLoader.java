package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * How the media picker (Matisse) loads the images it shows: the grid thumbnails with a
 * placeholder, and the full images sized to width x height (an animated one as a GIF).
 */
public interface ImageLoader extends com.zhihu.matisse.engine.ImageEngine {

    /** An animated image (GIF), sized to width x height. */
    void loadThumbnail(Context context, int width, int height, ImageView imageView, Uri uri);

    /** A still image, sized to width x height. */
    void loadUri(Context context, int width, int height, ImageView imageView, Uri uri);

    /** A grid thumbnail, size x size, with a placeholder until it loads. */
    void loadWithPlaceholder(Context context, int size, Drawable placeholder, ImageView imageView, Uri uri);

    /** A grid thumbnail of an animated image, shown as its first frame like loadWithPlaceholder. */
    void loadWithPlaceholderFallback(Context context, int size, Drawable placeholder, ImageView imageView, Uri uri);
}
