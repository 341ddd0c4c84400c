/*
 * Drives a MediaRecorder that records MP4 H.264 video at 5,000,000 bit/s and 30 fps from a Camera1
 * camera or a surface, adding AAC microphone audio only when RECORD_AUDIO is granted. Callers run
 * createRecorder, then configure (which prepares the recorder), then start and stop. stop resets
 * the recorder and passes the file path and size to the listener, so configure must run again
 * before the next start. Files go under the app's external files directory in videos plus a
 * per-instance subdirectory, unless setOutputPath set a path; release frees the recorder.
 */
package unnamed;

import com.melvivan.utils.TimeUtils;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melvivan.application.ElnetroApp;

import java.io.File;

public class VideoRecorder implements Recorder {

    public AppLogger log = new AppLogger("MediaRecorderImpl");
    public MediaRecorder recorder;
    public PreviewHolder preview;
    public CameraController cameraHolder;
    public String subDirectory;
    public Context context;
    public String outputPath;
    public RecordListener listener;
    public boolean recording;
    public int videoWidth;
    public int videoHeight;

    public VideoRecorder(PreviewHolder preview, CameraController cameraHolder, Context context) {
        this.preview = preview;
        this.cameraHolder = cameraHolder;
        this.context = context;
        // Fixed once per instance from the construction time, so all files from this object share
        // one directory.
        this.subDirectory = TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis()) + "_part" + File.separator;
    }

    @Override
    public void start() {
        // Needs a recorder already prepared by configure; a second call while recording does
        // nothing.
        if (recorder != null && !recording) {
            log.error("startRecord===");
            recorder.start();
            recording = true;
        }
    }

    @Override
    public void stop() {
        if (recorder != null && recording) {
            // Cleared before stop(), so the object is marked idle even when stop throws.
            recording = false;
            log.error("stopRecord===");
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // No valid data was recorded, so the output file is unusable. The listener below
                // still runs, so the host resets its controls.
                deleteFile(outputPath);
                Log.w("RecordVideo", "stopRecord error ==" + e.getMessage());
            }
            // Returns the recorder to its initial state; the next recording needs configure again.
            recorder.reset();
            if (listener != null) {
                listener.onRecordFinished(outputPath, videoWidth, videoHeight);
            }
            // Cleared so the next configure makes a new file instead of reusing this one.
            outputPath = null;
        }
    }

    @Override
    public void setListener(RecordListener cb) {
        this.listener = cb;
    }

    @Override
    public void configure(VideoSize videoSize, boolean isCamera2) {
        //如果正处于录制中
        if (recording) {
            Log.e("sws", "setupRecordParams start");
            return;
        }
        log.error("setupRecordParams ==" + videoSize.getWidth() + ": ==" + videoSize.getHeight() + "; isCamera2=" + isCamera2);
        try {
            // Resets first so the setters below run from the initial state. MediaRecorder needs
            // them in this order: sources, then output format, then encoders and settings, then
            // output file and prepare.
            recorder.reset();
            if (!isCamera2 && cameraHolder instanceof Camera1Controller) {
                Camera1Controller holder = (Camera1Controller) cameraHolder;
                // The Camera1 camera is unlocked so MediaRecorder can take it over.
                holder.getCamera().unlock();
                recorder.setCamera(holder.getCamera());
            }
            // The audio source and the audio encoder are gated by the same permission check, so
            // they are set together.
            if (hasAudioPermission()) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            if (isCamera2) {
                recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            } else {
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            }
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (hasAudioPermission()) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncodingBitRate(5000000);//这里设置5M
            recorder.setVideoFrameRate(30);
            // Kept so stop can report the size to the listener.
            videoWidth = videoSize.getWidth();
            videoHeight = videoSize.getHeight();
            recorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            if (!isCamera2) {
                // Only the Camera1 path is given the preview surface.
                recorder.setPreviewDisplay(preview.getSurface());
            }
            // A facing value of 1 gets a 270° hint; any other value gets 90°.
            int o = cameraHolder.getCameraFacing();
            if (o == 1) {
                recorder.setOrientationHint(270);
            } else {
                recorder.setOrientationHint(90);
            }
            // A path from setOutputPath, or from an earlier configure with no stop since, is
            // reused; otherwise a new name is made under the subdirectory.
            String outputPath = this.outputPath;
            if (outputPath == null) {
                String mDirectory = context.getExternalFilesDir(null) + File.separator + "videos" + File.separator + subDirectory;
                ensureDirectory(mDirectory);
                outputPath = mDirectory + newFileName();
                this.outputPath = outputPath;
            }
            recorder.setOutputFile(outputPath);
            recorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // The local path above is out of scope here, so this deletes the file named by the
            // field, and does nothing while that is null.
            deleteFile(outputPath);
            Log.w("RecordVideo", "setupRecordParams error ==" + e.getMessage());
        }
    }

    @Override
    public void createRecorder() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
    }

    @Override
    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    @Override
    public void release() {
        // Drops the path without deleting the file; createRecorder must run again before the
        // recorder can be reused.
        recording = false;
        this.outputPath = null;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /**
     * Returns true if the directory already exists or mkdirs created it.
     */
    public final boolean ensureDirectory(String directory) {
        File file = new File(directory);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * A null or empty path and a missing file are both ignored.
     */
    public final void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Builds "VD_" + the formatted current time + "_recorded.mp4".
     */
    public final String newFileName() {
        StringBuilder builder = new StringBuilder();
        builder.append("VD_");
        builder.append(TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis()));
        builder.append("_recorded");
        builder.append(".mp4");
        return builder.toString();
    }

    /**
     * Checks against the application context, not the context passed to the constructor.
     */
    public final boolean hasAudioPermission() {
        return ContextCompat.checkSelfPermission(ElnetroApp.appContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
