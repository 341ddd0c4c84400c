/*
 * Starts when the TextureView's surface appears: the texture is kept and a camera is opened at
 * that size, and once the device opens startPreview builds a session on the preview and
 * ImageReader surfaces and repeats a preview request. takePicture sends one still capture to the
 * reader, whose listener writes the JPEG to a timestamped file in folder and reports the path.
 * closeCamera releases session, device and reader and runs when the surface goes away. The
 * callback is used without null checks, so it must be set before the surface appears.
 */
package com.melvivan.module.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera2Activity's camera: opens the back (or front) camera on the preview's surface texture, takes a
 * JPEG still into the given folder and reports through CameraCallback.
 */
public class Camera2Controller implements TextureView.SurfaceTextureListener {

    public interface CameraCallback {
        void onCameraError();

        void onPreviewSizeChosen(int width, int height);

        void onShowError(String msg);

        void onTransformChanged(Matrix matrix);

        void onPictureSaved(String path);
    }

    private final Context context;
    private final File folder;
    private CameraCallback callback;
    private boolean frontFacing;
    private SurfaceTexture texture;
    private CameraDevice camera;
    private CameraCaptureSession session;
    private ImageReader reader;

    public Camera2Controller(Context context, File folder) {
        this.context = context;
        this.folder = folder;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setFrontFacing(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    @SuppressLint("MissingPermission")
    public void openCamera(int width, int height) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String id = null;
            for (String cameraId : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                int wanted = frontFacing ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
                // The first listed camera is taken as a fallback and any camera with the wanted
                // facing replaces it, so the last matching camera wins and, with no match, the
                // first one is used; id stays null only for an empty list.
                if (id == null || (facing != null && facing == wanted)) {
                    id = cameraId;
                }
            }
            if (id == null) {
                callback.onShowError("no camera");
                return;
            }
            // The reader is JPEG at the preview size and holds one image, so savePicture must
            // close each image before the next still can be acquired; with a null handler the
            // listener and openCamera's callbacks run on the calling thread's looper.
            reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);
            reader.setOnImageAvailableListener(r -> savePicture(r.acquireLatestImage()), null);
            ImageReader openedReader = reader;
            callback.onPreviewSizeChosen(width, height);
            // An identity matrix: the preview is shown with no rotation or scaling.
            callback.onTransformChanged(new Matrix());
            manager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    // openedReader pins the reader of this call; if closeCamera or another
                    // openCamera ran before the device opened, reader differs and the late device
                    // is closed instead of kept.
                    if (reader != openedReader) {
                        device.close();
                        return;
                    }
                    camera = device;
                    startPreview(width, height);
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    // Unlike onError, a disconnect clears the device without telling the callback,
                    // and the session field is left as it was.
                    device.close();
                    camera = null;
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                    camera = null;
                    callback.onCameraError();
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            callback.onShowError(e.getMessage());
        }
    }

    private void startPreview(int width, int height) {
        try {
            texture.setDefaultBufferSize(width, height);
            Surface preview = new Surface(texture);
            // The repeating preview request targets only the preview surface, so preview frames
            // never fill the one-slot reader.
            CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(preview);
            // The reader's surface must be part of the session now so that takePicture can target
            // it later without a new session.
            camera.createCaptureSession(Arrays.asList(preview, reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    try {
                        session.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException | RuntimeException e) {
                        callback.onShowError(e.getMessage());
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    callback.onCameraError();
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            callback.onShowError(e.getMessage());
        }
    }

    public void takePicture() {
        // Before onConfigured has stored a session, or after closeCamera, a tap does nothing and
        // reports nothing.
        if (camera == null || session == null) {
            return;
        }
        try {
            CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            request.addTarget(reader.getSurface());
            session.capture(request.build(), null, null);
        } catch (CameraAccessException | RuntimeException e) {
            callback.onShowError(e.getMessage());
        }
    }

    private void savePicture(Image image) {
        if (image == null) {
            return;
        }
        // Names use the current millisecond, so two captures saved within the same millisecond
        // would share one file name.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A JPEG image has a single plane whose buffer holds the whole compressed file, so its
            // bytes are written out unchanged.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            out.write(bytes);
            callback.onPictureSaved(file.getAbsolutePath());
        } catch (Exception e) {
            callback.onShowError(e.getMessage());
        } finally {
            // Closing in finally frees the reader's only slot even when writing fails.
            image.close();
        }
    }

    /**
     * Session, then device, then reader; each field is nulled, so a second call does nothing and a
     * pending onOpened closes its device.
     */
    public void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        texture = surface;
        openCamera(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        closeCamera();
        // Returning true leaves releasing the SurfaceTexture to the TextureView once the camera is
        // closed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
