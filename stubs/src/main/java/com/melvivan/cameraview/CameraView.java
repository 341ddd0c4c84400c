package com.melvivan.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.melvivan.cameraview.media.RecordCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN (stubs/) for the missing camera view module (com.melvivan.cameraview: CameraView with
 * PreviewImpl, Size, SizeMap, api14.Camera1, api21.Camera2). The module is not in the sources and
 * no registry serves it. This plain FrameLayout has only the members its callers use
 * (CaptureFragment, FragmentCaptureBinding): a SurfaceView preview of an android.hardware.Camera,
 * takePicture giving the JPEG bytes to the callbacks, facing and flash, and video recording with
 * MediaRecorder reported through RecordCallback. Facing and flash values are those of
 * cameraview.base.Constants (FACING_BACK 0, FACING_FRONT 1; FLASH_OFF 0, FLASH_ON 1).
 */
public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";

    /** Callbacks of the camera's state and of the pictures it takes. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final SurfaceView surfaceView;
    private final List<Callback> callbacks = new ArrayList<>();
    private RecordCallback recordCallback;
    private Camera camera;
    private int facing = 0;
    private int flash = 0;
    private boolean surfaceReady;
    private MediaRecorder recorder;
    private String outputFilePath;
    private int videoWidth, videoHeight;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /** Opens the camera of the current facing and starts the preview; throws if it can't open. */
    public void start() {
        if (camera != null) {
            return;
        }
        camera = Camera.open(cameraId());
        camera.setDisplayOrientation(90);
        applyParameters();
        startPreview();
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onCameraOpened(this);
        }
    }

    /** Ends a running recording, stops the preview and releases the camera. */
    public void stop() {
        stopRecording();
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onCameraClosed(this);
        }
    }

    /** Takes a JPEG picture and gives its bytes to onPictureTaken of every callback. */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onPictureTaken(this, data);
            }
            if (camera != null) {
                camera.startPreview();
            }
        });
    }

    /** 0 back, 1 front; an open camera is reopened with the new facing. */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (camera != null) {
            stop();
            start();
        }
    }

    public int getFacing() {
        return facing;
    }

    /** 0 off, 1 on. */
    public void setFlash(int flash) {
        this.flash = flash;
        if (camera != null) {
            applyParameters();
        }
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    /** Starts recording the camera to <external files dir>/videos/VD_<time>_recorded.mp4. */
    public void startRecording() {
        if (camera == null || recorder != null) {
            return;
        }
        Camera.Size size = videoSize();
        videoWidth = size.width;
        videoHeight = size.height;
        File dir = new File(getContext().getExternalFilesDir(null), "videos");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        outputFilePath = new File(dir, "VD_" + time + "_recorded.mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncodingBitRate(3 * 1024 * 1024);
            recorder.setVideoFrameRate(30);
            recorder.setVideoSize(videoWidth, videoHeight);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.setOrientationHint(facing == 1 ? 270 : 90);
            recorder.setOutputFile(outputFilePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startRecording failed", e);
            releaseRecorder();
            new File(outputFilePath).delete();
            outputFilePath = null;
        }
    }

    /** Stops a running recording and reports its file and size to the record callback. */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start yields no valid file.
            ok = false;
            Log.w(TAG, "stopRecording failed", e);
        }
        releaseRecorder();
        String path = outputFilePath;
        outputFilePath = null;
        if (ok && recordCallback != null) {
            recordCallback.onFinished(path, videoWidth, videoHeight);
        }
    }

    private void releaseRecorder() {
        recorder.reset();
        recorder.release();
        recorder = null;
        if (camera != null) {
            camera.lock();
        }
    }

    private int cameraId() {
        int wanted = facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    private void applyParameters() {
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        String mode = flash == 1 ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
        }
        List<String> focus = params.getSupportedFocusModes();
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        params.setRotation(facing == 1 ? 270 : 90);
        camera.setParameters(params);
    }

    private Camera.Size videoSize() {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreferredPreviewSizeForVideo();
        return size != null ? size : params.getPreviewSize();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.w(TAG, "startPreview failed", e);
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
            if (camera != null) {
                camera.stopPreview();
            }
        }
    };
}
