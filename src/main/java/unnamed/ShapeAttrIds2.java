package unnamed;

import com.hjq.shape.R;

/**
 * Each getter returns a position inside the ShapeRelativeLayout styleable array, so the values are
 * only meaningful for a TypedArray obtained with that same array. Indexes taken from another
 * layout's styleable would read unrelated attributes.
 */
public final class ShapeAttrIds2 implements ShapeAttrIndexes {
    @Override
    public int getShape() {
        // Selects the base shape kind. The radius, ring and gradient getters below describe that
        // shape.
        return R.styleable.ShapeRelativeLayout_shape;
    }

    @Override
    public int getBottomLeftRadius() {
        // The four per-corner radius indexes sit beside getRadius; the corner set and the single
        // radius stay separate attributes.
        return R.styleable.ShapeRelativeLayout_shape_bottomLeftRadius;
    }

    @Override
    public int getBottomRightRadius() {
        return R.styleable.ShapeRelativeLayout_shape_bottomRightRadius;
    }

    @Override
    public int getTopLeftRadius() {
        return R.styleable.ShapeRelativeLayout_shape_topLeftRadius;
    }

    @Override
    public int getTopRightRadius() {
        return R.styleable.ShapeRelativeLayout_shape_topRightRadius;
    }

    @Override
    public int getSolidColor() {
        return R.styleable.ShapeRelativeLayout_shape_solidColor;
    }

    /**
     * The pressed, disabled, focused and selected variants are separate attributes. This lets fill
     * and stroke colors change per view state rather than sharing one color.
     */
    @Override
    public int getSolidPressedColor() {
        return R.styleable.ShapeRelativeLayout_shape_solidPressedColor;
    }

    @Override
    public int getSolidDisabledColor() {
        return R.styleable.ShapeRelativeLayout_shape_solidDisabledColor;
    }

    @Override
    public int getSolidFocusedColor() {
        return R.styleable.ShapeRelativeLayout_shape_solidFocusedColor;
    }

    @Override
    public int getSolidSelectedColor() {
        return R.styleable.ShapeRelativeLayout_shape_solidSelectedColor;
    }

    @Override
    public int getStrokeColor() {
        return R.styleable.ShapeRelativeLayout_shape_strokeColor;
    }

    @Override
    public int getStrokePressedColor() {
        return R.styleable.ShapeRelativeLayout_shape_strokePressedColor;
    }

    @Override
    public int getStrokeDisabledColor() {
        return R.styleable.ShapeRelativeLayout_shape_strokeDisabledColor;
    }

    @Override
    public int getStrokeFocusedColor() {
        return R.styleable.ShapeRelativeLayout_shape_strokeFocusedColor;
    }

    @Override
    public int getStrokeSelectedColor() {
        return R.styleable.ShapeRelativeLayout_shape_strokeSelectedColor;
    }

    /**
     * Start, center and end colors are read together with gradientType, angle, centerX, centerY
     * and gradientRadius to describe one gradient.
     */
    @Override
    public int getStartColor() {
        return R.styleable.ShapeRelativeLayout_shape_startColor;
    }

    @Override
    public int getCenterColor() {
        return R.styleable.ShapeRelativeLayout_shape_centerColor;
    }

    @Override
    public int getEndColor() {
        return R.styleable.ShapeRelativeLayout_shape_endColor;
    }

    @Override
    public int getGradientType() {
        return R.styleable.ShapeRelativeLayout_shape_gradientType;
    }

    @Override
    public int getAngle() {
        return R.styleable.ShapeRelativeLayout_shape_angle;
    }

    /**
     * Shadow color, size and both offsets are independent attributes. A shadow can therefore be
     * shifted without changing its size.
     */
    @Override
    public int getShadowColor() {
        return R.styleable.ShapeRelativeLayout_shape_shadowColor;
    }

    @Override
    public int getShadowSize() {
        return R.styleable.ShapeRelativeLayout_shape_shadowSize;
    }

    @Override
    public int getShadowOffsetX() {
        return R.styleable.ShapeRelativeLayout_shape_shadowOffsetX;
    }

    @Override
    public int getShadowOffsetY() {
        return R.styleable.ShapeRelativeLayout_shape_shadowOffsetY;
    }

    @Override
    public int getStrokeWidth() {
        return R.styleable.ShapeRelativeLayout_shape_strokeWidth;
    }

    @Override
    public int getDashWidth() {
        return R.styleable.ShapeRelativeLayout_shape_dashWidth;
    }

    @Override
    public int getDashGap() {
        return R.styleable.ShapeRelativeLayout_shape_dashGap;
    }

    @Override
    public int getUseLevel() {
        return R.styleable.ShapeRelativeLayout_shape_useLevel;
    }

    @Override
    public int getCenterX() {
        return R.styleable.ShapeRelativeLayout_shape_centerX;
    }

    @Override
    public int getCenterY() {
        return R.styleable.ShapeRelativeLayout_shape_centerY;
    }

    @Override
    public int getRadius() {
        return R.styleable.ShapeRelativeLayout_shape_radius;
    }

    /**
     * Thickness and innerRadius have ratio twins. Both forms exist as distinct indexes, so each
     * must be mapped to its own ratio entry.
     */
    @Override
    public int getThickness() {
        return R.styleable.ShapeRelativeLayout_shape_thickness;
    }

    @Override
    public int getThicknessRatio() {
        return R.styleable.ShapeRelativeLayout_shape_thicknessRatio;
    }

    @Override
    public int getInnerRadius() {
        return R.styleable.ShapeRelativeLayout_shape_innerRadius;
    }

    @Override
    public int getInnerRadiusRatio() {
        return R.styleable.ShapeRelativeLayout_shape_innerRadiusRatio;
    }

    @Override
    public int getWidth() {
        return R.styleable.ShapeRelativeLayout_shape_width;
    }

    @Override
    public int getHeight() {
        return R.styleable.ShapeRelativeLayout_shape_height;
    }

    @Override
    public int getGradientRadius() {
        return R.styleable.ShapeRelativeLayout_shape_gradientRadius;
    }
}
