package com.melvivan.cameraview.base;

import android.view.View;

import com.melvivan.cameraview.media.Action;

import java.util.Set;

/**
 * Base for the camera backends. The recording controls come from Action, and the view shown is
 * whatever the preview supplies.
 */
public abstract class CameraViewImpl implements Action {
    protected final PreviewImpl mPreview;

    /**
     * Public and final, so the callback given at construction is the one used for every camera
     * event.
     */
    public final Callback mCallback;

    protected CameraViewImpl(Callback callback, PreviewImpl preview) {
        mCallback = callback;
        mPreview = preview;
    }

    /**
     * Delegates to the preview; a null preview passed to the constructor makes this throw.
     */
    public View getView() {
        return mPreview.getView();
    }

    public abstract boolean start();

    public abstract void stop();

    /**
     * 摄像头是否打开
     * @return boolean
     */
    public abstract boolean isCameraOpened();

    /**
     * 设置展示的预览方向
     * @param displayOrientation int
     */
    public abstract void setDisplayOrientation(int displayOrientation);

    /**
     * 设置摄像头方向，前置还是后置
     * @param facing int
     */
    public abstract void setFacing(int facing);

    /**
     * 获取摄像头方向
     * @return int
     */
    public abstract int getFacing();

    /**
     * 获取闪光灯模式
     * @return int
     */
    public abstract int getFlash();

    /**
     * 设置闪光灯模式
     * @param flash int
     */
    public abstract void setFlash(int flash);

    /**
     * 拍照
     */
    public abstract void takePicture();

    /**
     * 是否自动对焦
     * @param autoFocus boolean
     */
    public abstract void setAutoFocus(boolean autoFocus);

    /**
     * 获取相机对焦模式
     * @return boolean
     */
    public abstract boolean getAutoFocus();

    /**
     * 设置宽高比
     * @param ratio AspectRatio
     */
    public abstract boolean setAspectRatio(AspectRatio ratio);
    /**
     * 获取相机的预览界面的宽高比
     */
    public abstract AspectRatio getAspectRatio();

    /**
     * Each ratio here should be a valid argument for setAspectRatio.
     */
    public abstract Set<AspectRatio> getSupportedAspectRatios();

    /**
     * 相机数据回调
     */
    public interface Callback {

        void onCameraOpened();

        void onCameraClosed();

        void onPictureTaken(byte[] data);

    }

}
