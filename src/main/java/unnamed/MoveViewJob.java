/*
 * A pooled, reusable job that converts a point from value space to pixels with the transformer and
 * then has the view-port handler translate the view to that point. Callers get an instance from
 * obtain, which overwrites every field, and run it once. The job releases itself back to the pool
 * at the end of run, so a caller must not keep or reuse it after it runs.
 */
package unnamed;

import android.view.View;

/**
 * Pooled job that moves the view to the given x and y values.
 */
public class MoveViewJob extends ViewPortJob {

    /**
     * A static pool shared by every caller, created with a size argument of 2 and a template job
     * whose collaborators are all null.
     */
    public static ObjectPool<MoveViewJob> POOL;

    static {
        POOL = ObjectPool.create(2, new MoveViewJob(null, 0, 0, null, null));
        POOL.setReplenishPercentage(0.5f);
    }

    /**
     * Gets a MoveViewJob instance from the pool and sets its values.
     */
    public static MoveViewJob obtain(PhotoViewMatrix viewPortHandler, float xValue, float yValue,
                                     ChartTransformer transformer, View view) {

        // A job taken from the pool can still hold the fields of its last use, so all five fields
        // are overwritten before it is handed out.
        MoveViewJob result = POOL.get();
        result.viewPortHandler = viewPortHandler;
        result.xValue = xValue;
        result.yValue = yValue;
        result.transformer = transformer;
        result.view = view;
        return result;
    }

    public MoveViewJob(PhotoViewMatrix viewPortHandler, float xValue, float yValue, ChartTransformer transformer, View v) {
        super(viewPortHandler, xValue, yValue, transformer, v);
    }

    @Override
    public ObjectPool.Poolable newInstance() {
        // Copies this job's current fields into a new job.
        return new MoveViewJob(viewPortHandler, xValue, yValue, transformer, view);
    }

    @Override
    public void run() {
        // pts is converted in place, so x and y are written again on each run before valueToPixel
        // overwrites them with pixel values.
        pts[0] = xValue;
        pts[1] = yValue;

        transformer.valueToPixel(pts);

        viewPortHandler.translateTo(pts, view);

        // The job is released at the end of its own run, so after this point another caller may
        // already hold it.
        recycle(this);
    }

    public static void recycle(MoveViewJob instance) {
        POOL.release(instance);
    }
}
