/*
 * Mutable double point kept in a shared ObjectPool: obtain takes an instance and overwrites x and
 * y, and recycle hands it back for reuse.
 */
package unnamed;

/**
 * Helper class to represent a coordinate point with double values
 */
public class PointD extends ObjectPool.Poolable {

    public static ObjectPool<PointD> pool;

    static {
        pool = ObjectPool.create(64, new PointD(0, 0));
        pool.setReplenishPercentage(0.5f);
    }

    public static PointD obtain(double x, double y) {
        PointD result = pool.get();
        result.x = x;
        result.y = y;
        return result;
    }

    /**
     * Callers must stop using a point after recycling it, since a later obtain can return it with
     * new coordinates.
     */
    public static void recycle(PointD instance) {
        pool.recycle(instance);
    }

    @Override
    public ObjectPool.Poolable instantiate() {
        return new PointD(0, 0);
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double x;
    public double y;

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
