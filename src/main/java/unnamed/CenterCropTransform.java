/*
 * Center-crops bitmaps to the requested size using TransformUtils. All instances compare equal and
 * share one constant hash. The fixed identity bytes fed to the digest set this transform's part of
 * a cache key.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class CenterCropTransform extends BitmapTransform {

	public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET);

	@Override
	public boolean equals(Object o) {
		return o instanceof CenterCropTransform;
	}

	@Override
	public int hashCode() {
		return -599754482;
	}

	@Override
	public void updateDigest(MessageDigest messageDigest) {
		messageDigest.update(idBytes);
	}

	@Override
	public Bitmap transform(BitmapRecycler bitmapPool, Bitmap bitmap, int width, int height) {
		return TransformUtils.centerCrop(bitmapPool, bitmap, width, height);
	}
}
