/*
 * Shared int codes for orientation hints, camera facing, flash and capture modes, plus the default
 * 4:3 aspect ratio.
 */
package com.melvivan.cameraview.base;

public interface Constants {
    /**
     * 横屏,向右转动90度
     */
    int LANDSCAPE_90 = 90;
    /**
     * 横屏，向左转动270度
     */
    int LANDSCAPE_270 = 270;

    int FACING_BACK = 0;
    int FACING_FRONT = 1;

    int FLASH_OFF = 0;
    int FLASH_ON = 1;
    int FLASH_TORCH = 2;
    int FLASH_AUTO = 3;
    int FLASH_RED_EYE = 4;

    int MODE_TAKE_PICTURE = 1;
    int MODE_RECORD_VIDEO = 2;


    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);


}
