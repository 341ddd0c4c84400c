/*
 * Sets this text view's typeface once, at construction, through TypefaceCache. It uses a bundled
 * condensed font by default, or the font named by the XML fontName attribute when that attribute
 * is non-empty.
 */
package com.melvivan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvivan.R;

import unnamed.TypefaceCache;

public class CustomFontTextView extends AppCompatTextView {

    /**
     * Guards applyFont so the typeface is looked up and applied only on the first call; later
     * calls do nothing.
     */
    public boolean fontApplied;

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public final void applyFont(Context context, AttributeSet attrs) {
        if (!fontApplied) {
            fontApplied = true;
            Typeface typeface = TypefaceCache.getTypeface(getContext().getApplicationContext(),
                    "Reducto_Condensed_SSi_Condensed.ttf");
            // The array is recycled in finally, so it is returned even if reading the attribute
            // throws. A null or empty fontName keeps the default typeface as the result.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            Typeface result = typeface;
            try {
                final String fontName = array.getString(R.styleable.CustomFontTextView_fontName);
                if (!TextUtils.isEmpty(fontName)) {
                    result = TypefaceCache.getTypeface(getContext().getApplicationContext(), fontName);
                }
            } finally {
                array.recycle();
            }
            setTypeface(result);
        }
    }
}
