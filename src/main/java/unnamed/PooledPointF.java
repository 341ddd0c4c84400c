package unnamed;

/**
 * A pooled PointF object. Use obtain() to retrieve a new instance from the pooling mechanism.
 * Don't forget to recycle objects that are no longer in use!
 */
public final class PooledPointF extends ObjectPool.Poolable {

  public float x;

  public float y;

  /**
   * The pool holds up to 256 points. instantiate() supplies new zeroed entries.
   */
  public static ObjectPool<PooledPointF> pool = ObjectPool.create(256, new PooledPointF(0.0f, 0.0f));

  static {
    PooledPointF.pool.setRefillRatio(0.5f);
  }

  public PooledPointF(float x, float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public ObjectPool.Poolable instantiate() {
    return new PooledPointF(0.0f, 0.0f);
  }

  /**
   * Gets a new PointF instance with the wanted values from the pooling mechanism.
   */
  public static PooledPointF obtain(float x, float y) {
    // An acquired point may carry old coordinates, so both fields are always overwritten.
    PooledPointF result = PooledPointF.pool.acquire();
    result.x = x;
    result.y = y;
    return result;
  }

  /**
   * Returns given PooledPointF instance to the pooling mechanism.
   */
  public static void recycle(PooledPointF instance) {
    // After release the instance may be handed out again by obtain(), so the caller must stop
    // using it.
    PooledPointF.pool.release(instance);
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (this == other) {
      return true;
    }
    if (!(other instanceof PooledPointF)) {
      return false;
    }
    PooledPointF p = (PooledPointF) other;
    return this.x == p.x && this.y == p.y;
  }

  public int hashCode() {
    return Float.floatToIntBits(x) ^ Float.floatToIntBits(y);
  }

  @Override
  public String toString() {
    return x + "x" + y;
  }

  public PooledPointF() {}
}
