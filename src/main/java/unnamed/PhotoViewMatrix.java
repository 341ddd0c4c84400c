/*
 * Keeps the base transform of a zoomable image view and clamps its scale and translation. Callers
 * set the view size and display rect, then pass candidate matrices through applyMatrix or
 * translateTo. These copy the matrix into baseMatrix, clamp each axis's scale to its min and max,
 * limit translation by the scaled display size plus padding, and write the clamped result back.
 * The scale limit setters re-clamp baseMatrix at once, and the edge helpers compare the display
 * rect with a value the caller supplies.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class PhotoViewMatrix {
    public final Matrix baseMatrix = new Matrix();

    public RectF displayRect = new RectF();
    public float viewWidth = 0;
    public float viewHeight = 0;
    public float maxScaleX = Float.MAX_VALUE;
    public float maxScaleY = Float.MAX_VALUE;
    public float minScaleX = 1.0f;
    public float minScaleY = 1.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public float horizontalPadding = 0;
    public float verticalPadding = 0;
    /**
     * tempMatrix is reused by every translateTo call.
     */
    public float[] scratchValues = new float[9];
    public Matrix tempMatrix = new Matrix();
    /**
     * Shared buffer read and written by clampMatrix on each call.
     */
    public final float[] matrixValues = new float[9];  //保存矩阵计算结果

    public boolean isLeftEdge(float scale) {
        // Edge tests compare against the argument with a one-pixel allowance on the left.
        return displayRect.left <= 1 + scale;
    }

    public boolean isRightEdge(float scale) {
        // The argument is cut to two decimals before the one-pixel allowance is taken off: 320.456
        // becomes 320.45, so right must be at least 319.45.
        return displayRect.right >= (int) (scale * 100) / 100f - 1;
    }

    public boolean isTopEdge(float scale) {
        return displayRect.top <= scale;
    }

    public boolean isBottomEdge(float scale) {
        // Same two-decimal cut as the right edge but without the allowance, so 200.999 requires
        // bottom >= 200.99.
        return displayRect.bottom >= (int) (scale * 100) / 100f;
    }

    public boolean isHorizontalEdge(float scale) {
        return isLeftEdge(scale) && isRightEdge(scale);

    }

    public boolean isVerticalEdge(float scale) {
        return isTopEdge(scale) && isBottomEdge(scale);

    }

    public void clampMatrix(Matrix matrix, RectF displayRect) {
        matrix.getValues(matrixValues);

        // Current translate x, scale x
        float nX = matrixValues[Matrix.MTRANS_X],
                nsX = matrixValues[Matrix.MSCALE_X],

                // Current translate y, scale y
                nY = matrixValues[Matrix.MTRANS_Y],
                nsY = matrixValues[Matrix.MSCALE_Y];

        // Per-axis clamp: with min 1 and max 3, a matrix scale of 4 becomes 3 and 0.5 becomes 1.
        scaleX = Math.min(Math.max(minScaleX, nsX), maxScaleX);
        scaleY = Math.min(Math.max(minScaleY, nsY), maxScaleY);


        // These locals shadow the fields and take the display rect size; with a null rect they
        // stay 0, and translation is then limited to plus or minus the padding.
        float viewWidth = 0f,
                viewHeight = 0f;

        if (displayRect != null) {
            viewWidth = displayRect.width();
            viewHeight = displayRect.height();
        }
        // X translation is kept in [-width*(scale-1) - padding, padding]; with width 100, scale 2
        // and padding 0, a translate of -150 becomes -100 and 20 becomes 0.
        translateX = Math.min(Math.max(nX, -viewWidth * (scaleX - 1) - horizontalPadding), horizontalPadding);
        // Y uses a mirrored range, [-padding, height*(scale-1) + padding], so with height 100 and
        // scale 2 it allows 0 to 100.
        translateY = Math.max(Math.min(nY, viewHeight * (scaleY - 1) + verticalPadding), -verticalPadding);

        // Only these four entries are rewritten; skew and perspective values read by getValues go
        // back unchanged.
        matrixValues[Matrix.MTRANS_X] = translateX;
        matrixValues[Matrix.MSCALE_X] = scaleX;
        matrixValues[Matrix.MTRANS_Y] = translateY;
        matrixValues[Matrix.MSCALE_Y] = scaleY;
        matrix.setValues(matrixValues);
    }

    public float getBottomSpace() {
        return viewHeight - displayRect.bottom;
    }

    public float getLeftOffset() {
        return displayRect.left;
    }

    public float getRightSpace() {
        return viewWidth - displayRect.right;
    }

    public float getTopOffset() {
        return displayRect.top;
    }

    /**
     * The caller's matrix is both the input and the output: it receives the clamped baseMatrix and
     * is returned.
     */
    public Matrix applyMatrix(Matrix matrix, View view, boolean invalidate) {
        baseMatrix.set(matrix);
        clampMatrix(baseMatrix, displayRect);
        if (invalidate) {
            view.invalidate();
        }
        matrix.set(baseMatrix);
        return matrix;
    }

    public void updateDisplayRect(float left, float top, float right, float bottom) {
        // right and bottom are distances from the view's right and bottom edges, so the rect's
        // coordinates depend on the current view size.
        displayRect.set(left, top, viewWidth - right, viewHeight - bottom);
    }

    /**
     * Margins are read against the old size before the size changes, then reapplied. With a width
     * of 100 and a rect from 10 to 90, widening to 200 gives a rect from 10 to 190.
     */
    public void setViewSize(float viewWidth, float viewHeight) {
        float left = getLeftOffset();
        float top = getTopOffset();
        float right = getRightSpace();
        float bottom = getBottomSpace();

        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;

        updateDisplayRect(left, top, right, bottom);
    }

    public void setHorizontalPadding(float horizontalPadding) {
        // The argument is in dp and is stored in pixels.
        this.horizontalPadding = AndroidVersionUtils.dpToPx(horizontalPadding);
    }

    public void setVerticalPadding(float verticalPadding) {
        this.verticalPadding = AndroidVersionUtils.dpToPx(verticalPadding);
    }

    public void setMaxScaleX(float maxScaleX) {
        // 0 means no upper limit.
        if (maxScaleX == 0) {
            maxScaleX = Float.MAX_VALUE;
        }

        this.maxScaleX = maxScaleX;
        clampMatrix(baseMatrix, displayRect);
    }

    public void setMaxScaleY(float maxScaleY) {
        if (maxScaleY == 0) {
            maxScaleY = Float.MAX_VALUE;
        }

        this.maxScaleY = maxScaleY;
        clampMatrix(baseMatrix, displayRect);
    }

    public void setMinScaleX(float minScaleX) {
        // Values below 1 are raised to 1, so the content can never be clamped smaller than its
        // unscaled size.
        this.minScaleX = minScaleX < 1.0f ? 1.0f : minScaleX;
        clampMatrix(baseMatrix, displayRect);

    }

    public void setMinScaleY(float minScaleY) {
        this.minScaleY = minScaleY < 1.0f ? 1.0f : minScaleY;
        clampMatrix(baseMatrix, displayRect);

    }

    /**
     * baseMatrix post-scaled about (cx, cy); the result is not clamped, and baseMatrix itself is
     * left unchanged.
     */
    public void computeScaledMatrix(float scaleX, float scaleY, float cx, float cy, Matrix output) {
        output.reset();
        output.set(baseMatrix);
        output.postScale(scaleX, scaleY, cx, cy);
    }

    public boolean canScaleUpX() {
        return scaleX < maxScaleX;
    }

    public boolean canScaleUpY() {
        return scaleY < maxScaleY;
    }

    public boolean canScaleDownX() {
        return scaleX > minScaleX;
    }

    public boolean canScaleDownY() {
        return scaleY > minScaleY;
    }

    public void translateTo(final float[] outputDiff, View view) {
        Matrix matrix = tempMatrix;
        matrix.reset();
        matrix.set(baseMatrix);

        // Shifts by (left - outputDiff[0], top - outputDiff[1]); with left 30 and outputDiff[0]
        // 50, the content moves 20 pixels left before clamping.
        matrix.postTranslate(
                -(outputDiff[0] - getLeftOffset()),
                -(outputDiff[1] - getTopOffset())
        );
        applyMatrix(matrix, view, true);
    }

    public float getBottom() {
        return displayRect.bottom;
    }

    public float getDisplayHeight() {
        return displayRect.height();
    }

    public float getLeft() {
        return displayRect.left;
    }

    public float getRight() {
        return displayRect.right;
    }

    public float getTop() {
        return displayRect.top;
    }

    public float getDisplayWidth() {
        return displayRect.width();
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public Point2D getCenter() {
        return Point2D.getInstance(displayRect.centerX(), displayRect.centerY());
    }

    public RectF getDisplayRect() {
        // Returns the live rect, so changes made through it alter this object's state.
        return displayRect;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getMinDisplaySize() {
        return Math.min(displayRect.width(), displayRect.height());
    }

    public boolean hasViewSize() {
        return viewHeight > 0 && viewWidth > 0;
    }

    public boolean hasNoPadding() {
        return horizontalPadding <= 0 && verticalPadding <= 0;
    }

    public boolean isScaleValid() {
        return isScaleXAtMinimum() && isScaleYAtMinimum();
    }

    public boolean isScaleXAtMinimum() {
        // True only when scaleX is not above minScaleX and minScaleX is exactly 1; any min above
        // 1, such as 1.5, makes it false.
        return !(scaleX > minScaleX) && !(minScaleX > 1.0f);
    }

    public boolean isScaleYAtMinimum() {
        return !(scaleY > minScaleY) && !(minScaleY > 1.0f);
    }

    public boolean isInsideBounds(float x, float y) {
        // x and y are passed as the thresholds to the horizontal and vertical edge tests
        // respectively.
        return isHorizontalEdge(x) && isVerticalEdge(y);
    }
}
