/*
 * Full-screen capture screen built on Camera2Controller. It shows the preview in an
 * AutoFitTextureView and takes pictures from the shutter button or from an RxBus CameraEvent with
 * code 1. The switch button toggles between cameras. initView creates the controller and installs
 * it as the texture's surface listener. Later resumes reopen the camera directly when the texture
 * already exists. Results come back through the CameraCallback methods: they re-enable the
 * shutter, apply the preview transform, or close the screen. The static
 * CameraActivity.isCameraActive flag is updated on open, pause and destroy.
 */
package com.melvivan.module.camera;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.CameraEvent;
import com.melvivan.widget.AutoFitTextureView;

import java.io.File;


public class Camera2Activity extends BaseActivity implements Camera2Controller.CameraCallback{
    /**
     * Toggled by the switch button and passed to setFrontFacing. In this class it only selects
     * which camera faces the user.
     */
    public boolean flashEnabled;
    public AutoFitTextureView previewView;
    public ImageView shutterButton;
    public ImageView switchButton;
    /**
     * When true, the screen finishes after the next saved picture. It is set from the
     * ROCK_EVENT_KEY intent extra or by a code 1 bus event.
     */
    public boolean fromRockEvent = false;
    /**
     * Starts true so the first onResume skips opening the camera. onResume then clears it.
     */
    public boolean resumedOnce = true;
    public Camera2Controller cameraController;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_camera2;
    }

    @Override
    public String getPageName0() {
        return "pro_camera_capture_page";
    }

    public final void findViews() {
        previewView = findViewById(R.id.texture);
        shutterButton = findViewById(R.id.btn_shutter);
        switchButton = findViewById(R.id.shift_camera_iv);
    }


    @Override
    public void initData() {
        super.initData();
        // Events are observed on the main thread because handling them touches the shutter view.
        // Errors are only logged.
        mSubscription = RxBus.getInstance().toObservable(CameraEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> onCameraEvent(event),
                        e -> Log.e("Camera2Activity","throwable =="+e.getMessage())
                );
    }

    public final void onCameraEvent(CameraEvent event) throws Exception{
        // Code 1 is a capture trigger. A disabled shutter means a capture is already in progress,
        // so the event is dropped.
        if(event.code == 1){
            if(shutterButton.isEnabled()){
                fromRockEvent = true;
                takePicture();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
        setupCamera();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the preview is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readIntentExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CameraActivity.isCameraActive = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground. onResume reopens it.
        cameraController.closeCamera();
        CameraActivity.isCameraActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first open is left to the surface texture listener set up in setupCamera()
        if (!resumedOnce) {
            // An existing texture will not report availability again, so the camera is opened
            // directly. Otherwise the listener opens it when the surface appears.
            if (previewView.isAvailable()) {
                CameraActivity.isCameraActive = true;
                cameraController.openCamera(previewView.getWidth(), previewView.getHeight());
            } else {
                previewView.setSurfaceTextureListener(cameraController);
            }
        }
        resumedOnce = false;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            fromRockEvent = intent.getBooleanExtra("ROCK_EVENT_KEY",false);
        }
    }

    /**
     * 初始化相机
     */
    private void setupCamera() {
        // Photos go to DCIM/Camera in public external storage. If the single-level mkdir fails,
        // mkdirs is tried so that missing parent folders are created too.
        final File dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        if (!dcimFolder.exists() && !dcimFolder.mkdir()) {
            dcimFolder.mkdirs();
        }
        cameraController = new Camera2Controller(getApplicationContext(),dcimFolder);
        previewView.setSurfaceTextureListener(cameraController);
        cameraController.setCallback(this);
    }

    private void setupListeners() {
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching cameras means closing the current one and reopening it with the new
                // facing. The reopen follows the same texture-availability rule as onResume.
                flashEnabled = !flashEnabled;
                cameraController.setFrontFacing(flashEnabled);
                cameraController.closeCamera();
                if (previewView.isAvailable()) {
                    cameraController.openCamera(previewView.getWidth(), previewView.getHeight());
                } else {
                    previewView.setSurfaceTextureListener(cameraController);
                }
            }
        });
    }

    @Override
    public void onCameraError() {
        finish();
    }

    @Override
    public void onPreviewSizeChosen(int width, int height) {
    }


    @Override
    public void onShowError(String msg) {
        Log.i("Camera2Activity","onInitFail: msg =="+msg);
        finish();
    }

    @Override
    public void onTransformChanged(Matrix matrix) {
        if (previewView != null) {
            previewView.setTransform(matrix);
        }
    }

    @Override
    public void onPictureSaved(String path) {
        Log.i("Camera2Activity","saveFile: file path =="+path);
        // Asks the media scanner to index the new file so it shows up in galleries.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        sendBroadcast(intent);
        if(fromRockEvent){
            finish();
        }else {
            // Re-enabling the shutter is posted to the UI thread, so the view changes happen there
            // whichever thread delivered this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shutterButton.setEnabled(true);
                    shutterButton.setSelected(false);
                }
            });

        }
    }

    /**
     * Disabling the shutter marks a capture in progress. onPictureSaved enables it again, or the
     * screen finishes.
     */
    public final void takePicture() {
        shutterButton.setEnabled(false);
        shutterButton.setSelected(true);
        cameraController.takePicture();
    }
}
