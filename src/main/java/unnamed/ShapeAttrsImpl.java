/*
 * Supplies ShapeAttrIndexes with the library's ShapeView styleable indexes, one for each shape
 * attribute. Code that reads a TypedArray obtained for that styleable can then look each value up
 * through the interface instead of through the R class. Every method returns a fixed constant, and
 * the class holds no state.
 */
package unnamed;

import com.hjq.shape.R;

/**
 * Each method returns a position within the ShapeView attribute array, not a resource id or the
 * attribute's value; pass it to the TypedArray getters.
 */
public final class ShapeAttrsImpl implements ShapeAttrIndexes {
   @Override
   public int centerXAttr() {
      // All indexes here come from the same ShapeView styleable, so they all refer to positions in
      // one TypedArray.
      return R.styleable.ShapeView_shape_centerX;
   }

   @Override
   public int centerYAttr() {
      return R.styleable.ShapeView_shape_centerY;
   }

   @Override
   public int dashGapAttr() {
      return R.styleable.ShapeView_shape_dashGap;
   }

   @Override
   public int shadowSizeAttr() {
      return R.styleable.ShapeView_shape_shadowSize;
   }

   @Override
   public int widthAttr() {
      return R.styleable.ShapeView_shape_width;
   }

   /**
    * This is one of four per-corner radius indexes, separate from the single index returned by
    * radiusAttr.
    */
   @Override
   public int topLeftRadiusAttr() {
      return R.styleable.ShapeView_shape_topLeftRadius;
   }

   @Override
   public int angleAttr() {
      return R.styleable.ShapeView_shape_angle;
   }

   /**
    * State colors use separate indexes: solid has disabled, pressed, selected and focused
    * variants, and stroke has the same four.
    */
   @Override
   public int solidDisabledColorAttr() {
      return R.styleable.ShapeView_shape_solidDisabledColor;
   }

   @Override
   public int strokeColorAttr() {
      return R.styleable.ShapeView_shape_strokeColor;
   }

   @Override
   public int shadowOffsetXAttr() {
      return R.styleable.ShapeView_shape_shadowOffsetX;
   }

   @Override
   public int gradientRadiusAttr() {
      return R.styleable.ShapeView_shape_gradientRadius;
   }

   @Override
   public int strokeWidthAttr() {
      return R.styleable.ShapeView_shape_strokeWidth;
   }

   @Override
   public int strokePressedColorAttr() {
      return R.styleable.ShapeView_shape_strokePressedColor;
   }

   @Override
   public int solidSelectedColorAttr() {
      return R.styleable.ShapeView_shape_solidSelectedColor;
   }

   @Override
   public int gradientTypeAttr() {
      return R.styleable.ShapeView_shape_gradientType;
   }

   @Override
   public int heightAttr() {
      return R.styleable.ShapeView_shape_height;
   }

   @Override
   public int solidPressedColorAttr() {
      return R.styleable.ShapeView_shape_solidPressedColor;
   }

   @Override
   public int strokeSelectedColorAttr() {
      return R.styleable.ShapeView_shape_strokeSelectedColor;
   }

   @Override
   public int radiusAttr() {
      return R.styleable.ShapeView_shape_radius;
   }

   @Override
   public int startColorAttr() {
      return R.styleable.ShapeView_shape_startColor;
   }

   @Override
   public int bottomLeftRadiusAttr() {
      return R.styleable.ShapeView_shape_bottomLeftRadius;
   }

   @Override
   public int solidColorAttr() {
      return R.styleable.ShapeView_shape_solidColor;
   }

   @Override
   public int centerColorAttr() {
      return R.styleable.ShapeView_shape_centerColor;
   }

   @Override
   public int shapeAttr() {
      // Returns the index of the attribute named shape itself, the only one here without the
      // shape_ prefix.
      return R.styleable.ShapeView_shape;
   }

   @Override
   public int solidFocusedColorAttr() {
      return R.styleable.ShapeView_shape_solidFocusedColor;
   }

   @Override
   public int endColorAttr() {
      return R.styleable.ShapeView_shape_endColor;
   }

   @Override
   public int dashWidthAttr() {
      return R.styleable.ShapeView_shape_dashWidth;
   }

   @Override
   public int thicknessAttr() {
      return R.styleable.ShapeView_shape_thickness;
   }

   @Override
   public int useLevelAttr() {
      return R.styleable.ShapeView_shape_useLevel;
   }

   @Override
   public int strokeFocusedColorAttr() {
      return R.styleable.ShapeView_shape_strokeFocusedColor;
   }

   @Override
   public int strokeDisabledColorAttr() {
      return R.styleable.ShapeView_shape_strokeDisabledColor;
   }

   @Override
   public int shadowOffsetYAttr() {
      return R.styleable.ShapeView_shape_shadowOffsetY;
   }

   /**
    * innerRadius and thickness each have two indexes, a plain one and a Ratio one.
    */
   @Override
   public int innerRadiusRatioAttr() {
      return R.styleable.ShapeView_shape_innerRadiusRatio;
   }

   @Override
   public int thicknessRatioAttr() {
      return R.styleable.ShapeView_shape_thicknessRatio;
   }

   @Override
   public int innerRadiusAttr() {
      return R.styleable.ShapeView_shape_innerRadius;
   }

   @Override
   public int bottomRightRadiusAttr() {
      return R.styleable.ShapeView_shape_bottomRightRadius;
   }

   @Override
   public int topRightRadiusAttr() {
      return R.styleable.ShapeView_shape_topRightRadius;
   }

   @Override
   public int shadowColorAttr() {
      return R.styleable.ShapeView_shape_shadowColor;
   }
}
