/*
 * Capture screen built on the older Camera API through CameraDelegate. It asks for camera and
 * storage permission, then adds a screen-sized CameraSurfaceView to a container and drives a
 * CameraDelegate on its holder. Shots start from the shutter button or from a CameraEvent with
 * code 1, arriving on the LiveDataBus channel "rock_camera_event" or on RxBus. Results return
 * through ImagePathCallback, which either finishes the screen or re-enables the shutter with
 * Handler message 100. Two-finger moves zoom, and a one-finger lift sets a focus area. The
 * cameraOpened and cameraStarted flags gate resume and pause, and the static isCameraActive flag
 * mirrors whether a camera is live.
 */
package com.melvivan.module.camera;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.CameraEvent;

import unnamed.AndroidUtils;
import unnamed.AppVersionUtil;
import unnamed.DebugLog;
import unnamed.ImagePathCallback;
import com.melvivan.livedatabus.LiveDataBus;
import unnamed.PermissionHelper;

/**
 * 打开相机
 */
public class CameraActivity extends BaseActivity implements CameraDelegate.CameraCallback,View.OnClickListener,ImagePathCallback {

    /**
     * Layout container that receives the CameraSurfaceView created in initCameraView.
     */
    public FrameLayout previewContainer;
    public ImageView shutterButton;
    public CameraSurfaceView cameraSurfaceView;
    public CameraDelegate cameraSession;
    /**
     * When true, the screen finishes after the next saved image. It is set from the ROCK_EVENT_KEY
     * extra or by a code 1 event.
     */
    public boolean finishAfterSave = false;
    /**
     * Message 100 makes the shutter clickable and unselected again. Because the handler is bound
     * to the main looper, image callbacks can trigger this from any thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                shutterButton.setClickable(true);
                shutterButton.setSelected(false);
            }
        }
    };
    /**
     * Holds the path of the last saved image. It is set to an empty string when a capture produced
     * no path.
     */
    public String lastImagePath;
    public ImageView switchButton;
    public boolean hasCameraPermission;
    /**
     * Set only by the onCameraOpened callback. Until then, resumeCamera and pauseCamera do
     * nothing.
     */
    public boolean cameraOpened;
    /**
     * True between an open in resumeCamera and the next close in pauseCamera. This keeps repeated
     * resume or pause calls from opening or closing twice.
     */
    public boolean cameraStarted;
    /**
     * Static, so it is shared with Camera2Activity, which writes it as well.
     */
    public static boolean isCameraActive;
    /**
     * Finger distance at the previous touch event. A value of 0 means there is no baseline yet,
     * and zoom is skipped.
     */
    public double lastSpanDistance = 0;
    public double spanDistance = 0;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_camera;
    }

    @Override
    public String getPageName0() {
        return "camera_capture_page";
    }

    @Override
    public void initData() {
        super.initData();
        LiveDataBus.getInstance().with("rock_camera_event")
                .observe(this, new Observer<CameraEvent>() {
                    @Override
                    public void onChanged(CameraEvent cameraEvent) {
                        // Code 1 triggers a capture that closes the screen once saved. It is
                        // ignored while the shutter is not clickable, because a capture is then in
                        // progress.
                        if (cameraEvent != null && 1 == cameraEvent.code) {
                            if (shutterButton.isClickable()) {
                                DebugLog.debug("TAKE_PHOTO_SHUTTER=====>");
                                finishAfterSave = true;
                                startCapture();
                            }
                        }
                    }
                });

        mSubscription = RxBus.getInstance().toObservable(CameraEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraEvent>() {
                    @Override
                    public void accept(CameraEvent cameraEvent) {
                        // Code 1 triggers a capture as on the LiveDataBus channel, and code 5
                        // closes the screen. Any other code is ignored.
                        switch (cameraEvent.code){
                            case 1:
                                if (shutterButton.isClickable()) {
                                    finishAfterSave = true;
                                    startCapture();
                                }
                                break;
                            case 5:
                                finish();
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Log.e("CameraActivity","throwable =="+e.getMessage());
                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        //判断相机权限
        hasCameraPermission = true;
        // Only the camera permission is checked, but camera and storage are requested together
        // under code 1000. Creating the camera view is then deferred to
        // onRequestPermissionsResult.
        if(PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.CAMERA)){
            hasCameraPermission = false;
            requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},1000);
        }
        findViews();
        // findViews must run before initCameraView, because adjustLayoutSizes resizes
        // shutterButton.
        if(hasCameraPermission){
            initCameraView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readIntentExtras();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes finishAfterSave when the running activity receives another launch.
        readIntentExtras();
    }

    private void startCapture() {
        // The clickable flag works as an in-progress lock. It is cleared here and restored only by
        // handler message 100.
        if (shutterButton.isClickable()) {
            shutterButton.setClickable(false);
            cameraSession.takePicture(this);
            shutterButton.setSelected(true);
        }
    }

    //找到view
    public final void findViews(){
        previewContainer = findViewById(R.id.camera_surfaceview_fl);
        shutterButton = ((ImageView) findViewById(R.id.btn_shutter));
        switchButton = ((ImageView) findViewById(R.id.shift_camera_iv));
        ImageView flashSwitchIv = customFindViewById(R.id.close);
        shutterButton.setOnClickListener(this);
        flashSwitchIv.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            finishAfterSave = intent.getBooleanExtra("ROCK_EVENT_KEY", false);
        }
    }

    /**
     * 初始化cameraView
     */
    public final void initCameraView(){
        // The view is added with WRAP_CONTENT. adjustLayoutSizes then replaces this with the full
        // screen size.
        cameraSurfaceView = new CameraSurfaceView(this);
        cameraSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        previewContainer.addView(cameraSurfaceView);
        cameraSurfaceView.setOnTouchListener(new PinchZoomTouchListener());
        adjustLayoutSizes();
        // Must follow view creation, because the delegate is built on the new view's
        // SurfaceHolder.
        initCameraSession();
    }

    //初始化相机控制
    private void initCameraSession() {
        cameraSession = new CameraDelegate(getApplicationContext(), cameraSurfaceView.getSurfaceHolder());
        cameraSession.setCameraCallback(this);
    }

    public final void adjustLayoutSizes() {
        final ViewGroup.LayoutParams layoutParams = cameraSurfaceView.getLayoutParams();
        Point screenSize = AndroidUtils.getScreenSize(getApplicationContext());
        layoutParams.width = screenSize.x;
        layoutParams.height = screenSize.y;

        cameraSurfaceView.setLayoutParams(layoutParams);

        final ViewGroup.LayoutParams shutterLayoutParams = shutterButton.getLayoutParams();
        // Fixes the shutter at 80 dp square, converted to pixels for this device.
        shutterLayoutParams.width = AndroidUtils.dpToPx(getApplicationContext(), 80);
        shutterLayoutParams.height = AndroidUtils.dpToPx(getApplicationContext(), 80);
        shutterButton.setLayoutParams(shutterLayoutParams);
    }

    @Override
    public void onImagePathNull() {
        // The callback can arrive before findViews has run. Without a shutter there is nothing to
        // reset.
        if (shutterButton == null) {
            return;
        }

        Log.i("CameraActivity","onImagePathNull: ------------");
        lastImagePath = "";
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }
    }


    @Override
    public void onImagePathSuccess(String imagePath) {
        if (shutterButton == null || handler == null) {
            return;
        }
        DebugLog.info("onImagePathSuccess: ------------" + imagePath);
        lastImagePath = imagePath;
        // The media-scanner broadcast is sent only when AppVersionUtil.isHighVersion() is false.
        if (!AppVersionUtil.isHighVersion()) {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath));
            sendBroadcast(intent);
        }
        if (finishAfterSave) {
            finish();
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        }
    }

    @Override
    public void onCameraOpened() {
        // Confirms the open, turns on the orientation listener, and from then on lets resumeCamera
        // and pauseCamera act.
        if(cameraSession!=null){
            cameraOpened = true;
            isCameraActive = true;
            cameraSession.enableOrientationListener(getApplicationContext());
        }
    }

    @Override
    public void onCameraOpenFailed() {
        Log.i("CameraActivity","cameraOpenedFail: ");
        cameraOpened = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(hasCameraPermission){
            resumeCamera();
        }
    }

    /**
     * 恢复相机
     */
    public final void resumeCamera(){
        // Reopens the camera only after a first open has been confirmed, and only if pauseCamera
        // has closed it.
        if(cameraOpened){
            isCameraActive = true;
            if(!cameraStarted){
                cameraStarted = true;
                cameraSession.openCamera();
                cameraSession.enableOrientationListener(getApplicationContext());
            }
        }
    }

    /**
     * 暂停相机
     */
    public final void pauseCamera(){
        if(cameraOpened){
            isCameraActive = false;
            if(cameraStarted){
                cameraStarted = false;
                // The preview is stopped before the camera is closed.
                cameraSession.stopPreview();
                cameraSession.closeCamera();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSubscription!=null){
            mSubscription.dispose();
        }
        // Drops any pending shutter-reset message. Nulling the handler makes the image callbacks,
        // which check for null, skip it afterwards.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        isCameraActive = false;
        if(cameraSession != null){
            cameraSession.closeCamera();
        }
    }

    @Override
    public void onClick(View v) {
        // All buttons do nothing until the camera permission is granted.
        if(!hasCameraPermission){
            return;
        }
        if(v.getId() == R.id.btn_shutter){
            startCapture();
        }else if(v.getId() == R.id.shift_camera_iv){
            if(cameraSession!=null){
                cameraSession.shiftCamera();
            }
        }else if(v.getId() == R.id.close){//关闭
            // Closing is ignored while the shutter is selected, that is, while a capture is in
            // progress.
            if(!shutterButton.isSelected()){
                finish();
            }
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener{

        public PinchZoomTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try{
                int pointerCount = event.getPointerCount();
                // Masking removes the pointer-index bits, so a second finger going down compares
                // equal to ACTION_POINTER_DOWN.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if(2 == pointerCount){ //当触屏中心有两个手指同时控制的时候
                    switch (action){
                        case MotionEvent.ACTION_POINTER_DOWN:
                            float distanceX = Math.abs(event.getX(0) - event.getX(1));
                            float distanceY = Math.abs(event.getY(0) - event.getY(1));
                            // Straight-line distance between the two fingers. For example, dx 30
                            // and dy 40 give 50.
                            lastSpanDistance = Math.sqrt((double) distanceX * distanceX + (double) distanceY * distanceY);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            distanceX = Math.abs(event.getX(0) - event.getX(1));
                            distanceY = Math.abs(event.getY(0) - event.getY(1));
                            spanDistance  = Math.sqrt((double) distanceX * distanceX + (double) distanceY * distanceY);
                            if(0 != lastSpanDistance){
                                // The change is positive when the fingers spread and negative when
                                // they pinch. For example, a distance going from 50 to 80 passes
                                // +30.
                                cameraSession.doZoom(spanDistance - lastSpanDistance);
                            }
                            lastSpanDistance = spanDistance;
                            break;
                        case MotionEvent.ACTION_HOVER_MOVE:{
                            Log.i("CameraActivity","SfviewTouchListener---ACTION_HOVER_MOVE---");
                            break;

                        }
                    }
                }else{
                    // A one-finger lift focuses on the touched point.
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        focusAtPoint(event);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Any exception during touch handling is printed, and the event is always reported as
            // consumed.
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1000){
            boolean isAllGranted = true;
            // Each denied result either shows a Snackbar or repeats the request, and marks the set
            // as not fully granted.
            for(int i = 0 ;i<grantResults.length;i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    // The rationale check always looks at CAMERA, whichever permission in the
                    // result was denied.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this, Manifest.permission.CAMERA)) {
                        final Snackbar settingSnackBar = Snackbar.make(switchButton, R.string.request_permission, Snackbar.LENGTH_LONG)
                                .setAction(R.string.confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        settingSnackBar.setActionTextColor(getResources().getColor(R.color.blue_046be1)).show();
                    } else {
                        // Asks again for the camera permission alone, under the same code 1000, so
                        // the answer returns to this method.
                        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, null, 1000);
                    }
                    isAllGranted =false;
                }
            }
            if(isAllGranted){//若是权限已给予
                hasCameraPermission = true;
                initCameraView();
                resumeCamera();
            }else{//权限未给予
                // Any denied result closes the screen.
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 实现对焦
     */
    public final void focusAtPoint(MotionEvent event) {
        int width = cameraSurfaceView.getWidth();
        int height = cameraSurfaceView.getHeight();
        float x = event.getX();
        float y = event.getY();
        // Maps the touch to a 0–1000 scale of the view and builds a 20-unit box starting at the
        // point. For example, width 1000 and x 500 give left 500 and right 520. At x 990, right
        // would be 1010, over the limit, so the box is shifted to 970–990.
        int right = (int) (x * 1000.0F / width + 20.0F);
        int left;
        if (right > 1000) {
            right = (int) x * 1000 / width;
            left = (int) x * 1000 / width - 20;
        } else {
            left = (int) x * 1000 / width;
        }

        // Same mapping and edge shift on the vertical axis, using the view's height.
        int bottom = (int) (1000.0F * y / height + 20.0F);
        int top;
        if (bottom > 1000) {
            bottom = (int) y * 1000 / height;
            top = bottom - 20;
        } else {
            top = (int) y * 1000 / height;
        }
        Rect rectFocus = new Rect(left, top, right, bottom);
        // The focus area is given weight 1.
        Camera.Area areaFocus = new Camera.Area(rectFocus, 1);
        cameraSession.setFocusArea(areaFocus);
    }
}
