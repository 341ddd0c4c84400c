/*
 * Supplies ShapeButton attribute indices from the com.hjq.shape resources through the ShapeAttrs
 * and ShapeStateAttrs interfaces, so code written against those interfaces can read a button's XML
 * attributes without naming ShapeButton. Each method returns a fixed R.styleable constant: the
 * position of one attribute inside the ShapeButton styleable array. In Android such an index is
 * read from a TypedArray obtained with obtainStyledAttributes for that same styleable; used
 * against another view's array, it points at a different attribute. The class holds no state, so
 * one instance can be shared.
 */
package unnamed;

import com.hjq.shape.R;

public final class ShapeButtonAttrs implements ShapeAttrs, ShapeStateAttrs {

    @Override
    public int getShapeTypeStyleable() {
        // Returns a position within the styleable array, not an attribute ID or the attribute's
        // value.
        return R.styleable.ShapeButton_shape;
    }

    @Override
    public int getShapeWidthStyleable() {
        return R.styleable.ShapeButton_shape_width;
    }

    @Override
    public int getShapeHeightStyleable(){
        return R.styleable.ShapeButton_shape_height;
    }

    @Override
    public int getRadiusStyleable() {
        // The single radius and the four per-corner radii are separate entries. This class only
        // reports where each is stored and applies no precedence between them.
        return R.styleable.ShapeButton_shape_radius;
    }

    @Override
    public int getTopLeftRadiusStyleable() {
        return R.styleable.ShapeButton_shape_topLeftRadius;
    }

    @Override
    public int getTopRightRadiusStyleable() {
        return R.styleable.ShapeButton_shape_topRightRadius;
    }

    @Override
    public int getBottomRightRadiusStyleable() {
        return R.styleable.ShapeButton_shape_bottomRightRadius;
    }

    @Override
    public int getBottomLeftRadiusStyleable() {
        return R.styleable.ShapeButton_shape_bottomLeftRadius;
    }

    @Override
    public int getStrokeColorStyleable() {
        // Stroke color has one default index plus separate focused, pressed, selected and disabled
        // variants.
        return R.styleable.ShapeButton_shape_strokeColor;
    }

    @Override
    public int getStrokeFocusedColorStyleable() {
        return R.styleable.ShapeButton_shape_strokeFocusedColor;
    }

    @Override
    public int getStrokePressedColorStyleable() {
        return R.styleable.ShapeButton_shape_strokePressedColor;
    }

    @Override
    public int getSolidSelectedColorStyleable() {
        // The selected solid color sits among the stroke entries; the order of methods here has no
        // effect on lookup.
        return R.styleable.ShapeButton_shape_solidSelectedColor;
    }

    @Override
    public int getStrokeSelectedColorStyleable() {
        return R.styleable.ShapeButton_shape_strokeSelectedColor;
    }

    @Override
    public int getStrokeDisabledColorStyleable() {
        return R.styleable.ShapeButton_shape_strokeDisabledColor;
    }

    @Override
    public int getStrokeWidthStyleable() {
        return R.styleable.ShapeButton_shape_strokeWidth;
    }

    @Override
    public int getDashWidthStyleable() {
        // Dash width and dash gap are independent indices; nothing here pairs or checks them.
        return R.styleable.ShapeButton_shape_dashWidth;
    }

    @Override
    public int getDashGapStyleable() {
        return R.styleable.ShapeButton_shape_dashGap;
    }

    @Override
    public int getShadowOffsetXStyleable() {
        // The shadow group spans four indices: X offset, Y offset, color and size.
        return R.styleable.ShapeButton_shape_shadowOffsetX;
    }

    @Override
    public int getShadowOffsetYStyleable() {
        return R.styleable.ShapeButton_shape_shadowOffsetY;
    }

    @Override
    public int getShadowColorStyleable() {
        return R.styleable.ShapeButton_shape_shadowColor;
    }

    @Override
    public int getShadowSizeStyleable() {
        return R.styleable.ShapeButton_shape_shadowSize;
    }

    @Override
    public int getCenterYStyleable() {
        // The gradient group covers center X and Y, start, center and end colors, angle, type and
        // radius.
        return R.styleable.ShapeButton_shape_centerY;
    }

    @Override
    public int getCenterXStyleable() {
        return R.styleable.ShapeButton_shape_centerX;
    }

    @Override
    public int getStartColorStyleable() {
        return R.styleable.ShapeButton_shape_startColor;
    }

    @Override
    public int getCenterColorStyleable() {
        return R.styleable.ShapeButton_shape_centerColor;
    }

    @Override
    public int getEndColorStyleable() {
        return R.styleable.ShapeButton_shape_endColor;
    }

    @Override
    public int getAngleStyleable() {
        return R.styleable.ShapeButton_shape_angle;
    }

    @Override
    public int getGradientTypeStyleable() {
        return R.styleable.ShapeButton_shape_gradientType;
    }

    @Override
    public int getGradientRadiusStyleable() {
        return R.styleable.ShapeButton_shape_gradientRadius;
    }

    @Override
    public int getThicknessStyleable() {
        // Thickness, inner radius, their ratio forms and useLevel share their names with the ring
        // properties of Android's XML shape drawables.
        return R.styleable.ShapeButton_shape_thickness;
    }

    @Override
    public int getThicknessRatioStyleable() {
        return R.styleable.ShapeButton_shape_thicknessRatio;
    }

    @Override
    public int getInnerRadiusStyleable() {
        return R.styleable.ShapeButton_shape_innerRadius;
    }

    @Override
    public int getInnerRadiusRatioStyleable() {
        return R.styleable.ShapeButton_shape_innerRadiusRatio;
    }

    @Override
    public int getUseLevelStyleable() {
        return R.styleable.ShapeButton_shape_useLevel;
    }

    @Override
    public int getSolidColorStyleable() {
        // The solid fill has a default index plus focused, pressed, selected and disabled state
        // variants.
        return R.styleable.ShapeButton_shape_solidColor;
    }

    @Override
    public int getTextFocusedColorStyleable() {
        // Text state colors are interleaved with the solid ones, each with its own index.
        return R.styleable.ShapeButton_shape_textFocusedColor;
    }

    @Override
    public int getSolidPressedColorStyleable() {
        return R.styleable.ShapeButton_shape_solidPressedColor;
    }

    @Override
    public int getSolidDisabledColorStyleable() {
        return R.styleable.ShapeButton_shape_solidDisabledColor;
    }

    @Override
    public int getTextSelectedColorStyleable() {
        return R.styleable.ShapeButton_shape_textSelectedColor;
    }

    @Override
    public int getTextPressedColorStyleable() {
        return R.styleable.ShapeButton_shape_textPressedColor;
    }

    @Override
    public int getSolidFocusedColorStyleable() {
        return R.styleable.ShapeButton_shape_solidFocusedColor;
    }

    @Override
    public int getTextDisabledColorStyleable() {
        return R.styleable.ShapeButton_shape_textDisabledColor;
    }

    @Override
    public int getTextColorStyleable() {
        return R.styleable.ShapeButton_shape_textColor;
    }

    @Override
    public int getTextStartColorStyleable() {
        // The text gradient uses start, center and end colors plus the orientation below.
        return R.styleable.ShapeButton_shape_textStartColor;
    }

    @Override
    public int getTextCenterColorStyleable() {
        return R.styleable.ShapeButton_shape_textCenterColor;
    }

    @Override
    public int getTextEndColorStyleable() {
        return R.styleable.ShapeButton_shape_textEndColor;
    }

    @Override
    public int getTextGradientOrientationStyleable() {
        // Closes the set; every method returns a constant, so no call can fail or vary at runtime.
        return R.styleable.ShapeButton_shape_textGradientOrientation;
    }
}
