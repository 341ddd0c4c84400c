package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 图形重绘基类
 */
public abstract class FillableChartRenderer extends AxisLineRenderer {

    public FillableChartRenderer(ChartPhaseAnimator animator, PhotoViewMatrix viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /**
     * Check if the {@link #fillPath(Canvas, Path, int, int)} operation can be done
     * by clipping the canvas.
     * <p>
     * This is true only on API >= 18, where clipPath(Path) and then drawColor() is used.
     * Otherwise drawPath() is used.
     *
     * @return true on API >= 18, false if not (on API < 18);
     */
    public final boolean isFillSupported() {
        return AndroidVersionUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Fills the path following the data points and closing the area down to the bottom of the chart.
     *
     * @param c         Canvas object for drawing 画布对象
     * @param filledPath the filled path  边界对象
     * @param fillColor the color to fill
     * @param fillAlpha alpha to apply to the fill 透明度
     */
    public void fillPath(Canvas c, Path filledPath, int fillColor, final int fillAlpha) {

        // Keeps the RGB of fillColor and puts fillAlpha in the top byte: 0xFF3366CC with alpha
        // 0x80 gives 0x803366CC. Only the low 8 bits of fillAlpha survive the shift.
        int color = fillColor & 0xffffff | fillAlpha << 24;
        if (isFillSupported()) {
            // restoreToCount drops the clip so later drawing is not confined to the path.
            int save = c.save();
            c.clipPath(filledPath);
            c.drawColor(color);
            c.restoreToCount(save);
        } else {
            // save
            Paint.Style previous = renderPaint.getStyle();
            int previousColor = renderPaint.getColor();
            // set
            renderPaint.setStyle(Paint.Style.FILL);
            renderPaint.setColor(color);

            c.drawPath(filledPath, renderPaint);

            // restore
            renderPaint.setColor(previousColor);
            renderPaint.setStyle(previous);
        }
    }

    /**
     * Fills the specified path with the specified drawable.
     *
     * @param c           画布以供绘制
     * @param filledPath  要填充的路径
     * @param drawable    用来填充此路径的可绘制对象
     */
    public void fillPathWithDrawable(Canvas c, Path filledPath, Drawable drawable) {
        if (isFillSupported()) {
            int save = c.save();
            c.clipPath(filledPath);
            // The drawable is stretched over the whole content area and the clip cuts it down to
            // the path.
            drawable.setBounds((int) viewPortHandler.getContentLeft(), (int) viewPortHandler.getContentTop(),
                    (int) viewPortHandler.getContentRight(), (int) viewPortHandler.getContentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            // There is no fallback below API 18; check isFillSupported before calling.
            throw new RuntimeException("Fill-drawables not (yet) supported below API level 18, "
                    + "this code was run on API level "
                    + AndroidVersionUtils.getSdkVersion() + ".");
        }
    }
}
