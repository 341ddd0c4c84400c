package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/** A callback that will be called when a resource is loaded or when loading fails. */
public interface ResourceCallback {

  /**
   * Called when the resource load succeeds.
   *
   * @param resource The newly loaded resource.
   * @param dataSource The data source the resource was loaded from.
   */
  void onResourceReady(
      Resource<?> resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);

  /**
   * Called when the resource load fails.
   *
   * @param e the failure.
   */
  void onLoadFailed(GlideException e);

  /**
   * The lock object this callback exposes; which calls must hold it is left to implementations.
   */
  Object getLock();
}
