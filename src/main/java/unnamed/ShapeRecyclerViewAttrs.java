/*
 * Supplies the attribute indexes of the ShapeRecyclerView styleable from the shape library's R
 * class, through the ShapeAttrIndexes interface. Shared shape code can then read a RecyclerView's
 * XML attributes by asking for each index instead of naming ShapeRecyclerView constants itself.
 * Every method returns a constant, and the class has no fields.
 */
package unnamed;

import com.hjq.shape.R;

/**
 * “负责定义和维护 RecyclerView 自定义属性的标识符列表”
 */
public final class ShapeRecyclerViewAttrs implements ShapeAttrIndexes {

    /**
     * R.styleable entries of this form are positions inside the generated attribute array. They
     * are meant for reading a TypedArray obtained with that same array and do not apply to the
     * arrays of other views.
     */
    @Override
    public int getShapeStyleable() {
        return R.styleable.ShapeRecyclerView_shape;
    }

    /**
     * Start, end and center colors, the angle, and the gradient radius and type together cover the
     * gradient attributes.
     */
    @Override
    public int getStartColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_startColor;
    }

    @Override
    public int getEndColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_endColor;
    }

    @Override
    public int getCenterColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_centerColor;
    }

    @Override
    public int getAngleStyleable() {
        return R.styleable.ShapeRecyclerView_shape_angle;
    }

    @Override
    public int getGradientRadiusStyleable() {
        return R.styleable.ShapeRecyclerView_shape_gradientRadius;
    }

    @Override
    public int getGradientTypeStyleable() {
        return R.styleable.ShapeRecyclerView_shape_gradientType;
    }

    /**
     * The index values are generated at build time and can differ between builds, so callers go
     * through these getters instead of storing numbers.
     */
    @Override
    public int getWidthStyleable() {
        return R.styleable.ShapeRecyclerView_shape_width;
    }

    @Override
    public int getHeightStyleable() {
        return R.styleable.ShapeRecyclerView_shape_height;
    }

    /**
     * The single radius comes first. Each of the four corner getters that follow returns its own
     * index, so every corner can be read on its own.
     */
    @Override
    public int getRadiusStyleable() {
        return R.styleable.ShapeRecyclerView_shape_radius;
    }

    @Override
    public int getTopLeftRadiusStyleable() {
        return R.styleable.ShapeRecyclerView_shape_topLeftRadius;
    }

    @Override
    public int getTopRightRadiusStyleable() {
        return R.styleable.ShapeRecyclerView_shape_topRightRadius;
    }

    @Override
    public int getBottomRightRadiusStyleable() {
        return R.styleable.ShapeRecyclerView_shape_bottomRightRadius;
    }

    @Override
    public int getBottomLeftRadiusStyleable() {
        return R.styleable.ShapeRecyclerView_shape_bottomLeftRadius;
    }

    /**
     * Stroke color and width, together with the dash width and gap below, form the outline
     * attributes.
     */
    @Override
    public int getStrokeColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_strokeColor;
    }

    @Override
    public int getStrokeWidthStyleable() {
        return R.styleable.ShapeRecyclerView_shape_strokeWidth;
    }

    @Override
    public int getCenterYStyleable() {
        return R.styleable.ShapeRecyclerView_shape_centerY;
    }

    @Override
    public int getCenterXStyleable() {
        return R.styleable.ShapeRecyclerView_shape_centerX;
    }

    @Override
    public int getDashWidthStyleable() {
        return R.styleable.ShapeRecyclerView_shape_dashWidth;
    }

    @Override
    public int getDashGapStyleable() {
        return R.styleable.ShapeRecyclerView_shape_dashGap;
    }

    /**
     * The solid colors come as one plain getter and four variants: focused, pressed, selected and
     * disabled. The stroke colors after them follow the same pattern.
     */
    @Override
    public int getSolidFocusedColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_solidFocusedColor;
    }

    @Override
    public int getSolidColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_solidColor;
    }

    @Override
    public int getSolidPressedColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_solidPressedColor;
    }

    @Override
    public int getSolidSelectedColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_solidSelectedColor;
    }

    @Override
    public int getSolidDisabledColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_solidDisabledColor;
    }

    @Override
    public int getStrokeFocusedColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_strokeFocusedColor;
    }

    @Override
    public int getStrokeDisabledColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_strokeDisabledColor;
    }

    @Override
    public int getStrokePressedColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_strokePressedColor;
    }

    @Override
    public int getStrokeSelectedColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_strokeSelectedColor;
    }

    /**
     * Inner radius, inner radius ratio, thickness ratio and thickness are read as separate
     * attributes.
     */
    @Override
    public int getInnerRadiusStyleable() {
        return R.styleable.ShapeRecyclerView_shape_innerRadius;
    }

    @Override
    public int getInnerRadiusRatioStyleable() {
        return R.styleable.ShapeRecyclerView_shape_innerRadiusRatio;
    }

    @Override
    public int getThicknessRatioStyleable() {
        return R.styleable.ShapeRecyclerView_shape_thicknessRatio;
    }

    @Override
    public int getThicknessStyleable() {
        return R.styleable.ShapeRecyclerView_shape_thickness;
    }

    @Override
    public int getUseLevelStyleable() {
        return R.styleable.ShapeRecyclerView_shape_useLevel;
    }

    /**
     * The last four getters cover the shadow: color, size, and x and y offsets.
     */
    @Override
    public int getShadowColorStyleable() {
        return R.styleable.ShapeRecyclerView_shape_shadowColor;
    }

    @Override
    public int getShadowSizeStyleable() {
        return R.styleable.ShapeRecyclerView_shape_shadowSize;
    }

    @Override
    public int getShadowOffsetXStyleable() {
        return R.styleable.ShapeRecyclerView_shape_shadowOffsetX;
    }

    @Override
    public int getShadowOffsetYStyleable() {
        return R.styleable.ShapeRecyclerView_shape_shadowOffsetY;
    }
}
