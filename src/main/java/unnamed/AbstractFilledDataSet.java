package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Description: 支持填充的 DataSet 基类
 */
public abstract class AbstractFilledDataSet<T extends Entry> extends z23<T> implements LineDataSetInterface<T> {

    /**
     * Default fill alpha is 85 of 255, roughly one third opaque. Filling stays off until
     * setDrawFilled(true) is called.
     */
    public int fillColor = Color.rgb(140, 234, 255);

    public int fillAlpha = 85;

    public float lineWidth = 2.5f;

    public boolean drawFilled = false;

    public Drawable fillDrawable;

    public AbstractFilledDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }


    /**
     * @return The color that is used for filling the line surface area.
     */
    @Override
    public int getFillColor() {
        return fillColor;
    }

    /**
     * @return The drawable used for filling the area below the line.
     */
    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    /**
     * Returns the alpha value that is used for filling the line surface,
     * default: 85
     */
    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    /**
     * sets the line width of the chart (min = 0.2f, max = 10f); default 2.5f
     */
    public void setLineWidth(float width) {
        // The width is clamped to the range 0.2 to 10, so 0.1 becomes 0.2 and 12 becomes 10. The
        // clamped value then goes through MathUtils.roundFloat.
        if (width < 0.2f) {
            width = 0.2f;
        }

        if (width > 10f) {
            width = 10f;
        }

        this.lineWidth = MathUtils.roundFloat(width);
    }

    /**
     * @return The line width of this LineDataSet (min = 0.2f, max = 10f).
     */
    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Sets whether the line surface should be drawn or not.
     */
    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    /**
     * Sets the alpha value (transparency) that is used for filling the line
     * surface (0-255), default: 85
     */
    public void setFillAlpha(int alpha) {
        // Stored as given, without the clamping that setLineWidth applies.
        fillAlpha = alpha;
    }

    /**
     * @return true if filled drawing is enabled, false if not
     */
    @Override
    public boolean isDrawFilled() {
        return drawFilled;
    }


}
