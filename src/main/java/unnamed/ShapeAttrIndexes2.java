/*
 * Maps each index that ShapeAttrIndexes asks for to the matching generated R.styleable constant of
 * the ShapeFrameLayout attribute set, with no state and no logic beyond the lookup. Each returned
 * value is a position within the R.styleable.ShapeFrameLayout array. It is meaningful only for a
 * TypedArray obtained with that same array, and reading it from an array built for another view
 * yields a different attribute or none.
 */
package unnamed;

import com.hjq.shape.R;

/**
 * Holds no fields, so one instance can serve every read. The values come from the generated R
 * class of the shape library and can change between builds, so they must be taken from these
 * methods rather than copied as numbers.
 */
public final class ShapeAttrIndexes2 implements ShapeAttrIndexes{
    @Override
    public int getThicknessRatioIndex() {
        return R.styleable.ShapeFrameLayout_shape_thicknessRatio;
    }

    @Override
    public int getCenterYIndex() {
        return R.styleable.ShapeFrameLayout_shape_centerY;
    }

    @Override
    public int getDashGapIndex() {
        return R.styleable.ShapeFrameLayout_shape_dashGap;
    }

    @Override
    public int getShadowSizeIndex() {
        return R.styleable.ShapeFrameLayout_shape_shadowSize;
    }

    @Override
    public int getWidthIndex() {
        return R.styleable.ShapeFrameLayout_shape_width;
    }

    @Override
    public int getTopLeftRadiusIndex() {
        return R.styleable.ShapeFrameLayout_shape_topLeftRadius;
    }

    @Override
    public int getAngleIndex() {
        return R.styleable.ShapeFrameLayout_shape_angle;
    }

    @Override
    public int getSolidDisabledColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_solidDisabledColor;
    }

    @Override
    public int getStrokeColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_strokeColor;
    }

    @Override
    public int getShadowOffsetXIndex() {
        return R.styleable.ShapeFrameLayout_shape_shadowOffsetX;
    }

    @Override
    public int getGradientRadiusIndex() {
        return R.styleable.ShapeFrameLayout_shape_gradientRadius;
    }

    @Override
    public int getStrokeWidthIndex() {
        return R.styleable.ShapeFrameLayout_shape_strokeWidth;
    }

    @Override
    public int getStrokePressedColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_strokePressedColor;
    }

    @Override
    public int getSolidSelectedColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_solidSelectedColor;
    }

    @Override
    public int getCenterXIndex() {
        return R.styleable.ShapeFrameLayout_shape_centerX;
    }

    @Override
    public int getGradientTypeIndex() {
        return R.styleable.ShapeFrameLayout_shape_gradientType;
    }

    @Override
    public int getHeightIndex() {
        return R.styleable.ShapeFrameLayout_shape_height;
    }

    @Override
    public int getSolidPressedColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_solidPressedColor;
    }

    @Override
    public int getStrokeSelectedColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_strokeSelectedColor;
    }

    /**
     * The single radius attribute has its own index, apart from the four per-corner radius indices
     * returned elsewhere in this class.
     */
    @Override
    public int getRadiusIndex() {
        return R.styleable.ShapeFrameLayout_shape_radius;
    }

    @Override
    public int getStartColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_startColor;
    }

    @Override
    public int getBottomLeftRadiusIndex() {
        return R.styleable.ShapeFrameLayout_shape_bottomLeftRadius;
    }

    @Override
    public int getSolidColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_solidColor;
    }

    @Override
    public int getCenterColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_centerColor;
    }

    /**
     * This attribute is named plain shape, without the shape_ suffix the others carry, so its
     * constant is ShapeFrameLayout_shape.
     */
    @Override
    public int getShapeIndex() {
        return R.styleable.ShapeFrameLayout_shape;
    }

    @Override
    public int getSolidFocusedColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_solidFocusedColor;
    }

    @Override
    public int getEndColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_endColor;
    }

    @Override
    public int getDashWidthIndex() {
        return R.styleable.ShapeFrameLayout_shape_dashWidth;
    }

    @Override
    public int getThicknessIndex() {
        return R.styleable.ShapeFrameLayout_shape_thickness;
    }

    @Override
    public int getUseLevelIndex() {
        return R.styleable.ShapeFrameLayout_shape_useLevel;
    }

    @Override
    public int getStrokeFocusedColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_strokeFocusedColor;
    }

    @Override
    public int getStrokeDisabledColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_strokeDisabledColor;
    }

    @Override
    public int getShadowOffsetYIndex() {
        return R.styleable.ShapeFrameLayout_shape_shadowOffsetY;
    }

    @Override
    public int getInnerRadiusRatioIndex() {
        return R.styleable.ShapeFrameLayout_shape_innerRadiusRatio;
    }

    @Override
    public int getInnerRadiusIndex() {
        return R.styleable.ShapeFrameLayout_shape_innerRadius;
    }

    @Override
    public int getBottomRightRadiusIndex() {
        return R.styleable.ShapeFrameLayout_shape_bottomRightRadius;
    }

    @Override
    public int getTopRightRadiusIndex() {
        return R.styleable.ShapeFrameLayout_shape_topRightRadius;
    }

    @Override
    public int getShadowColorIndex() {
        return R.styleable.ShapeFrameLayout_shape_shadowColor;
    }
}
