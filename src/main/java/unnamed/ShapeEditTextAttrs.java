/*
 * Maps each shape attribute read for this edit-text view to its index in the generated
 * ShapeEditText styleable array, so the same attribute names from ShapeAttrIndexes and
 * ShapeAttrSourceExtra resolve to this view's own indexes. Every getter returns a fixed constant
 * and keeps no state. The values are positions inside that one array, so they are only meaningful
 * for a TypedArray obtained with R.styleable.ShapeEditText; using them with another view's
 * attribute array would read unrelated entries.
 */
package unnamed;

import com.hjq.shape.R;

public final class ShapeEditTextAttrs implements ShapeAttrIndexes, ShapeAttrSourceExtra {
    @Override
    public int getAngle() {
        // Gradient direction, one of the gradient settings with the centre, start, end and radius
        // entries below.
        return R.styleable.ShapeEditText_shape_angle;
    }

    @Override
    public int getBottomLeftRadius() {
        // The four per-corner radii sit next to the single radius index further down, so a caller
        // can read either form.
        return R.styleable.ShapeEditText_shape_bottomLeftRadius;
    }

    @Override
    public int getBottomRightRadius() {
        return R.styleable.ShapeEditText_shape_bottomRightRadius;
    }

    @Override
    public int getCenterColor() {
        return R.styleable.ShapeEditText_shape_centerColor;
    }

    @Override
    public int getCenterX() {
        return R.styleable.ShapeEditText_shape_centerX;
    }

    @Override
    public int getCenterY() {
        return R.styleable.ShapeEditText_shape_centerY;
    }

    @Override
    public int getDashGap() {
        return R.styleable.ShapeEditText_shape_dashGap;
    }

    @Override
    public int getDashWidth() {
        return R.styleable.ShapeEditText_shape_dashWidth;
    }

    @Override
    public int getEndColor() {
        return R.styleable.ShapeEditText_shape_endColor;
    }

    @Override
    public int getGradientRadius() {
        return R.styleable.ShapeEditText_shape_gradientRadius;
    }

    @Override
    public int getGradientType() {
        return R.styleable.ShapeEditText_shape_gradientType;
    }

    /**
     * The explicit shape size uses this index and getWidth at the end.
     */
    @Override
    public int getHeight() {
        return R.styleable.ShapeEditText_shape_height;
    }

    /**
     * Ring geometry: the inner radius and thickness each come as an absolute size and as a ratio.
     */
    @Override
    public int getInnerRadius() {
        return R.styleable.ShapeEditText_shape_innerRadius;
    }

    @Override
    public int getInnerRadiusRatio() {
        return R.styleable.ShapeEditText_shape_innerRadiusRatio;
    }

    @Override
    public int getRadius() {
        return R.styleable.ShapeEditText_shape_radius;
    }

    /**
     * Shadow colour, offsets and size are four separate entries.
     */
    @Override
    public int getShadowColor() {
        return R.styleable.ShapeEditText_shape_shadowColor;
    }

    @Override
    public int getShadowOffsetX() {
        return R.styleable.ShapeEditText_shape_shadowOffsetX;
    }

    @Override
    public int getShadowOffsetY() {
        return R.styleable.ShapeEditText_shape_shadowOffsetY;
    }

    @Override
    public int getShadowSize() {
        return R.styleable.ShapeEditText_shape_shadowSize;
    }

    /**
     * The shape kind itself; this constant has no shape_ prefix, unlike the others.
     */
    @Override
    public int getShape() {
        return R.styleable.ShapeEditText_shape;
    }

    /**
     * Fill colour, followed by separate entries for the disabled, focused, pressed and selected
     * states.
     */
    @Override
    public int getSolidColor() {
        return R.styleable.ShapeEditText_shape_solidColor;
    }

    @Override
    public int getSolidDisabledColor() {
        return R.styleable.ShapeEditText_shape_solidDisabledColor;
    }

    @Override
    public int getSolidFocusedColor() {
        return R.styleable.ShapeEditText_shape_solidFocusedColor;
    }

    @Override
    public int getSolidPressedColor() {
        return R.styleable.ShapeEditText_shape_solidPressedColor;
    }

    @Override
    public int getSolidSelectedColor() {
        return R.styleable.ShapeEditText_shape_solidSelectedColor;
    }

    @Override
    public int getStartColor() {
        return R.styleable.ShapeEditText_shape_startColor;
    }

    /**
     * Border colour with the same four state variants, plus a stroke width and dash width and gap.
     */
    @Override
    public int getStrokeColor() {
        return R.styleable.ShapeEditText_shape_strokeColor;
    }

    @Override
    public int getStrokeDisabledColor() {
        return R.styleable.ShapeEditText_shape_strokeDisabledColor;
    }

    @Override
    public int getStrokeFocusedColor() {
        return R.styleable.ShapeEditText_shape_strokeFocusedColor;
    }

    @Override
    public int getStrokePressedColor() {
        return R.styleable.ShapeEditText_shape_strokePressedColor;
    }

    @Override
    public int getStrokeSelectedColor() {
        return R.styleable.ShapeEditText_shape_strokeSelectedColor;
    }

    @Override
    public int getStrokeWidth() {
        return R.styleable.ShapeEditText_shape_strokeWidth;
    }

    /**
     * Text gradient centre colour; with the start, end and orientation entries it describes
     * colouring of the text itself.
     */
    @Override
    public int getTextCenterColor() {
        return R.styleable.ShapeEditText_shape_textCenterColor;
    }

    /**
     * Plain text colour, with the same four state variants as fill and border.
     */
    @Override
    public int getTextColor() {
        return R.styleable.ShapeEditText_shape_textColor;
    }

    @Override
    public int getTextDisabledColor() {
        return R.styleable.ShapeEditText_shape_textDisabledColor;
    }

    @Override
    public int getTextEndColor() {
        return R.styleable.ShapeEditText_shape_textEndColor;
    }

    @Override
    public int getTextFocusedColor() {
        return R.styleable.ShapeEditText_shape_textFocusedColor;
    }

    @Override
    public int getTextGradientOrientation() {
        return R.styleable.ShapeEditText_shape_textGradientOrientation;
    }

    @Override
    public int getTextPressedColor() {
        return R.styleable.ShapeEditText_shape_textPressedColor;
    }

    @Override
    public int getTextSelectedColor() {
        return R.styleable.ShapeEditText_shape_textSelectedColor;
    }

    @Override
    public int getTextStartColor() {
        return R.styleable.ShapeEditText_shape_textStartColor;
    }

    @Override
    public int getThickness() {
        return R.styleable.ShapeEditText_shape_thickness;
    }

    @Override
    public int getThicknessRatio() {
        return R.styleable.ShapeEditText_shape_thicknessRatio;
    }

    @Override
    public int getTopLeftRadius() {
        return R.styleable.ShapeEditText_shape_topLeftRadius;
    }

    @Override
    public int getTopRightRadius() {
        return R.styleable.ShapeEditText_shape_topRightRadius;
    }

    @Override
    public int getUseLevel() {
        // Level flag entry, read from the same ShapeEditText array as all the others.
        return R.styleable.ShapeEditText_shape_useLevel;
    }

    @Override
    public int getWidth() {
        return R.styleable.ShapeEditText_shape_width;
    }
}
