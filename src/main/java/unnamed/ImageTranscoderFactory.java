package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTranscoderFactory {
    public <Z> Target2<ImageView, Z> createTarget(ImageView view, Class<Z> clazz) {
        // Bitmap must match the class exactly, but any Drawable subclass is accepted. Every other
        // type goes to ArgumentChecks.failWith.
        if (Bitmap.class.equals(clazz)) {
            return (Target2<ImageView, Z>) new BitmapImageViewTarget(view);
        }
        if (Drawable.class.isAssignableFrom(clazz)) {
            return (Target2<ImageView, Z>) new DrawableImageViewTarget(view);
        }
        ArgumentChecks.failWith("Unhandled class: ", clazz, ", try .as*(Class).transcode(ResourceTranscoder)");
        return null;
    }
}
