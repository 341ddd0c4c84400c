package unnamed;

import android.content.Context;

/**
 * 图像变换器
 *
 * Transforms a {@link Resource} into another {@link Resource} of the same type.
 *
 * @param <T> The type of the resource being transformed.
 */
public interface ImageTransformer<T> extends CacheKey {

  /**
   * Returns the transformed resource.
   *
   * @param context The context to use.
   * @param resource The resource to transform.
   * @param outWidth The target width.
   * @param outHeight The target height.
   */
  Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
