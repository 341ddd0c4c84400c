package unnamed;

import android.graphics.Bitmap;

/** A BitmapPool that keeps nothing: puts recycle the bitmap and gets allocate a new one. */
public class BitmapPoolAdapter implements BitmapPool {
  @Override
  public void trimMemory(int level) {}

  @Override
  public void clearMemory() {}

  @Override
  public void put(Bitmap bitmap) {
    // The bitmap is recycled at once, so callers must not touch it after put.
    bitmap.recycle();
  }

  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    // A newly created bitmap is already cleared, so getDirty can share get.
    return get(width, height, config);
  }
}
