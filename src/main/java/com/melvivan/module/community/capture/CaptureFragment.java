/*
 * Captures a photo or a video from a CameraView, crops it, and passes the resulting file to
 * PublishActivity before closing the host activity. Press and click events from CaptureActionView
 * start or stop recording or take a picture. JPEG bytes come back through cameraListener, and
 * finished recordings come back through handleRecordedVideo. Both paths do their file work inside
 * an Rx Single while a loading dialog is shown. The shared square flag drives the preview aspect
 * ratio and whether photos are cropped, and the recording flag blocks back navigation.
 * bindListeners uses the views that findViews looks up, so findViews has to run first.
 */
package com.melvivan.module.community.capture;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.cameraview.CameraView;
import com.melvivan.module.community.BaseLoadingFragment;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.CaptureActionView;
import com.melvivan.widget.MediaFrameLayout;
import com.melvivan.widget.RecordTimeView;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.BitmapUtils;
import com.melvivan.utils.TimeUtils;
import unnamed.FFmpegCropper;
import unnamed.VideoInfoReader;

public class CaptureFragment extends BaseLoadingFragment implements View.OnClickListener{

    public AppLogger logger = new AppLogger("CaptureFragment");

    /**
     * When true the preview is 1:1, otherwise 3:4. For photos it also decides whether the decoded
     * bitmap is cut to a square.
     */
    public boolean square=true;
    /**
     * Starts true while the toolbar shows the unf icon, so the first toolbar click sets flash mode
     * 1. The flag therefore holds the mode that the next click will apply, not the current one.
     */
    public boolean flashOn=true;
    /**
     * Set and cleared by the recording callbacks. backClick reads it to ignore back presses while
     * a clip is being recorded.
     */
    public boolean recording;
    public MediaFrameLayout mediaContainer;
    public CameraView cameraView;
    public ImageView aspectRatioIv;
    public CaptureActionView captureActionView;
    public ImageView facingIv;
    public RecordTimeView recordTimeView;
    public TextView hintTv;

    /**
     * Holds only the most recently shown dialog. dismissLoadingDialog nulls it, so a second
     * dismiss call does nothing.
     */
    public LoadingDialogFragment loadingDialog;

    public boolean isRecording() {
        return recording;
    }

    @Override
    public String getPageName() {
        return "community_capture_operation_page";
    }

    private void bindListeners(){
        facingIv.setOnClickListener(this);
        aspectRatioIv.setOnClickListener(this);
        // The action view's callbacks are the only place recording is started or stopped and
        // pictures are taken.
        captureActionView.setActionCallback(new CaptureActionView.RecordCallback() {
            @Override
            public void onRecordPrepare() {
                hintTv.setVisibility(View.GONE);
            }

            @Override
            public void onRecordStart() {
                logger.error("startRecord===");
                //控制长宽比
                if(!square){
                    square=true;
                    updateAspectRatio();
                }
                recording=true;
                cameraView.startRecording();
            }

            @Override
            public void onRecordTick(long millis) {

            }

            @Override
            public void onRecordFinish(long length) {
                recording=false;
                cameraView.stopRecording();
            }

            @Override
            public void onPressStart() {
                facingIv.setEnabled(false);
                aspectRatioIv.setEnabled(false);
            }

            @Override
            public void onPressRelease() {
                facingIv.setEnabled(true);
                aspectRatioIv.setEnabled(true);
            }

            // A cancel stops the camera in the same way as a normal finish. Whether the file is
            // then delivered is up to CameraView's record callback.
            @Override
            public void onRecordCancel() {
                recording=false;
                cameraView.stopRecording();
            }

            @Override
            public void onPressReleaseEnd() {
                hintTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickAnimationEnd() {
                logger.error("takePicture---");
                cameraView.takePicture();
            }
        });
        // The action-view callback above is installed even when the camera view is missing. Only
        // the camera callbacks are skipped in that case.
        if(cameraView==null){
            return;
        }
        cameraView.addCallback(cameraListener);
        // Every finished recording is routed to handleRecordedVideo along with the frame size that
        // CameraView reports.
        cameraView.setRecordCallback((path, widht, height) -> handleRecordedVideo(path,widht,height));
    }

    @Override
    public View createView(ViewGroup container) {
        return getLayoutInflater().inflate(R.layout.fragment_capture, container, false);
    }

    @Override
    public void bindViews(View rootView) {
        initToolbar();
        findViews(rootView);

    }

    private void initToolbar(){
        setToolbarBackgroundColor(R.color.white);
        setToolbarBackIcon(R.drawable.cm_fb_icon_cancel);
        setToolbarTitleTextColor(R.color.color_333333);
        setToolbarRightActionIv(R.drawable.cm_fa_icon_unf);
        setSubTitleTextColor(R.color.color_333333);
        setToolbarBottomLineVisible(true);
        setToolbarTitle("");
        switchState(false);
    }

    public static CaptureFragment newInstance(Bundle args){
        CaptureFragment fragment=new CaptureFragment();
        if(args!=null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void initBar() {
        bindListeners();
    }

    @Override
    public void toolbarRightIvClick() {
        if(cameraView==null){
            return;
        }
        // Alternates flash mode between 1 and 0 and swaps the icon to match. For example, from the
        // initial state a click applies 1 and shows the flash icon, and the next click applies 0.
        if(flashOn){
            setToolbarRightActionIv(R.drawable.cm_fa_icon_flash);
            cameraView.setFlash(1);
        }else {
            setToolbarRightActionIv(R.drawable.cm_fa_icon_unf);
            cameraView.setFlash(0);

        }
        flashOn=!flashOn;
    }

    private void findViews(View rootView){
        mediaContainer=rootView.findViewById(R.id.media_container_fl);
        recordTimeView=rootView.findViewById(R.id.record_time_view);
        cameraView=rootView.findViewById(R.id.capture_camera_view);
        aspectRatioIv=rootView.findViewById(R.id.capture_aspect_ratio_iv);
        captureActionView=rootView.findViewById(R.id.capture_action_iv);
        facingIv=rootView.findViewById(R.id.capture_camera_facing_iv);
        hintTv=rootView.findViewById(R.id.capture_hint_tv);
    }

    @Override
    public void backClick() {
        // Ignoring back while recording keeps the fragment from being closed in the middle of a
        // capture.
        if(recording){
            return;
        }
        super.backClick();
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        if(viewId==R.id.capture_aspect_ratio_iv){
            square=!square;
            updateAspectRatio();

        }else if(viewId==R.id.capture_camera_facing_iv){
            if(cameraView!=null){
                int facing=cameraView.getFacing();
                // Toggles the facing value between 1 and 0. handleRecordedVideo reads this value
                // again to choose the crop offset.
                cameraView.setFacing(facing==1 ? 0 : 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in bindListeners so the camera view holds no reference to
        // this fragment after destroy.
        if(cameraView!=null){
            cameraView.removeCallback(cameraListener);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the camera fails to open, the host activity is finished rather than leaving a blank
        // capture screen.
        try {
            cameraView.start();
        }catch (Exception ex){
            getActivity().finish();
            Log.e("sws","open camera fail");
        }

    }

    public final void updateAspectRatio(){
        if(square){
            mediaContainer.setAspectRatio(1f);
            aspectRatioIv.setImageResource(R.drawable.cm_fa_bl1);
        }else {
            mediaContainer.setAspectRatio(3f/4f);
            aspectRatioIv.setImageResource(R.drawable.cm_fa_bl2);
        }
    }

    public final CameraView.Callback cameraListener=new CameraView.Callback(){

        @Override
        public void onCameraOpened(CameraView cameraView) {
            logger.error("onCameraOpened===");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            logger.error("onCameraClosed===");


        }

        @Override
        public void onPictureTaken(final CameraView cameraView, final byte[] data) {
            logger.error("onPictureTaken==="+data.length);
            Disposable disposable= Single.fromCallable(() -> {
                File destDirFile=new File(getContext().getExternalFilesDir("Camera").getAbsolutePath());
                if(!destDirFile.exists()){
                    destDirFile.mkdirs();
                }
                String timeStr=TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis());
                StringBuilder builder=new StringBuilder();
                builder.append(timeStr).append(".jpg");
                File source=new File(destDirFile.getAbsolutePath(),builder.toString());

                // If this write fails the error is only logged and decoding still goes ahead on
                // the source path.
                try (OutputStream os = new FileOutputStream(source)) {
                    os.write(data);
                    os.flush();
                } catch (IOException e) {
                    Log.w("CaptureFragment", "Cannot write to " + source, e);
                }
                //crop
                String cropPath="";
                File temDir=new File(requireContext().getExternalFilesDir("livallsports").getAbsolutePath());
                if(!temDir.exists()){
                    temDir.mkdirs();
                }
                BitmapFactory.Options options=new BitmapFactory.Options();
                // The first decode reads bounds only. BitmapUtils then derives a sample size for a
                // 1080 by 1080 target from those bounds before the real, rotation-aware decode.
                options.inJustDecodeBounds=true;
                BitmapFactory.decodeFile(source.getAbsolutePath(),options);
                options.inSampleSize= BitmapUtils.calculateInSampleSize(options,1080,1080);
                options.inJustDecodeBounds=false;
                Bitmap bitmap=BitmapUtils.decodeWithRotation(source.getAbsolutePath(),options);
                if(square){
                    int width=bitmap.getWidth();
                    int height=bitmap.getHeight();
                    // The square is anchored at the top-left corner. For example, a 1080 by 1440
                    // bitmap becomes the 1080 by 1080 region starting at (0,0), and the bottom 360
                    // rows are dropped.
                    int size=width>height ? height : width;
                    logger.error("bitmap width="+width+ ": height="+height);
                    bitmap=Bitmap.createBitmap(bitmap,0,0,size,size,new Matrix(),false);
                }
                String picName="IMG_"+TimeUtils.unixTimeToBeijingTime2(System.currentTimeMillis())+"_elnetroCropImage.jpg";
                File tempFile=new File(temDir.getAbsolutePath(),picName);
                cropPath=tempFile.getAbsolutePath();
                logger.error("path ="+cropPath);
                try (OutputStream os = new FileOutputStream(tempFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,os);
                    os.flush();
                } catch (IOException e) {
                    Log.w("CaptureFragment", "Cannot write to " + tempFile, e);
                    // Rethrowing sends the Single to the error handler, which dismisses the dialog
                    // and resets the action view instead of publishing a missing file.
                    throw e;
                }
                return cropPath;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable1 -> {
                showLoadingDialog();
            })
            .subscribe(picturePath -> {
                dismissLoadingDialog();
                ArrayList<PublishData> publishList=new ArrayList<>(1);
                PublishData publishData=new PublishData();
                // Type 1 marks a photo entry, while onCropSuccess uses type 2 for videos.
                publishData.type=1;
                publishData.url=picturePath;
                publishList.add(publishData);
                logger.error("picturePath ="+picturePath);
                PublishActivity.start(getContext(),publishList);
                Activity activity=getActivity();
                if(activity!=null){
                    activity.finish();
                }
            },throwable -> {
                dismissLoadingDialog();
                throwable.printStackTrace();
                captureActionView.resetState();
                logger.error(throwable.getMessage());

            });

            // Adding the subscription to compositeDisposable ties its lifetime to that container
            // rather than to the callback.
            compositeDisposable.add(disposable);
        }


    };

    /**
     * 结束录制
     */
    public final void handleRecordedVideo(String outputFilePath,int width,int height){
        logger.error("outputFilePath =="+outputFilePath);
        // Reads the duration, rejects short clips, then crops a square from the frame with
        // FFmpegCropper. It emits the cropped path, the uncropped path if cropping returns
        // nonzero, or an empty string for a rejected clip.
        subscription= Single.fromCallable(() -> {
            VideoInfoReader videoInfo = new VideoInfoReader(outputFilePath);
            long duration;
            // The reader is released as soon as the duration has been read.
            try {
                duration=Long.valueOf(videoInfo.getDuration());
            } finally {
                videoInfo.release();
            }
            logger.error("outputFilePath duration=="+duration);
            // Clips under 2000 ms are deleted and reported as an empty path, which onCropSuccess
            // treats as "nothing to publish" and answers by resetting the action view.
            if(duration<2*1000){
                new File(outputFilePath).delete();
                return "";
            }
            // The crop target sits next to the recording, named with the current millisecond
            // timestamp, and is created empty before FFmpegCropper writes to it.
            File cropDir=new File(new File(outputFilePath).getParentFile().getAbsolutePath()+ File.separator+System.currentTimeMillis()+"_crop.mp4");
            if(!cropDir.exists()){
                cropDir.createNewFile();
            }
            String cropPath=cropDir.getAbsolutePath();
            logger.error("cropPath=="+cropPath);
            int startX=0;
            int startY=0;
            int cameraFacing=cameraView.getFacing();
            logger.error("=="+width+"=="+height);
            // The square side comes from the frame height, capped at 720. For example, 1280 by 720
            // gives 720 and 1920 by 1080 is capped to 720.
            int cropWidth=height;
            if(cropWidth > 720)
                cropWidth = 720;
            if(cameraFacing==1){
                // With facing 1 the square is taken from the right edge. For example, width 1280
                // and cropWidth 720 give startX 560, while any other facing keeps startX at 0, the
                // left edge.
                startX=width-cropWidth;
            }
            int ret=FFmpegCropper.cropVideo(outputFilePath,cropPath,cropWidth,cropWidth,startX,startY);
            if(ret==0){
                return cropPath;
            }
            // A failed crop falls back to publishing the original recording, so the user still
            // gets a video.
            return outputFilePath;
        })
        .compose(new GenericSchedulersSingleTransformer<>())
        .doOnSubscribe(disposable -> onCropStart(disposable))
        .subscribe(finalPath -> onCropSuccess(finalPath),throwable -> onCropError(throwable));
    }

    /**
     * The disposable is not kept here. This hook only brings up the loading dialog when the Single
     * is subscribed.
     */
    public final void onCropStart(Disposable disposable){
        showLoadingDialog();
    }

    public final void onCropSuccess(String finalPath){
        dismissLoadingDialog();
        // An empty path only arises from the short-clip branch, so the else branch lets the user
        // record again.
        if(!TextUtils.isEmpty(finalPath)){
            ArrayList<PublishData> publishList=new ArrayList<>(1);
            PublishData publishData=new PublishData();
            publishData.type=2;
            publishData.url=finalPath;
            publishList.add(publishData);
            PublishActivity.start(getContext(),publishList);
            Activity activity=getActivity();
            if(activity!=null){
                activity.finish();
            }
        }else {
            captureActionView.resetState();
            logger.error("none========");

        }
    }

    public final void onCropError(Throwable throwable){
        logger.error("fail===");
        // Resetting the action view returns the capture button to its idle state after a failed
        // crop or duration read.
        captureActionView.resetState();
        dismissLoadingDialog();
        throwable.printStackTrace();
    }

    private void showLoadingDialog(){
        // A new dialog is created on each call and replaces the stored reference. It is shown
        // through the child fragment manager so it belongs to this fragment.
        loadingDialog=LoadingDialogFragment.newInstance(null);
        loadingDialog.show(getChildFragmentManager(),"LoadingDialogFragment");
    }

    private void dismissLoadingDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

}
