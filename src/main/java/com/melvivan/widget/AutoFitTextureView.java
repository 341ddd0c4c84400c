package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview of Camera2Activity (layout activity_camera2, id texture): a plain TextureView, whose
 * surface the camera controller draws into.
 */
public class AutoFitTextureView extends TextureView {
    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
