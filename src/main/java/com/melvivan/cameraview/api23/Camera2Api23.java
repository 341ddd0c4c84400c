/*
 * Fills the picture-size map from the camera2 configuration's high-resolution JPEG output sizes.
 * If that leaves the map empty, it falls back to the parent class's size collection.
 */
package com.melvivan.cameraview.api23;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;

import com.melvivan.cameraview.api21.Camera2;
import com.melvivan.cameraview.base.CameraViewImpl;
import com.melvivan.cameraview.base.PreviewImpl;
import com.melvivan.cameraview.base.Size;
import com.melvivan.cameraview.base.SizeMap;

/**
 * 对6.0及以上做的兼容
 */
public class Camera2Api23 extends Camera2 {
    /**
     * @param callback Callback
     * @param preview  PreviewImpl
     * @param context  Context
     */
    public Camera2Api23(CameraViewImpl.Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview, context);
    }

    @Override
    protected void collectPictureSizes(SizeMap sizes, StreamConfigurationMap map) {
        // The null check covers a device that reports no high-resolution JPEG list, so the loop
        // never runs on null.
        if(map.getHighResolutionOutputSizes(ImageFormat.JPEG) != null){
            for(android.util.Size size : map.getHighResolutionOutputSizes(ImageFormat.JPEG)){
                sizes.add(new Size(size.getWidth(),size.getHeight()));
            }
        }
        // If sizes is still empty here, for example after a null or empty list, the parent's
        // collection fills it instead.
        if(sizes.isEmpty()){
            super.collectPictureSizes(sizes,map);
        }
    }

}
