package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps a bitmap together with the pool it returns to.
 */
public class BitmapResource implements Resource<Bitmap>, Initializable {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        this.bitmap = NullChecks.checkNotNull(bitmap, "Bitmap must not be null");
        this.bitmapPool = NullChecks.checkNotNull(bitmapPool, "BitmapPool must not be null");
    }

    @Nullable
    public static BitmapResource obtain(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapResource(bitmap, bitmapPool);
        }
    }

    @Override
    @NonNull
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @Override
    @NonNull
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        // The size is computed from the bitmap itself and is not cached.
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public void recycle() {
        // The bitmap goes back to the pool and may be handed out again, so this holder must stop
        // using it.
        bitmapPool.put(bitmap);
    }

    @Override
    public void initialize() {
        // Asks the platform to prepare the bitmap ahead of its first draw.
        bitmap.prepareToDraw();
    }
}
