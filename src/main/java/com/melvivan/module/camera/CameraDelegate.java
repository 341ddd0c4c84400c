/*
 * Drives a legacy android.hardware.Camera behind a SurfaceHolder. When the surface is created, an
 * open request is posted to a background HandlerThread; that open picks the front or back camera,
 * applies JPEG, size, orientation and focus parameters, binds the surface and starts preview. When
 * the surface is destroyed, the thread is quit and the camera released. A one-permit semaphore
 * keeps open, preview start/stop and release from interleaving between the UI and handler threads.
 * takePicture derives a rotation from the last sensor reading, and the picture callback decodes,
 * mirrors for the front camera, saves, reports the path or a null result to the listener, then
 * restarts preview.
 */
package com.melvivan.module.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import unnamed.AndroidUtils;
import unnamed.CameraSizeHelper;
import unnamed.FileUtil;
import unnamed.ImagePathCallback;

public class CameraDelegate implements SurfaceHolder.Callback {
    public Camera camera;
    public SurfaceHolder surfaceHolder;
    public boolean mIsFrontCamera = false;
    public ImagePathCallback photoListener;
    public boolean previewReady = true;
    /**
     * True while preview runs; startPreview and stopPreview test it so repeated calls do nothing,
     * and takePicture clears it so a second capture cannot start before the picture callback
     * restarts preview.
     */
    public boolean previewing;
    public Camera.Parameters parameters;
    public Context appContext;
    /**
     * Filled by initCameraParameters from the device's report and may stay null when the device
     * lists no flash modes.
     */
    public List<String> supportedFlashModes = null;
    /**
     * Accumulated by doZoom, kept within 0..maxZoom, and reset to 0 on every successful open
     * because the new camera starts unzoomed.
     */
    public int zoomLevel = 0;
    /**
     * Single permit shared by openCamera, startPreview, stopPreview and releaseCamera; it is not
     * reentrant, so none of these may be called while another holds it on the same thread.
     */
    public Semaphore cameraLock = new Semaphore(1);
    public Camera.CameraInfo cameraInfo;

    public CameraDelegate(Context context, SurfaceHolder holder) {
        appContext = context.getApplicationContext();
        surfaceHolder = holder;
        // Registering here makes the surface lifecycle the trigger for opening and closing the
        // camera.
        surfaceHolder.addCallback(this);
    }

    public final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Log.d("CameraDelegate", "onShutter: ----");
        }
    };

    public final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data == null) {
                if (photoListener != null) {
                    photoListener.onImagePathNull();
                }
            } else {
                // Checks the delegate's camera, not the callback argument
                if (CameraDelegate.this.camera == null) {
                    if (photoListener != null) {
                        photoListener.onImagePathNull();
                    }
                } else {
                    // takePicture has already cleared previewing, so on that path this finds
                    // nothing to stop, and startPreview below will restart preview.
                    stopPreview();
                    byte[] buffer = data.clone();
                    synchronized (buffer) {
                        // pictureRotation was fixed by takePicture before capture, so the decoded
                        // bitmap uses the orientation at the moment of the shot.
                        Bitmap bitmap = AndroidUtils.decodeSampledBitmap(buffer, pictureRotation);
                        if (mIsFrontCamera) {
                            bitmap = mirrorBitmap(bitmap);
                        }
                        // A null path from saveBitmap is reported as onImagePathNull rather than
                        // success.
                        String path = FileUtil.saveBitmap(bitmap);
                        if (photoListener != null) {
                            if (path == null) photoListener.onImagePathNull();
                            else photoListener.onImagePathSuccess(path);
                        }
                    }
                    // Restarting sets previewing back to true, which is what lets the next
                    // takePicture fire.
                    startPreview();
                }
            }
        }
    };

    public int openTimeoutMs = 2000;
    public CameraHandlerThread handlerThread;
    public CameraCallback cameraCallback;
    public OrientationListener orientationListener;
    /**
     * Last device orientation rounded to 0, 90, 180 or 270, written only by OrientationListener
     * while preview runs.
     */
    public int orientation = 0;
    /**
     * Rotation handed to the decoder, computed in takePicture as orientation plus the display
     * offset.
     */
    public int pictureRotation = 0;
    public static final String deviceModel = Build.MODEL;
    /**
     * Substring matched against Build.MODEL to choose a 270 degree offset for the front camera
     * instead of 90.
     */
    public static final CharSequence nexusModel = "Nexus";

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("CameraDelegate", "surfaceCreated: ----------");
        // Opening runs on the handler thread, so this callback returns without waiting for the
        // camera.
        openCameraAsync();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("CameraDelegate", "surfaceChanged: --------------format ==" + format + "; width==" + width + "; height ==" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("CameraDelegate", "surfaceDestroyed: ----------");
        // Quits the handler thread first so a still-queued open cannot run after the camera is
        // released.
        closeCamera();
    }

    public class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orien) {
            if (orien == ORIENTATION_UNKNOWN) return;
            if (camera == null) return;
            // Readings are ignored while preview is stopped, e.g. between a capture and the
            // restart in the picture callback.
            if (!previewing) return;
            // Round to the nearest multiple of 90 degrees
            int roundedOrientation = ((orien + 45) / 90 * 90) % 360;
            // Example: 44 gives (89/90)*90 = 0, 46 gives 90, and 350 gives 360 % 360 = 0, so only
            // the four right angles are stored.
            if (roundedOrientation != orientation) {
                orientation = roundedOrientation;
            }
        }
    }

    /**
     * Creates the thread lazily; its constructor starts it, so the handler is usable at once.
     */
    public final void ensureHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new CameraHandlerThread();
        }
    }

    public final void quitHandlerThread() {
        if (handlerThread != null) {
            // Drops any pending open posts before quitting so they never run against a released
            // camera.
            handlerThread.handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handlerThread = null;
        }
    }

    public void stopPreview() {
        try {
            cameraLock.acquire();
            if (camera != null && previewing) {
                previewing = false;
                camera.stopPreview();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            cameraLock.release();
        }
    }

    public void startPreview() {
        try {
            cameraLock.acquire();
            if (camera != null && !previewing) {
                camera.startPreview();
                previewing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Clears previewing and nulls camera under the lock, so other methods that check camera for
     * null do nothing afterwards.
     */
    public final void releaseCamera() {
        try {
            cameraLock.acquire();
            previewing = false;
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cameraLock.release();
        }
    }

    public final void openCamera() {
        boolean success = false;
        boolean acquired = false;
        try {
            // Waits at most 2500 ms for the permit; on timeout it returns without opening and
            // without calling either callback.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                Log.e("sws", "tryAcquire fail===========");
                return;
            }
            // Lets the finally block release only a permit this call actually took.
            acquired = true;
            cameraInfo = new Camera.CameraInfo();
            // mIsFrontCamera selects which camera opens, and cameraInfo is filled for the same
            // one.
            if (mIsFrontCamera) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
            }
            initCameraParameters();
            zoomLevel = 0;
            previewReady = true;
            success = true;
            if (cameraCallback != null) {
                cameraCallback.onCameraOpened();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (cameraCallback != null) {
                cameraCallback.onCameraOpenFailed();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (acquired) {
                cameraLock.release();
            }
        }
        // Preview is started only after the permit is released, because startPreview acquires the
        // same non-reentrant semaphore and would otherwise block forever.
        if (success) {
            startPreview();
        }
    }

    public final void initCameraParameters() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            supportedFlashModes = parameters.getSupportedFlashModes();
            // The picture size is applied only when the helper returns one; otherwise the device
            // default stays.
            Camera.Size s = CameraSizeHelper.getInstance().getBestPictureSize(parameters, appContext);
            if (s != null) {
                parameters.setPictureSize(s.width, s.height);
            }
            Camera.Size previewSize = CameraSizeHelper.getInstance().getBestPreviewSize(parameters, appContext);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // Rotates the preview 90 degrees for portrait display.
            setDisplayOrientation(camera, 90);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when the device lists it, since setting an
            // unsupported mode makes setParameters fail.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            try {
                // The surface is bound after parameters are applied; preview itself starts later
                // in openCamera.
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Calls setDisplayOrientation through reflection
    public final void setDisplayOrientation(Camera camera, int degrees) {
        try {
            // Any failure here, including a missing method, is logged and the display orientation
            // is left unchanged.
            Method method = camera.getClass().getMethod("setDisplayOrientation", int.class);
            if (method != null) {
                method.invoke(camera, degrees);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to auto focus when supported and applies the single given area as the metering
     * area; focus areas themselves are not set.
     */
    public void setFocusArea(Camera.Area areas) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(areas);
            parameters.setMeteringAreas(meteringAreas);
            camera.setParameters(parameters);
        }
    }

    public void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    public void enableOrientationListener(Context context) {
        // Only one listener exists at a time; calling again while enabled does nothing.
        if (orientationListener == null) {
            orientationListener = new OrientationListener(context);
            orientationListener.enable();
        }
    }

    /**
     * Adds the display offset to the sensor orientation. Example: back camera at 270 gives
     * (270+90)%360 = 0; front camera on a Nexus model at 90 gives (90+270)%360 = 0.
     */
    public void takePicture(ImagePathCallback photoListener) {
        if (camera != null && parameters != null) {
            int orientation = this.orientation;
            if (mIsFrontCamera) {
                if (CameraDelegate.deviceModel.contains(CameraDelegate.nexusModel)) {
                    Log.i("CameraDelegate", "updateCameraOrientation Nexus = " + CameraDelegate.nexusModel);
                    setDisplayOrientation(camera, 270);
                    orientation = (orientation + 270) % 360;
                } else {
                    setDisplayOrientation(camera, 90);
                    orientation = (orientation + 90) % 360;
                }
            } else {
                setDisplayOrientation(camera, 90);
                orientation = (orientation + 90) % 360;
            }
            this.pictureRotation = orientation;
            parameters.setRotation(orientation);
            this.photoListener = photoListener;
            // Capture runs only while previewing; clearing the flag first makes later calls no-ops
            // until the picture callback restarts preview.
            if (previewing) {
                previewing = false;
                camera.takePicture(shutterCallback, null, pictureCallback);
            }
        }
    }

    public void doZoom(double distance) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                // A distance of 500 spans the whole zoom range. Example: maxZoom 30 and distance
                // 100 add 100*30/500 = 6; distance 10 gives 0.6, which truncates to 0.
                zoomLevel += (int) (distance * maxZoom / 500.0);
                Log.i("CameraDelegate", "doZoom -> MaxZoom = " + maxZoom);
                if (zoomLevel < 0) {
                    zoomLevel = 0;
                } else if (zoomLevel > maxZoom) {
                    zoomLevel = maxZoom;
                }
                Log.i("CameraDelegate->doZoom", "mZoomNum = " + zoomLevel);
                parameters.setZoom(zoomLevel);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * Flips vertically when orientation is 0 or 180 and horizontally otherwise, returning a new
     * filtered bitmap the same size as origin.
     */
    public final Bitmap mirrorBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        if (orientation == 0 || orientation == 180) {
            matrix.postScale(1.0f, -1.0f);
        } else {
            matrix.postScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Works only with an open camera and at least two cameras; it finds the first camera facing
     * the other way, flips mIsFrontCamera, closes, and reopens asynchronously. If no such camera
     * is found, nothing changes.
     */
    public void shiftCamera() {
        Log.i("CameraDelegate", "shiftCamera-----begin");
        if (camera != null) {
            int cameraCount = Camera.getNumberOfCameras();
            if (cameraCount < 2) return;
            Log.i("CameraDelegate", "shiftCamera cameraCount = " + cameraCount);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (mIsFrontCamera) {
                    Log.i("CameraDelegate", "mIsFrontCamera = " + mIsFrontCamera);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        Log.i("CameraDelegate", "mIsFrontCamera = " + mIsFrontCamera + "CAMERA_FACING_BACK");
                        mIsFrontCamera = false;
                        closeCamera();
                        openCameraAsync();
                        break;
                    }
                } else {
                    Log.i("CameraDelegate", "mIsFrontCamera = " + mIsFrontCamera);
                    if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                        Log.i("CameraDelegate", "i = " + i + "CAMERA_FACING_FRONT");
                        mIsFrontCamera = true;
                        closeCamera();
                        openCameraAsync();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Quitting the thread before release discards queued opens, so release is the last camera
     * action.
     */
    public void closeCamera() {
        quitHandlerThread();
        releaseCamera();
    }

    public void openCameraAsync() {
        ensureHandlerThread();
        handlerThread.postOpenCamera();
    }

    public void removeCameraCallback() {
        cameraCallback = null;
    }

    public void setCameraCallback(CameraCallback callback) {
        cameraCallback = callback;
    }

    /**
     * When opening goes through openCameraAsync, both methods are called on the handler thread,
     * not the main thread.
     */
    public interface CameraCallback {
        void onCameraOpened();

        void onCameraOpenFailed();
    }

    public final class CameraHandlerThread extends HandlerThread {
        public final Handler handler;

        public CameraHandlerThread() {
            super("CameraHandlerThread");
            // The thread must be started before getLooper, which waits until the looper exists, so
            // the handler can be built.
            start();
            handler = new Handler(getLooper());
        }

        public void postOpenCamera() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openCamera();
                }
            });
        }
    }

}
