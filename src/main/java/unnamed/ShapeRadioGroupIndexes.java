/*
 * Implements ShapeAttrIndexes for the ShapeRadioGroup widget: each getter returns the
 * ShapeRadioGroup styleable index of one shape attribute, taken from the library's generated
 * R.styleable class. The class has no fields, so every call returns the same constant and one
 * instance can be shared. The indices are positions in an attribute array obtained with the
 * ShapeRadioGroup styleable, read through TypedArray getters by whoever holds this object.
 */
package unnamed;

import com.hjq.shape.R;

public final class ShapeRadioGroupIndexes implements ShapeAttrIndexes {

    @Override
    public int getThicknessRatioIndex() {
        // Thickness ratio has its own index, separate from plain thickness in getThicknessIndex.
        return R.styleable.ShapeRadioGroup_shape_thicknessRatio;
    }

    @Override
    public int getCenterYIndex() {
        return R.styleable.ShapeRadioGroup_shape_centerY;
    }

    @Override
    public int getDashGapIndex() {
        return R.styleable.ShapeRadioGroup_shape_dashGap;
    }

    @Override
    public int getShadowSizeIndex() {
        return R.styleable.ShapeRadioGroup_shape_shadowSize;
    }

    @Override
    public int getWidthIndex() {
        return R.styleable.ShapeRadioGroup_shape_width;
    }

    @Override
    public int getTopLeftRadiusIndex() {
        // Each corner radius has its own index alongside the shared radius from getRadiusIndex.
        return R.styleable.ShapeRadioGroup_shape_topLeftRadius;
    }

    @Override
    public int getAngleIndex() {
        return R.styleable.ShapeRadioGroup_shape_angle;
    }

    @Override
    public int getSolidDisabledColorIndex() {
        // Solid fill has a default colour plus pressed, selected, focused and disabled variants,
        // and each variant has a separate index.
        return R.styleable.ShapeRadioGroup_shape_solidDisabledColor;
    }

    @Override
    public int getStrokeColorIndex() {
        // Stroke colours follow the same per-state pattern as the solid fill, with width and dash
        // sizes as further separate attributes.
        return R.styleable.ShapeRadioGroup_shape_strokeColor;
    }

    @Override
    public int getShadowOffsetXIndex() {
        // Shadow offsets on x and y, shadow size and shadow colour are four independent
        // attributes.
        return R.styleable.ShapeRadioGroup_shape_shadowOffsetX;
    }

    @Override
    public int getGradientRadiusIndex() {
        // Gradient radius, type and centre position, together with the start, centre and end
        // colours, each have their own index.
        return R.styleable.ShapeRadioGroup_shape_gradientRadius;
    }

    @Override
    public int getStrokeWidthIndex() {
        return R.styleable.ShapeRadioGroup_shape_strokeWidth;
    }

    @Override
    public int getStrokePressedColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_strokePressedColor;
    }

    @Override
    public int getSolidSelectedColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_solidSelectedColor;
    }

    @Override
    public int getCenterXIndex() {
        return R.styleable.ShapeRadioGroup_shape_centerX;
    }

    @Override
    public int getGradientTypeIndex() {
        return R.styleable.ShapeRadioGroup_shape_gradientType;
    }

    @Override
    public int getHeightIndex() {
        return R.styleable.ShapeRadioGroup_shape_height;
    }

    @Override
    public int getSolidPressedColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_solidPressedColor;
    }

    @Override
    public int getStrokeSelectedColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_strokeSelectedColor;
    }

    @Override
    public int getRadiusIndex() {
        return R.styleable.ShapeRadioGroup_shape_radius;
    }

    @Override
    public int getStartColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_startColor;
    }

    @Override
    public int getBottomLeftRadiusIndex() {
        return R.styleable.ShapeRadioGroup_shape_bottomLeftRadius;
    }

    @Override
    public int getSolidColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_solidColor;
    }

    @Override
    public int getCenterColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_centerColor;
    }

    @Override
    public int getShapeIndex() {
        // This index is the shape kind itself, so its constant lacks the extra suffix the other
        // attribute names carry.
        return R.styleable.ShapeRadioGroup_shape;
    }

    @Override
    public int getSolidFocusedColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_solidFocusedColor;
    }

    @Override
    public int getEndColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_endColor;
    }

    @Override
    public int getDashWidthIndex() {
        return R.styleable.ShapeRadioGroup_shape_dashWidth;
    }

    @Override
    public int getThicknessIndex() {
        return R.styleable.ShapeRadioGroup_shape_thickness;
    }

    @Override
    public int getUseLevelIndex() {
        return R.styleable.ShapeRadioGroup_shape_useLevel;
    }

    @Override
    public int getStrokeFocusedColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_strokeFocusedColor;
    }

    @Override
    public int getStrokeDisabledColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_strokeDisabledColor;
    }

    @Override
    public int getShadowOffsetYIndex() {
        return R.styleable.ShapeRadioGroup_shape_shadowOffsetY;
    }

    @Override
    public int getInnerRadiusRatioIndex() {
        // Inner radius ratio is separate from the absolute inner radius in getInnerRadiusIndex.
        return R.styleable.ShapeRadioGroup_shape_innerRadiusRatio;
    }

    @Override
    public int getInnerRadiusIndex() {
        return R.styleable.ShapeRadioGroup_shape_innerRadius;
    }

    @Override
    public int getBottomRightRadiusIndex() {
        return R.styleable.ShapeRadioGroup_shape_bottomRightRadius;
    }

    @Override
    public int getTopRightRadiusIndex() {
        return R.styleable.ShapeRadioGroup_shape_topRightRadius;
    }

    @Override
    public int getShadowColorIndex() {
        return R.styleable.ShapeRadioGroup_shape_shadowColor;
    }
}
