/*
 * Tests the EasyHttp request builder against a MockWebServer started fresh for each test. setUp
 * points the base url at the server's /v5/ path with retries off. Each test enqueues canned
 * replies, issues a request and pumps the main looper through await until a callback or the
 * LiveData holds a value. It then checks what arrived and, where relevant, what the server
 * recorded. Callbacks write into AtomicReferences, and errorsInto makes a callback that captures
 * its ApiException.
 */
package com.melvivan.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.melvivan.entities.FenceData;
import com.melvivan.net.http.callback.DownloadProgressCallBack;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.net.http.model.LiveDataRespData;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** EasyHttp against a local server: form posts, the reply envelope, errors and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyHttpTest {
    /**
     * New for each test; it answers requests in enqueue order, one reply per request.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        EasyHttp.init(RuntimeEnvironment.getApplication());
        // A retry count of 0 keeps a failed call from being re-sent and taking the next queued
        // reply; the network-error test raises it again, and this line resets it for each test.
        EasyHttp.getInstance().setBaseUrl(server.url("/v5/").toString()).setRetryCount(0);
    }

    @After
    public void tearDown() throws Exception {
        // Frees the server's port after each test.
        server.shutdown();
    }

    @Test
    public void postSendsFormAndHandsDataToTheCallback() throws Exception {
        // Envelope with code 0 and a data array; the callback's List<FenceData> type gets data as
        // fences, for example name park and radius 80.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[{\"name\":\"park\",\"radius\":80,\"voice\":\"v1\"}]}"));
        AtomicReference<List<FenceData>> got = new AtomicReference<>();
        Map<String, String> more = new HashMap<>();
        // A map of params is added after the single one; the recorded body shows both form fields
        // in the order they were added.
        more.put("sn", "SN1");
        // FenceManager's nearby-fences request: a path relative to the base url.
        EasyHttp.post("lot/Fence/nearby").params("longitude", "113.9").params(more)
                .execute(new SimpleCallBack<List<FenceData>>() {
                    @Override
                    public void onSuccess(List<FenceData> data) {
                        got.set(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        fail(e.toString());
                    }
                });
        await(() -> got.get() != null);
        assertEquals("park", got.get().get(0).name);
        assertEquals(80, got.get().get(0).radius);
        // The recorded request shows the relative path resolved under /v5/ and the params sent as
        // a form-encoded POST body.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/v5/lot/Fence/nearby", request.getPath());
        assertEquals("longitude=113.9&sn=SN1", request.getBody().readUtf8());
    }

    @Test
    public void refusedRepliesAndHttpErrorsReachOnError() {
        // First reply: a non-zero code with a message inside an HTTP 200; second reply: HTTP 500.
        // The second request is sent only after the first error arrives, so each reply pairs with
        // its callback.
        server.enqueue(new MockResponse().setBody("{\"code\":135,\"msg\":\"busy\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        AtomicReference<ApiException> refused = new AtomicReference<>();
        AtomicReference<ApiException> httpError = new AtomicReference<>();
        EasyHttp.post("Ota/getLastVersion").execute(errorsInto(refused));
        await(() -> refused.get() != null);
        EasyHttp.post("Ota/getLastVersion").execute(errorsInto(httpError));
        await(() -> httpError.get() != null);
        // A refused reply keeps the envelope's code and msg, while an HTTP error carries the
        // status code.
        assertEquals(135, refused.get().getCode());
        assertEquals("busy", refused.get().getMessage());
        assertEquals(500, httpError.get().getCode());
    }

    @Test
    public void stringCallbackGetsTheWholeBodyWhateverTheCode() {
        // QRCodeViewModel reads "code" and "data" from the raw text itself.
        String body = "{\"code\":4001,\"data\":null}";
        // With String as the callback type, the body arrives as raw text, so a non-zero code such
        // as 4001 still reaches onSuccess unchanged.
        server.enqueue(new MockResponse().setBody(body));
        AtomicReference<String> got = new AtomicReference<>();
        EasyHttp.post("common/QrcodeLink/getDeviceInfo").params("sn", "X").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                got.set(s);
            }

            @Override
            public void onError(ApiException e) {
                fail(e.toString());
            }
        });
        await(() -> got.get() != null);
        assertEquals(body, got.get());
    }

    @Test
    public void liveDataCarriesTheFailure() {
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"no right\"}"));
        // liveDataExecute returns a LiveData; for a reply with code 3 its value has success false
        // and an mException with that code and msg.
        LiveData<LiveDataRespData<FenceData>> live = EasyHttp.post("topic/Manage/disable")
                .liveDataExecute(FenceData.class, true);
        await(() -> live.getValue() != null);
        assertFalse(live.getValue().success);
        assertEquals(3, live.getValue().mException.getCode());
        assertEquals("no right", live.getValue().mException.getMessage());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        // The url is taken before shutdown, so the request goes to a port where nothing listens.
        String url = server.url("/v5/Ota/reportUpgradeRes").toString();
        server.shutdown();
        AtomicReference<ApiException> error = new AtomicReference<>();
        // One retry with 10 ms delays keeps the failure quick; the expected code for a failed
        // connection is -1.
        EasyHttp.getInstance().setRetryCount(1).setRetryDelay(10).setRetryIncreaseDelay(10);
        EasyHttp.post(url).execute(errorsInto(error));
        await(() -> error.get() != null);
        assertEquals(-1, error.get().getCode());
    }

    @Test
    public void downloadSavesTheFileUnderTheGivenName() throws Exception {
        server.enqueue(new MockResponse().setBody("firmware-bytes"));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ota/file");
        AtomicReference<String> path = new AtomicReference<>();
        boolean[] doneSeen = {false};
        // savePath and saveName decide where the file lands, and onComplete receives that file's
        // absolute path.
        EasyHttp.downLoad(server.url("/files/fw.zip").toString()).savePath(dir.getPath()).saveName("elnetro_ota.bin")
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Keeps true once any progress call reports done with all bytes read; the
                        // one-element array lets the callback change it.
                        doneSeen[0] |= done && bytesRead == contentLength;
                    }

                    @Override
                    public void onComplete(String p) {
                        path.set(p);
                    }

                    @Override
                    public void onError(ApiException e) {
                        fail(e.toString());
                    }
                });
        await(() -> path.get() != null);
        assertEquals(new File(dir, "elnetro_ota.bin").getAbsolutePath(), path.get());
        assertEquals("firmware-bytes", new String(Files.readAllBytes(new File(path.get()).toPath())));
        assertTrue(doneSeen[0]);
    }

    /**
     * Captures errors as they are. An unexpected success is stored as an ApiException with code 0,
     * so the caller's wait still ends and its code check fails.
     */
    private static SimpleCallBack<FenceData> errorsInto(AtomicReference<ApiException> into) {
        return new SimpleCallBack<FenceData>() {
            @Override
            public void onSuccess(FenceData data) {
                into.set(new ApiException(0, "unexpected success: " + data, null));
            }

            @Override
            public void onError(ApiException e) {
                into.set(e);
            }
        };
    }

    /** Runs the main looper, where EasyHttp delivers, until done or 10 s pass. */
    private static void await(BooleanSupplier done) {
        // Unlike the voice test's until, idle runs only what is already due, without moving the
        // clock; the 5 ms sleep gives the network threads time to post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so a missing reply ends the test after 10 s instead of hanging.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
