package com.hjq.shape.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.R;

/**
 * Stand-in for ShapeView's ShapeConstraintLayout (com.hjq, JitPack only): a ConstraintLayout whose
 * background is the shape its shape_* attributes describe (solid or start/end gradient colour,
 * pressed colour, corner radii, stroke), built as a GradientDrawable.
 */
public class ShapeConstraintLayout extends ConstraintLayout {
    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only the shape type, solid and pressed or start and end gradient colours, corner radii
     * and stroke width and colour; the library's other attributes, such as shadow, dashed stroke
     * and gradient direction, have no effect here.
     */
    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeView, defStyle, 0);
        try {
            if (a.getIndexCount() == 0) return;
            GradientDrawable d = new GradientDrawable();
            d.setShape(a.getInt(R.styleable.ShapeView_shape, GradientDrawable.RECTANGLE));
            if (a.hasValue(R.styleable.ShapeView_shape_startColor) && a.hasValue(R.styleable.ShapeView_shape_endColor)) {
                d.setColors(new int[]{a.getColor(R.styleable.ShapeView_shape_startColor, 0), a.getColor(R.styleable.ShapeView_shape_endColor, 0)});
            } else {
                int solid = a.getColor(R.styleable.ShapeView_shape_solidColor, 0);
                int pressed = a.getColor(R.styleable.ShapeView_shape_solidPressedColor, solid);
                d.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, solid}));
            }
            float r = a.getDimension(R.styleable.ShapeView_shape_radius, 0);
            float tl = a.getDimension(R.styleable.ShapeView_shape_topLeftRadius, r), tr = a.getDimension(R.styleable.ShapeView_shape_topRightRadius, r);
            float bl = a.getDimension(R.styleable.ShapeView_shape_bottomLeftRadius, r), br = a.getDimension(R.styleable.ShapeView_shape_bottomRightRadius, r);
            d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
            int sw = a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
            if (sw > 0) d.setStroke(sw, a.getColor(R.styleable.ShapeView_shape_strokeColor, 0));
            setBackground(d);
        } finally {
            a.recycle();
        }
    }
}
