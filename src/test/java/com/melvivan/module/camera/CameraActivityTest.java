/*
 * Drives CameraActivity under Robolectric with a camera shadow whose takePicture is replaced. Each
 * test fires surfaceCreated by hand on every callback of the CameraSurfaceView's fake holder,
 * waits until cameraSession reports previewing, and then taps the shutter. The first test counts
 * the files in the photo folder before and after the tap, and expects one more once the activity
 * is finishing. The second makes the capture return no bytes and waits until the shutter is
 * clickable and unselected again. The static noPicture flag is shared by all tests and is reset in
 * a finally block.
 */
package com.melvivan.module.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.module.me.AccountFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.FileUtil;

/** The helmet's camera button opens the camera, the shutter takes a photo and it is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.JpegCamera.class, qualifiers = Taps.PHONE)
public class CameraActivityTest {

    /** The platform's camera, whose picture is a small JPEG (Robolectric's gives empty bytes). */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /** Set for a capture that gives no picture. */
        static boolean noPicture;

        /**
         * Replaces Camera.takePicture. Only the jpeg callback is called, on the calling thread,
         * with either null data or a blank 64x48 bitmap compressed as JPEG at quality 80. The
         * shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (noPicture) {
                // Both the picture data and the camera argument are null in this case.
                jpeg.onPictureTaken(null, null);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            // The camera argument passed to the callback is null.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void helmetButtonPhotoIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers one back-facing camera, so the activity finds a camera to open.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        // DeviceEventMonitor starts the camera this way on the helmet's camera button
        Intent intent = new Intent(app, CameraActivity.class).putExtra("ROCK_EVENT_KEY", true);
        // setup() does not create the preview surface under Robolectric, so its callbacks are
        // fired by hand below.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        ViewGroup preview = camera.findViewById(R.id.camera_surfaceview_fl);
        // The preview is the first child of the frame layout and is cast to CameraSurfaceView to
        // reach its fake holder.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((CameraSurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // the camera opens on its own thread, which starts the preview after it marks the camera active
        AccountFixture.await(() -> camera.cameraSession.previewing);
        // FileUtil.createFile("x") is used only for its parent directory, the folder the photo
        // goes to; listFiles gives null for a folder that does not exist.
        File[] before = FileUtil.createFile("x").getParentFile().listFiles();
        Taps.tap(camera.findViewById(R.id.btn_shutter));
        // The activity finishes after the capture, so isFinishing marks the end of the save.
        AccountFixture.await(camera::isFinishing);
        File[] after = FileUtil.createFile("x").getParentFile().listFiles();
        // One file more than before: a folder with 3 files must hold 4, and a missing folder
        // counts as 0 and must then hold 1.
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
    }

    @Test
    public void shutterIsReadyAgainAfterACaptureWithoutPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        // Built without the ROCK_EVENT_KEY extra used in the first test.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ViewGroup preview = camera.findViewById(R.id.camera_surfaceview_fl);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((CameraSurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        AccountFixture.await(() -> camera.cameraSession.previewing);
        // Set only once the preview is up, so this capture, not setup, gets no picture; the
        // finally block clears the flag for later tests.
        JpegCamera.noPicture = true;
        try {
            Taps.tap(camera.findViewById(R.id.btn_shutter));
            // Clickable and not selected means the shutter has left its in-capture state after a
            // capture that gave no data.
            AccountFixture.await(() -> camera.shutterButton.isClickable() && !camera.shutterButton.isSelected());
        } finally {
            JpegCamera.noPicture = false;
        }
    }
}
