package com.melvivan.module.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvivan.R;
import com.melvivan.model.DeviceInfo;
import com.melvivan.module.camera.viewmodel.QRCodeViewModel;

/**
 * Scans the QR code on a device to bind it: the camera preview's frames are decoded with ZXing,
 * the serial read from the code is looked up on the server (QRCodeViewModel), and the device found
 * goes back to the caller as the result's "data" extra. A serial the server does not know is
 * reported and scanning goes on.
 */
public class QrCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader reader = new QRCodeReader();
    private QRCodeViewModel viewModel;
    private Camera camera;
    /** Set while a serial is being looked up, so frames are not decoded meanwhile. */
    private boolean lookingUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        viewModel = new ViewModelProvider(this).get(QRCodeViewModel.class);
        viewModel.deviceInfo.observe(this, this::onDeviceInfo);
        SurfaceView preview = findViewById(R.id.qr_code_preview_sv);
        preview.getHolder().addCallback(this);
    }

    /** The code holds the device's serial. */
    public void onCodeScanned(String text) {
        if (lookingUp || TextUtils.isEmpty(text)) return;
        lookingUp = true;
        viewModel.loadDeviceInfo(text.trim());
    }

    private void onDeviceInfo(DeviceInfo info) {
        lookingUp = false;
        if (info == null || TextUtils.isEmpty(info.getMac()) || "unKnow".equals(info.getDevice_name())) {
            Toast.makeText(this, R.string.qr_code_unknown_device, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("data", info));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) return;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this, "Camera unavailable", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /** Each preview frame (NV21: its luminance plane comes first) is tried as a QR code. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (lookingUp || data == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            onCodeScanned(result.getText());
        } catch (Exception notFound) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
