/*
 * Wraps an Android MediaRecorder to write MP4 files (H.264 video, AAC audio from the microphone)
 * from either the legacy camera or an input surface that a camera2 session draws into. Calls must
 * go setupRecord, then setupRecordParams (reset, configure, prepare), then startRecord and
 * stopRecord, and finally releaseRecord. The isStart flag is shared by these methods and keeps
 * setup, start and stop from running in the wrong state. The output path is either set by the
 * caller or generated under the app's external files folder. It is cleared after each stop, and
 * RecordCallback then receives the path and the size chosen at setup.
 */
package com.melvivan.cameraview.media;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.melvivan.cameraview.api14.Camera1;
import com.melvivan.cameraview.base.CameraViewImpl;
import com.melvivan.cameraview.base.Constants;
import com.melvivan.cameraview.base.PreviewImpl;
import com.melvivan.cameraview.base.RecordAction;
import com.melvivan.cameraview.base.Size;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.TimeUtils;

import java.io.File;

public class MediaRecorderImpl implements RecordAction {

    private PreviewImpl mPreview;
    private CameraViewImpl mCameraView;
    private Context mContext;
    private RecordCallback mRecordCallback;
    private MediaRecorder mMediaRecorder;

    /**
     * A TimeUtils timestamp plus "_part" and a separator, fixed in the constructor, so every
     * default-path recording of this instance lands in the same folder.
     */
    private String subFilesDir;
    /**
     * 录像文件的保存路径
     */
    private String outputFilePath;

    /**
     * 视频尺寸
     */
    private int width,height;

    /**
     * True between a successful start and the next stop or release.
     */
    private boolean isStart;

    private LogUtils log=new LogUtils("MediaRecorderImpl");

    public MediaRecorderImpl(PreviewImpl mPreview, CameraViewImpl mCameraView, Context mContext) {
        this.mPreview = mPreview;
        this.mCameraView = mCameraView;
        this.mContext = mContext;
        this.subFilesDir = TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis()) + "_part"+File.separator;
    }



    @Override
    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }


    @Override
    public void setupRecord() {
        // Creates the recorder once and later calls reuse it until releaseRecord sets it to null,
        // so this must run before setupRecordParams.
        if(mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
    }


    @Override
    public void setupRecordParams(Size size, boolean isCamera2) {
        // Reconfiguring now would reset the recorder and end the running recording, so setup is
        // skipped until stopRecord.
        if(isStart){
            Log.e("sws","setupRecordParams start");
            return;
        }
        log.e("setupRecordParams =="+size.getWidth()+": ==" + size.getHeight()+"; isCamera2="+isCamera2);
        try{
            // reset brings the recorder back to its initial state so all settings below can be
            // applied again after an earlier setup or recording.
            mMediaRecorder.reset();
            if(!isCamera2){
                if(mCameraView instanceof Camera1){
                    Camera1 mCamera=(Camera1) mCameraView;
                    // The legacy camera is unlocked so MediaRecorder can take it over through
                    // setCamera; this happens only when mCameraView is a Camera1.
                    mCamera.getCamera().unlock();
                    mMediaRecorder.setCamera(mCamera.getCamera());
                }
            }
            // MediaRecorder needs the sources before the output format, and the format before
            // encoders, size and output file, so this order must be kept.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if(isCamera2){
                // In camera2 mode frames arrive through getSurface, which the camera session draws
                // into; legacy mode reads straight from the camera.
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            }else{
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            }
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncodingBitRate(DEFAULT_BIT_RATE);
            mMediaRecorder.setVideoFrameRate(DEFAULT_FRAME_RATE);
            // Kept so stopRecord can report the recorded size to RecordCallback.
            width=size.getWidth();
            height=size.getHeight();
            mMediaRecorder.setVideoSize(size.getWidth(),size.getHeight());
            // Only the legacy camera path hands the preview surface to the recorder.
            if(!isCamera2){//isCamera2不要setPreviewDisplay
                mMediaRecorder.setPreviewDisplay(mPreview.getSurface());
            }
            // The front camera gets a 270 degree hint and any other facing gets 90; for example,
            // FACING_BACK (0) maps to 90.
            if (mCameraView.getFacing() == Constants.FACING_FRONT) {
                mMediaRecorder.setOrientationHint(Constants.LANDSCAPE_270);
            } else {
                mMediaRecorder.setOrientationHint(Constants.LANDSCAPE_90);
            }
            //设置文件存储路径
            if(outputFilePath==null){
                // The default path is the external files folder, then videos, then the
                // per-instance folder, then a VD_..._recorded.mp4 name; a path set through
                // setOutputFilePath is used unchanged.
                String fDir=mContext.getExternalFilesDir(null)+File.separator+"videos"+File.separator+subFilesDir;
                createFileDirs(fDir);
                outputFilePath=fDir+getDefaultFileName();
            }
            mMediaRecorder.setOutputFile(outputFilePath);
            // prepare must succeed before startRecord, and in surface mode before getSurface
            // returns a usable input surface.
            mMediaRecorder.prepare();
        }catch (Exception e){
            e.printStackTrace();
            // Any failure removes the file at the path, but outputFilePath itself stays set, so
            // the next setup targets the same path.
            deleteFile(outputFilePath);
            Log.w("RecordVideo","setupRecordParams error =="+e.getMessage());
        }
    }

    private String getDefaultFileName(){
        long ts=System.currentTimeMillis();
        return "VD_"+TimeUtils.unixTimeToBeijingTime2(ts)+"_recorded.mp4";
    }


    private boolean createFileDirs(String filesDir){
        File mRecordFilesDir = new File(filesDir);
        // Returns true when the folder already exists, otherwise the result of mkdirs.
        if(!mRecordFilesDir.exists()){
            return mRecordFilesDir.mkdirs();
        }
        return true;
    }

    private void deleteFile(String filePath){
        // Null or empty paths, such as after a stop has cleared outputFilePath, do nothing.
        if(TextUtils.isEmpty(filePath))
            return;
        File file=new File(filePath);
        if(file.exists()){
            file.delete();
        }
    }

    private void initCompat(Size size){
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            //宽高是720*480
            log.e("setupRecordParams---QUALITY_480P");
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            int bitrate = mPreview.getWidth() * mPreview.getHeight();
            profile.videoBitRate = bitrate;
            width=720;
            height=480;
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setPreviewDisplay(mPreview.getSurface());
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            log.e("setupRecordParams---QUALITY_720P");
            width=1280;
            height=720;
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            int bitrate = mPreview.getWidth() * mPreview.getHeight();
            profile.videoBitRate = bitrate;
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setPreviewDisplay(mPreview.getSurface());
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
            log.e("setupRecordParams---QUALITY_QVGA");
            //320*240
            width=320;
            height=240;
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA));
            mMediaRecorder.setPreviewDisplay(mPreview.getSurface());
        }else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)){
            log.e("setupRecordParams---QUALITY_CIF");
            width=352;
            height=288;
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_CIF));
            mMediaRecorder.setPreviewDisplay(mPreview.getSurface());
        }else{
            log.e("setupRecordParams---");
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncodingBitRate(DEFAULT_BIT_RATE);
            mMediaRecorder.setVideoFrameRate(DEFAULT_FRAME_RATE);
            width=size.getWidth();
            height=size.getHeight();
            mMediaRecorder.setVideoSize(size.getWidth(), size.getHeight());
        }
    }

    @Override
    public boolean isRecording() {
        // Reflects isStart only, not the MediaRecorder's own state.
        return isStart;
    }

    @Override
    public void startRecord() {
        // Runs only once setupRecord has made a recorder and no recording is active; if start
        // throws, isStart stays false.
        if(mMediaRecorder!=null&&!isStart){
            log.e("startRecord===");
            mMediaRecorder.start();
            isStart=true;
        }
    }

    @Override
    public Surface getSurface() {
        if(mMediaRecorder!=null)
            return mMediaRecorder.getSurface();
        return null;
    }

    @Override
    public void stopRecord() {
        //停止录像
        if(mMediaRecorder!=null&&isStart){
            // Cleared before stop so the object no longer reports recording even when stop throws.
            isStart=false;
            log.e("stopRecord===");
            try{
                mMediaRecorder.stop();
            }catch (RuntimeException e){
                // No valid data was written, so the file is removed; the callback below still
                // runs, so the host resets its controls.
                Log.w("RecordVideo","stopRecord error =="+e.getMessage());
                deleteFile(outputFilePath);
            }
            // reset leaves the recorder idle, so setupRecordParams must run again before the next
            // startRecord.
            mMediaRecorder.reset();
            //回调
            if(mRecordCallback!=null){
                // Path and size come from the last setup; the path is then cleared, so a later
                // setup without setOutputFilePath makes a new file name.
                mRecordCallback.onFinished(outputFilePath,width,height);
            }
            //录制完成，outputFilePath设置为空
            outputFilePath=null;
        }
    }

    @Override
    public void releaseRecord() {
        // After release the recorder is gone, and setupRecord must create a new one before any
        // further recording.
        isStart=false;
        outputFilePath=null;
        if(mMediaRecorder!=null){
            mMediaRecorder.release();
            mMediaRecorder=null;
        }
    }

    @Override
    public void setOutputFilePath(String path) {
        // Sets the location for the next setup only; stopRecord and releaseRecord clear it, so it
        // must be set again for each recording.
        outputFilePath=path;
    }
}
