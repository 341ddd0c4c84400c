package com.melvivan.module.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface CameraActivity shows the camera preview on; CameraDelegate draws into its holder.
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}
