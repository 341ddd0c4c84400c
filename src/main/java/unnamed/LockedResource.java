/*
 * Pools wrappers around a Resource. obtain takes a wrapper from a thread-safe pool sized 20, whose
 * factory builds new wrappers. It marks the wrapper locked and not recycled. recycle marks it
 * recycled, but the inner resource is recycled and the wrapper returned to the pool only once
 * unlock has also run. get, getSize and getResourceClass forward to the wrapped resource.
 */
package unnamed;

import androidx.core.util.Pools;

/**
 * A {@link Resource} wrapper class that allows only a single consumer to use the resource at a
 * time and prevents recycling until the consumer indicates it is done by calling {@link #unlock()}.
 */
public final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
  public static final Pools.Pool<LockedResource<?>> POOL =
      FactoryPools.threadSafe(
          20,
          new FactoryPools.Factory<LockedResource<?>>() {
            @Override
            public LockedResource<?> create() {
              return new LockedResource<>();
            }
          });
  public final ReleaseToken stateVerifier = ReleaseToken.create();
  public Resource<Z> resource;
  public boolean isLocked;
  public boolean isRecycled;

  @SuppressWarnings({"rawtypes", "unchecked"})
  public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
    LockedResource<Z> result = (LockedResource<Z>) Preconditions2.checkNotNull(POOL.acquire());
    result.init(resource);
    return result;
  }

  public final void init(Resource<Z> resource) {
    isRecycled = false;
    isLocked = true;
    this.resource = resource;
  }

  @Override
  public Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }

  @Override
  public ReleaseToken getVerifier() {
    return stateVerifier;
  }

  public synchronized void unlock() {
    stateVerifier.release();
    if (!isLocked) {
      // Unlocking twice throws, and the verifier release has already run by then.
      throw new IllegalStateException("Already unlocked");
    }
    isLocked = false;
    if (isRecycled) {
      // Completes a recycle that was requested while the wrapper was still locked.
      recycle();
    }
  }

  @Override
  public Z get() {
    return resource.get();
  }

  @Override
  public int getSize() {
    return resource.getSize();
  }

  @Override
  public synchronized void recycle() {
    stateVerifier.release();
    isRecycled = true;
    if (!isLocked) {
      resource.recycle();
      releaseToPool();
    }
  }

  private void releaseToPool() {
    // Dropping the reference means a stale handle fails on get() until obtain re-initializes this
    // pooled wrapper.
    resource = null;
    POOL.release(this);
  }
}
