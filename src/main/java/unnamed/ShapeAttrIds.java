/*
 * Maps each accessor of ShapeAttrIndexes and ShapeAttrSourceExtra to one generated R.styleable
 * constant of the ShapeTextView styleable. The class holds no state and every method returns a
 * fixed value, so any instance gives the same answers.
 */
package unnamed;

import com.hjq.shape.R;

/**
 * The values are positions within the R.styleable.ShapeTextView array, as passed to TypedArray
 * getters, not attribute resource IDs, so they are only meaningful against an array obtained for
 * that styleable.
 */
public final class ShapeAttrIds implements ShapeAttrIndexes, ShapeAttrSourceExtra {

    public ShapeAttrIds() {
    }

    /**
     * textStartColor, textCenterColor and textEndColor form a three-color set that mirrors
     * startColor, centerColor and endColor further down.
     */
    @Override
    public int textCenterColorAttr() {
        return R.styleable.ShapeTextView_shape_textCenterColor;
    }

    @Override
    public int textStartColorAttr() {
        return R.styleable.ShapeTextView_shape_textStartColor;
    }

    /**
     * thicknessRatio and innerRadiusRatio sit beside the absolute thickness and innerRadius
     * attributes, and each of the four has its own index.
     */
    @Override
    public int thicknessRatioAttr() {
        return R.styleable.ShapeTextView_shape_thicknessRatio;
    }

    /**
     * centerX and centerY go with gradientRadius and gradientType further down as the gradient
     * geometry attributes.
     */
    @Override
    public int centerYAttr() {
        return R.styleable.ShapeTextView_shape_centerY;
    }

    @Override
    public int textSelectedColorAttr() {
        return R.styleable.ShapeTextView_shape_textSelectedColor;
    }

    /**
     * dashGap pairs with dashWidth and with the stroke width and color attributes.
     */
    @Override
    public int dashGapAttr() {
        return R.styleable.ShapeTextView_shape_dashGap;
    }

    @Override
    public int textPressedColorAttr() {
        return R.styleable.ShapeTextView_shape_textPressedColor;
    }

    /**
     * Shadow size, color and the X and Y offsets each map to a separate index.
     */
    @Override
    public int shadowSizeAttr() {
        return R.styleable.ShapeTextView_shape_shadowSize;
    }

    @Override
    public int widthAttr() {
        return R.styleable.ShapeTextView_shape_width;
    }

    /**
     * Each of the four per-corner radii has its own index, separate from the single radius
     * attribute.
     */
    @Override
    public int topLeftRadiusAttr() {
        return R.styleable.ShapeTextView_shape_topLeftRadius;
    }

    @Override
    public int angleAttr() {
        return R.styleable.ShapeTextView_shape_angle;
    }

    /**
     * Solid, stroke and text colors each have disabled, pressed, selected and focused variants,
     * and every variant has its own accessor and index.
     */
    @Override
    public int solidDisabledColorAttr() {
        return R.styleable.ShapeTextView_shape_solidDisabledColor;
    }

    @Override
    public int textEndColorAttr() {
        return R.styleable.ShapeTextView_shape_textEndColor;
    }

    @Override
    public int strokeColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeColor;
    }

    @Override
    public int shadowOffsetXAttr() {
        return R.styleable.ShapeTextView_shape_shadowOffsetX;
    }

    @Override
    public int gradientRadiusAttr() {
        return R.styleable.ShapeTextView_shape_gradientRadius;
    }

    @Override
    public int strokeWidthAttr() {
        return R.styleable.ShapeTextView_shape_strokeWidth;
    }

    @Override
    public int strokePressedColorAttr() {
        return R.styleable.ShapeTextView_shape_strokePressedColor;
    }

    @Override
    public int solidSelectedColorAttr() {
        return R.styleable.ShapeTextView_shape_solidSelectedColor;
    }

    @Override
    public int centerXAttr() {
        return R.styleable.ShapeTextView_shape_centerX;
    }

    @Override
    public int gradientTypeAttr() {
        return R.styleable.ShapeTextView_shape_gradientType;
    }

    @Override
    public int heightAttr() {
        return R.styleable.ShapeTextView_shape_height;
    }

    @Override
    public int solidPressedColorAttr() {
        return R.styleable.ShapeTextView_shape_solidPressedColor;
    }

    @Override
    public int strokeSelectedColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeSelectedColor;
    }

    @Override
    public int radiusAttr() {
        return R.styleable.ShapeTextView_shape_radius;
    }

    @Override
    public int startColorAttr() {
        return R.styleable.ShapeTextView_shape_startColor;
    }

    @Override
    public int bottomLeftRadiusAttr() {
        return R.styleable.ShapeTextView_shape_bottomLeftRadius;
    }

    @Override
    public int solidColorAttr() {
        return R.styleable.ShapeTextView_shape_solidColor;
    }

    @Override
    public int centerColorAttr() {
        return R.styleable.ShapeTextView_shape_centerColor;
    }

    /**
     * The bare shape attribute is the only constant here without the shape_ prefix after the
     * styleable name.
     */
    @Override
    public int shapeAttr() {
        return R.styleable.ShapeTextView_shape;
    }

    @Override
    public int textColorAttr() {
        return R.styleable.ShapeTextView_shape_textColor;
    }

    @Override
    public int solidFocusedColorAttr() {
        return R.styleable.ShapeTextView_shape_solidFocusedColor;
    }

    @Override
    public int endColorAttr() {
        return R.styleable.ShapeTextView_shape_endColor;
    }

    @Override
    public int dashWidthAttr() {
        return R.styleable.ShapeTextView_shape_dashWidth;
    }

    @Override
    public int thicknessAttr() {
        return R.styleable.ShapeTextView_shape_thickness;
    }

    @Override
    public int useLevelAttr() {
        return R.styleable.ShapeTextView_shape_useLevel;
    }

    @Override
    public int strokeFocusedColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeFocusedColor;
    }

    @Override
    public int textFocusedColorAttr() {
        return R.styleable.ShapeTextView_shape_textFocusedColor;
    }

    @Override
    public int strokeDisabledColorAttr() {
        return R.styleable.ShapeTextView_shape_strokeDisabledColor;
    }

    @Override
    public int shadowOffsetYAttr() {
        return R.styleable.ShapeTextView_shape_shadowOffsetY;
    }

    @Override
    public int innerRadiusRatioAttr() {
        return R.styleable.ShapeTextView_shape_innerRadiusRatio;
    }

    @Override
    public int innerRadiusAttr() {
        return R.styleable.ShapeTextView_shape_innerRadius;
    }

    @Override
    public int textDisabledColorAttr() {
        return R.styleable.ShapeTextView_shape_textDisabledColor;
    }

    @Override
    public int bottomRightRadiusAttr() {
        return R.styleable.ShapeTextView_shape_bottomRightRadius;
    }

    @Override
    public int topRightRadiusAttr() {
        return R.styleable.ShapeTextView_shape_topRightRadius;
    }

    /**
     * textGradientOrientation is the only text attribute here that is not a color.
     */
    @Override
    public int textGradientOrientationAttr() {
        return R.styleable.ShapeTextView_shape_textGradientOrientation;
    }

    /**
     * Any accessor added to either interface needs an override here, because this class is final
     * and not abstract.
     */
    @Override
    public int shadowColorAttr() {
        return R.styleable.ShapeTextView_shape_shadowColor;
    }
}
