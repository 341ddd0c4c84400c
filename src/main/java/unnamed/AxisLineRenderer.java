/*
 * Base for chart renderers that draw guide lines through a point. drawAxisLines sets the inherited
 * linePaint from a style object, then draws a line through sx from the content top to the content
 * bottom, a line through sy from the content left to the content right, or both.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

public abstract class AxisLineRenderer extends ChartDataRenderer {
    /**
     * One reusable path serves both lines. It is reset before each line so the horizontal stroke
     * does not also redraw the vertical segment.
     */
    public Path linePath = new Path();

    public AxisLineRenderer(ChartAnimator animator, PhotoViewMatrix viewMatrix) {
        super(animator, viewMatrix);
    }

    // Draws a vertical line at sx and/or a horizontal line at sy across the content area.
    public void drawAxisLines(Canvas canvas, float sx, float sy, LineDataSetStyle2 lineDrawParam) {
        // The paint is configured once, before either line, so both lines share the same color,
        // width and path effect.
        this.linePaint.setColor(lineDrawParam.getLineColor());
        this.linePaint.setStrokeWidth(lineDrawParam.getLineWidth());
        this.linePaint.setPathEffect(lineDrawParam.getLinePathEffect());
        if (lineDrawParam.isVerticalLineEnabled()) {
            this.linePath.reset();
            this.linePath.moveTo(sx, this.viewPort.contentTop());
            this.linePath.lineTo(sx, this.viewPort.contentBottom());
            canvas.drawPath(this.linePath, this.linePaint);
        }
        if (lineDrawParam.isHorizontalLineEnabled()) {
            this.linePath.reset();
            this.linePath.moveTo(this.viewPort.contentLeft(), sy);
            this.linePath.lineTo(this.viewPort.contentRight(), sy);
            canvas.drawPath(this.linePath, this.linePaint);
        }
    }
}
