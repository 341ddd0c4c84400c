package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

/**
 * Transformer class that contains all matrices and is responsible for
 * transforming values into pixels on the screen and backwards.
 * <p/>
 * 变换操作
 */
public class ChartTransformer {

    /**
     * 偏移对象
     * matrix that maps the values into the content area (translation and scale)
     */
    public Matrix offsetMatrix = new Matrix();

    /**
     * matrix for the chart offsets (and the y-inversion)
     */
    public Matrix contentMatrix = new Matrix();

    /**
     * viewport the values are drawn into
     */
    public PhotoViewMatrix viewPortHandler;

    /**
     * Point buffers are reused and replaced only when the needed length changes, so a returned
     * array must be used before the next call of the same method.
     */
    public float[] barBuffer = new float[1];
    public float[] lineBuffer = new float[1];
    public float[] bubbleBuffer = new float[1];
    public float[] candleBuffer = new float[1];

    /**
     * 临时 matrix 用于数据转换计算
     */
    public Matrix tempMatrix = new Matrix();

    /**
     * 像素转换
     * 点转化
     * 缓冲 避免 new object 对象
     */
    public float[] pointBuffer = new float[2];

    public Matrix valueMatrix = new Matrix();
    public Matrix secondaryMatrix = new Matrix();

    public ChartTransformer(PhotoViewMatrix viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Prepares the matrix that contains the offsets.
     *
     * @param inverted 是否反转
     */
    public void prepareContentMatrix(boolean inverted){
        // Not inverted: move the origin to the left offset and the content bottom, so the negated
        // Y scale draws upward. Inverted: flip Y so values grow downward from the top offset.
        contentMatrix.reset();
        if (!inverted) {
            contentMatrix.postTranslate(viewPortHandler.getLeftOffset(), viewPortHandler.getViewHeight() - viewPortHandler.getBottomSpace());
        }else {
            contentMatrix.setTranslate(viewPortHandler.getLeftOffset(), - viewPortHandler.getTopOffset());
            contentMatrix.postScale(1.0f,-1.0f);
        }
    }

    /**
     * Prepares the matrix that transforms values to pixels. Calculates the
     * scale factors from the charts size and the value ranges.
     */
    public void prepareOffsetMatrix(float minX, float deltaX, float deltaY, float minY) {
        //创建变换数据
        float scaleX = (viewPortHandler.getDisplayWidth() / deltaX);
        // Example: display width 300 and deltaX 100 give scaleX 3, so x = minX + 10 lands 30 px
        // right of the content origin.
        float scaleY = (viewPortHandler.getDisplayHeight() / deltaY);

        //避免超出
        if (Float.isInfinite(scaleX)) {
            // A zero range gives an infinite scale; 0 collapses all points onto one line instead.
            scaleX = 0;
        }

        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }
        offsetMatrix.reset();
        //X 轴偏移 Y 轴偏移
        offsetMatrix.postTranslate(-minX, -minY);
        //缩放 注意Y轴 -scaleY
        offsetMatrix.postScale(scaleX, -scaleY);
    }

    /**
     * Transforms the entries from {@code from} to {@code to} into pixel positions (x, y, x, y, ...).
     *
     * @param phaseY Y轴放大倍数
     * @return 数据转像素
     */
    public float[] getLinePoints(BubbleDataSource dataSet, float phaseY, int from, int to) {

        // The range is inclusive: from 3 to 7 gives 5 points, 10 floats.
        int count = ((to - from + 1) * 2);
        float[] points = lineBuffer;
        if (points.length != count) {
            points = new float[count];
            lineBuffer = points;
        }

        for (int j = 0; j < count; j += 2) {
            int index = j / 2 + from;
            Entry e = dataSet.getEntryForIndex(index);
            // A missing entry is mapped from value (0, 0) so the x, y pairs keep their positions.
            if (e != null) {
                points[j] = e.f();
                points[j + 1] = e.c() * phaseY;
            } else {
                points[j] = 0;
                points[j + 1] = 0;
            }
        }
        //转为像素
        getValueMatrix().mapPoints(points);
        return points;
    }

    /**
     * Transforms the candle entries from {@code from} to {@code to} into pixel positions (x, y, x, y, ...).
     * 变换数据坐标为像素坐标数组
     *
     * @param phaseY 缩放比例
     * @return 像素转化数组
     */
    public float[] getCandlePoints(CandleDataSource dataSet, float phaseX, float phaseY, int from, int to) {

        // phaseX shortens the range while animating: to - from = 10 with phaseX 0.5 gives 6
        // points, 12 floats.
        int count = (int) ((to - from) * phaseX + 1) * 2;
        float[] points = candleBuffer;
        if (points.length != count) {
            points = new float[count];
            candleBuffer = points;
        }
        for (int j = 0; j < count; j += 2) {

            int index = j / 2 + from;
            CandleEntry e = dataSet.getEntryForIndex(index);
            if (e != null) {
                points[j] = e.f();
                // Candle Y comes from e.i(), not e.c() as in the other point methods.
                points[j + 1] = e.i() * phaseY;
            } else {
                points[j] = 0;
                points[j + 1] = 0;
            }
        }

        //转为像素
        getValueMatrix().mapPoints(points);
        return points;
    }


    /**
     * Transforms the entries from {@code from} to {@code to} into pixel positions (x, y, x, y, ...).
     *
     * @param phaseY 缩放比例
     * @return 值转像素
     */
    public float[] getBubblePoints(LineDataSetStyle dataSet, float phaseX, float phaseY, int from, int to) {
        //数据点数量
        int count = ((int) ((to - from) * phaseX) + 1) * 2;
        float[] points = bubbleBuffer;
        if (points.length != count) {
            points = new float[count];
            bubbleBuffer = points;
        }

        for (int j = 0; j < count; j += 2) {

            int index = j / 2 + from;
            Entry e = dataSet.getEntryForIndex(index);
            if (e != null) {
                points[j] = e.f();
                points[j + 1] = e.c() * phaseY;
            } else {
                points[j] = 0;
                points[j + 1] = 0;
            }
        }

        //转为像素
        getValueMatrix().mapPoints(points);
        return points;
    }

    /**
     * Transforms the entries from {@code from} to {@code to} into pixel positions (x, y, x, y, ...).
     *
     * @param phaseY 缩放比例
     * @return 像素转化数组
     */
    public float[] getBarPoints(BarDataSource dataSet, float phaseX, float phaseY, int from, int to) {
        //数据点数量
        int count = (int) ((to - from) * phaseX + 1) * 2;
        float[] points = barBuffer;
        if (points.length != count) {
            points = new float[count];
            barBuffer = points;
        }

        for (int j = 0; j < count; j += 2) {

            int index = j / 2 + from;
            Entry e = dataSet.getEntryForIndex(index);
            if (e != null) {
                points[j] = e.f();
                points[j + 1] = e.c() * phaseY;
            } else {
                points[j] = 0;
                points[j + 1] = 0;
            }
        }

        //转为像素
        getValueMatrix().mapPoints(points);
        return points;
    }

    /**
     * Returns the pixel position of the given x and y values.
     *
     * @param x x 值
     * @param y y 值
     * @return 像素坐标对象
     */
    public ValuePoint getValueForPixel(float x, float y) {
        // Despite the name this maps a value to pixels; it writes into the shared pointBuffer, so
        // concurrent calls overwrite each other.
        float[] pts = pointBuffer;
        pts[0] = x;
        pts[1] = y;
        valueToPixel(pts);
        return ValuePoint.obtain(pts[0], pts[1]);
    }

    /**
     * Combines the offset, base and content matrices into one value to pixel matrix.
     *
     * @return 变换对象数据
     */
    public Matrix getValueMatrix() {
        // Same order as valueToPixel: offset, base, then content. valueMatrix is shared and
        // rebuilt on every call, so keep no reference across calls.
        valueMatrix.set(offsetMatrix);
        //数据相对变换
        valueMatrix.postConcat(viewPortHandler.baseMatrix);
        //内容边界变换
        valueMatrix.postConcat(contentMatrix);
        return valueMatrix;
    }


    /**
     * Returns the x and y values at the given pixel position.
     *
     * @param x x Pixel
     * @param y y Pixel
     * @return 数据坐标对象
     */
    public ValuePoint getValuesByPixel(float x, float y) {
        ValuePoint ret = ValuePoint.obtain(0, 0);
        getValuesByPixelInto(x, y, ret);
        return ret;
    }

    /**
     * Writes the x and y values at the given pixel position into {@code outputD}.
     *
     * @param dx      x Pixel
     * @param dy      y Pixel
     * @param outputD 函数输出参数
     */
    public void getValuesByPixelInto(float dx, float dy, ValuePoint outputD) {
        float[] pts = pointBuffer;
        pts[0] = dx;
        pts[1] = dy;
        pixelToValue(pts);
        outputD.x = pts[0];
        outputD.y = pts[1];
    }

    /**
     * Transforms the given path with the value to pixel matrices.
     *
     * @param path 输入路径
     */
    public void transformPath(Path path) {
        // Same order as valueToPixel; any other order puts the path elsewhere.
        path.transform(offsetMatrix);
        path.transform(viewPortHandler.getBaseMatrix());
        path.transform(contentMatrix);
    }

    /**
     * 像素转成坐标位置
     * Transforms an array of points from pixel into value space in place.
     *
     * @param pixels 像素位置
     */
    public void pixelToValue(float[] pixels) {
        // Undo the steps in reverse order of valueToPixel: content first, offset last.
        Matrix m = tempMatrix;
        m.reset();
        //逆向 pixel 到 value
        contentMatrix.invert(m);
        m.mapPoints(pixels);
        viewPortHandler.getBaseMatrix().invert(m);
        m.mapPoints(pixels);
        offsetMatrix.invert(m);
        m.mapPoints(pixels);
    }

    /**
     * 数据转像素
     * Transforms an array of points from value into pixel space in place.
     *
     * @param values 数据位置
     */
    public void valueToPixel(float[] values) {
        offsetMatrix.mapPoints(values);
        viewPortHandler.getBaseMatrix().mapPoints(values);
        contentMatrix.mapPoints(values);
    }


    /**
     * Transforms the given rect into pixels, scaling top and bottom by phaseY first.
     *
     * @param r      输入Rect用于计算
     * @param phaseY 缩放比例
     */
    public void toPixelRectVertical(RectF r, float phaseY) {
        //数据坐标
        r.top *= phaseY;
        // phaseY applies in value space, before the offset matrix; mapRect returns a bounding box,
        // so top and bottom stay ordered after the Y flip.
        r.bottom *= phaseY;

        offsetMatrix.mapRect(r);
        viewPortHandler.getBaseMatrix().mapRect(r);
        //内容变换+偏移量
        contentMatrix.mapRect(r);
    }

    /**
     * Transforms the given rect into pixels, scaling left and right by phaseY first.
     *
     * @param r      输入Rect用于计算
     * @param phaseY 缩放比例
     */
    public void toPixelRectHorizontal(RectF r, float phaseY) {
        //数据坐标
        r.left *= phaseY;
        // Here phaseY scales left and right instead of top and bottom.
        r.right *= phaseY;

        offsetMatrix.mapRect(r);
        viewPortHandler.getBaseMatrix().mapRect(r);
        //内容变换+偏移量
        contentMatrix.mapRect(r);
    }

    /**
     * Transforms the given RectF (which means left, top, right, bottom) into pixels.
     *
     * @param r 变换后的Rect对象
     */
    public void toPixelRect(RectF r) {
        offsetMatrix.mapRect(r);
        viewPortHandler.getBaseMatrix().mapRect(r);
        //内容变换+偏移量
        contentMatrix.mapRect(r);
    }
}
