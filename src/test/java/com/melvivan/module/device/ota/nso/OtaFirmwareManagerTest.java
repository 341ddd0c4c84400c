/*
 * Drives OtaFirmwareManager.download against a local MockWebServer that answers a firmware body
 * first and a 404 second, and polls the manager's download LiveData on the Robolectric main looper
 * until it leaves START. The successful download is checked for its saved path, file contents and
 * digest. The second manager gets the 404 and must end in FAIL with no file path. MockWebServer
 * hands out queued responses in request order, so the first download must be issued before the
 * second.
 */
package com.melvivan.module.device.ota.nso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The firmware download every OTA screen starts (LTS21, Jieli, S1H): the image is saved where the
 * screen asked and its MD5 is kept; a failed download reports FAIL and keeps no file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaFirmwareManagerTest {
    /**
     * A fresh server for each test, started in setUp and shut down in tearDown, so queued
     * responses never carry over between tests.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the first state that is neither null nor START, or whatever the state is after 10 s
     * of wall-clock time. Each pass idles the main looper so values posted from the download's
     * thread are delivered before the read, and the 20 ms sleep gives that thread time to run.
     */
    private static OtaFirmwareManager.DownloadState await(OtaFirmwareManager manager) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            OtaFirmwareManager.DownloadState s = manager.getDownloadData().getValue();
            if (s != null && s != OtaFirmwareManager.DownloadState.START) {
                return s;
            }
            Thread.sleep(20);
        }
        return manager.getDownloadData().getValue();
    }

    @Test
    public void downloadSavesTheImageWithItsMd5_andAFailedOneReportsFail() throws Exception {
        byte[] image = "LTS21 firmware image".getBytes("UTF-8");
        // Queued in request order: the first download receives this body and the second receives
        // the 404.
        server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
        server.enqueue(new MockResponse().setResponseCode(404));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File target = new File(dir, "lts21_fm.bin");

        OtaFirmwareManager manager = new OtaFirmwareManager();
        manager.download(target.getAbsolutePath(), server.url("/fw/lts21.bin").toString(), false);
        assertEquals(OtaFirmwareManager.DownloadState.SUCCESS, await(manager));
        assertEquals(target.getAbsolutePath(), manager.filePath);
        assertEquals("image on disk", new String(image, "UTF-8"),
                new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        // The asserted hex string is what fileMd5 must hold for the exact bytes written above, so
        // it changes whenever the image text changes.
        assertEquals("379fcb2c1ad901b42598f7161babc46f", manager.fileMd5);

        OtaFirmwareManager failing = new OtaFirmwareManager();
        failing.download(new File(dir, "other.bin").getAbsolutePath(), server.url("/fw/missing.bin").toString(), false);
        assertEquals(OtaFirmwareManager.DownloadState.FAIL, await(failing));
        assertNull(failing.filePath);
    }
}
