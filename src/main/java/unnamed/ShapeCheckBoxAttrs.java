/*
 * Maps each shape attribute of a ShapeCheckBox to its index in the ShapeCheckBox styleable array,
 * through the ShapeAttrs, ShapeStateAttrs and ShapeCommonAttrs interfaces. Every getter returns a
 * constant from R.styleable and reads no field, so the class holds no state and one instance can
 * serve any number of views.
 */
package unnamed;

import com.hjq.shape.R;

/**
 * Each method returns an index, not an attribute value; the caller reads the value from a
 * TypedArray obtained with the ShapeCheckBox styleable.
 */
public final class ShapeCheckBoxAttrs implements ShapeAttrs, ShapeStateAttrs, ShapeCommonAttrs {

    /**
     * Text gradient indices are split across the start, center and end text color getters, with
     * the direction held at getTextGradientOrientation.
     */
    @Override public int getTextCenterColor() { return R.styleable.ShapeCheckBox_shape_textCenterColor; }

    @Override public int getTextStartColor() { return R.styleable.ShapeCheckBox_shape_textStartColor; }

    /**
     * Ratio and absolute sizing come in pairs: thickness ratio with getThickness, and inner radius
     * ratio with getInnerRadius.
     */
    @Override public int getThicknessRatio() { return R.styleable.ShapeCheckBox_shape_thicknessRatio; }

    /**
     * The gradient center is given by two separate indices, getCenterX and getCenterY.
     */
    @Override public int getCenterY() { return R.styleable.ShapeCheckBox_shape_centerY; }

    /**
     * Text colors have one index for each of five states: selected, pressed, checked, focused and
     * disabled. The solid and stroke colors use the same five states.
     */
    @Override public int getTextSelectedColor() { return R.styleable.ShapeCheckBox_shape_textSelectedColor; }

    /**
     * A dashed stroke is given by two indices, the gap here and the dash length at getDashWidth.
     */
    @Override public int getDashGap() { return R.styleable.ShapeCheckBox_shape_dashGap; }

    @Override public int getTextPressedColor() { return R.styleable.ShapeCheckBox_shape_textPressedColor; }

    /**
     * Shadow settings span four indices: size, color, and separate X and Y offsets.
     */
    @Override public int getShadowSize() { return R.styleable.ShapeCheckBox_shape_shadowSize; }

    @Override public int getWidth() { return R.styleable.ShapeCheckBox_shape_width; }

    /**
     * Corners have one index for all of them at getRadius, plus one for each of the four corners.
     */
    @Override public int getTopLeftRadius() { return R.styleable.ShapeCheckBox_shape_topLeftRadius; }

    @Override public int getAngle() { return R.styleable.ShapeCheckBox_shape_angle; }

    @Override public int getSolidDisabledColor() { return R.styleable.ShapeCheckBox_shape_solidDisabledColor; }

    /**
     * Button drawables have an index for each of the same five states, plus the default at
     * getButtonDrawable.
     */
    @Override public int getButtonPressedDrawable() { return R.styleable.ShapeCheckBox_shape_buttonPressedDrawable; }

    @Override public int getTextEndColor() { return R.styleable.ShapeCheckBox_shape_textEndColor; }

    @Override public int getButtonDisabledDrawable() { return R.styleable.ShapeCheckBox_shape_buttonDisabledDrawable; }

    @Override public int getStrokeColor() { return R.styleable.ShapeCheckBox_shape_strokeColor; }

    @Override public int getShadowOffsetX() { return R.styleable.ShapeCheckBox_shape_shadowOffsetX; }

    @Override
    public int getGradientRadius() {
        return R.styleable.ShapeCheckBox_shape_gradientRadius;
    }

    @Override public int getStrokeWidth() { return R.styleable.ShapeCheckBox_shape_strokeWidth; }

    @Override public int getStrokePressedColor() { return R.styleable.ShapeCheckBox_shape_strokePressedColor; }

    @Override public int getSolidSelectedColor() { return R.styleable.ShapeCheckBox_shape_solidSelectedColor; }

    @Override public int getCenterX() { return R.styleable.ShapeCheckBox_shape_centerX; }

    @Override public int getGradientType() { return R.styleable.ShapeCheckBox_shape_gradientType; }

    @Override public int getHeight() { return R.styleable.ShapeCheckBox_shape_height; }

    @Override public int getSolidPressedColor() { return R.styleable.ShapeCheckBox_shape_solidPressedColor; }

    @Override public int getTextCheckedColor() { return R.styleable.ShapeCheckBox_shape_textCheckedColor; }

    @Override public int getStrokeSelectedColor() { return R.styleable.ShapeCheckBox_shape_strokeSelectedColor; }

    @Override public int getRadius() { return R.styleable.ShapeCheckBox_shape_radius; }

    /**
     * The gradient fill uses start, center and end colors, plus getAngle, getGradientType and
     * getGradientRadius.
     */
    @Override public int getStartColor() { return R.styleable.ShapeCheckBox_shape_startColor; }

    @Override public int getSolidCheckedColor() { return R.styleable.ShapeCheckBox_shape_solidCheckedColor; }

    @Override public int getBottomLeftRadius() { return R.styleable.ShapeCheckBox_shape_bottomLeftRadius; }

    /**
     * Base fill color index, kept apart from the five per-state solid indices.
     */
    @Override public int getSolidColor() { return R.styleable.ShapeCheckBox_shape_solidColor; }

    @Override public int getCenterColor() { return R.styleable.ShapeCheckBox_shape_centerColor; }

    @Override public int getButtonFocusedDrawable() { return R.styleable.ShapeCheckBox_shape_buttonFocusedDrawable; }

    @Override public int getStrokeCheckedColor() { return R.styleable.ShapeCheckBox_shape_strokeCheckedColor; }

    /**
     * This is the only constant whose name has no suffix after shape; it picks the overall shape
     * rather than one property.
     */
    @Override public int getShape() { return R.styleable.ShapeCheckBox_shape; }

    @Override public int getTextColor() { return R.styleable.ShapeCheckBox_shape_textColor; }

    @Override public int getSolidFocusedColor() { return R.styleable.ShapeCheckBox_shape_solidFocusedColor; }

    @Override public int getEndColor() { return R.styleable.ShapeCheckBox_shape_endColor; }

    @Override public int getDashWidth() { return R.styleable.ShapeCheckBox_shape_dashWidth; }

    @Override public int getButtonDrawable() { return R.styleable.ShapeCheckBox_shape_buttonDrawable; }

    @Override public int getThickness() { return R.styleable.ShapeCheckBox_shape_thickness; }

    @Override public int getUseLevel() { return R.styleable.ShapeCheckBox_shape_useLevel; }

    @Override public int getStrokeFocusedColor() { return R.styleable.ShapeCheckBox_shape_strokeFocusedColor; }

    @Override public int getTextFocusedColor() { return R.styleable.ShapeCheckBox_shape_textFocusedColor; }

    @Override public int getStrokeDisabledColor() { return R.styleable.ShapeCheckBox_shape_strokeDisabledColor; }

    @Override public int getButtonCheckedDrawable() { return R.styleable.ShapeCheckBox_shape_buttonCheckedDrawable; }

    @Override public int getShadowOffsetY() { return R.styleable.ShapeCheckBox_shape_shadowOffsetY; }

    @Override public int getInnerRadiusRatio() { return R.styleable.ShapeCheckBox_shape_innerRadiusRatio; }

    @Override public int getInnerRadius() { return R.styleable.ShapeCheckBox_shape_innerRadius; }

    @Override public int getTextDisabledColor() { return R.styleable.ShapeCheckBox_shape_textDisabledColor; }

    @Override public int getBottomRightRadius() { return R.styleable.ShapeCheckBox_shape_bottomRightRadius; }

    @Override public int getTopRightRadius() { return R.styleable.ShapeCheckBox_shape_topRightRadius; }

    @Override public int getTextGradientOrientation() { return R.styleable.ShapeCheckBox_shape_textGradientOrientation; }

    @Override public int getShadowColor() { return R.styleable.ShapeCheckBox_shape_shadowColor; }

    @Override public int getButtonSelectedDrawable() { return R.styleable.ShapeCheckBox_shape_buttonSelectedDrawable; }
}
