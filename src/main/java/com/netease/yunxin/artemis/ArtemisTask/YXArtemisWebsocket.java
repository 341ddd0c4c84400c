/*
 * Probes a WebSocket endpoint built from the configured hostname and port and reports whether it
 * connected. taskRun builds an OkHttp client with ProbeConfig's timeouts and opens the socket with
 * a ProbeWebSocketListener. It then blocks on a latch until the result callback fires, writing
 * mCode and rawData. A connected result maps to code 0. Timeouts, interruptions and thrown errors
 * are mapped to negative codes. aggregateResult reports the code, the URL, the time since taskRun
 * started and, only on failure, the raw message. When hostname or port is missing, no connection
 * is attempted and url keeps its placeholder.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import com.netease.yunxin.artemis.Artemis.LoopGestureListener;
import com.netease.yunxin.artemis.Artemis.ResultReporter;
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.Network.websocket.ProbeConfig;
import com.netease.yunxin.artemis.Network.websocket.ProbeWebSocketListener;
import com.netease.yunxin.artemis.Network.websocket.WebSocketProber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class YXArtemisWebsocket extends LoopGestureListener {

    private long startMill;
    private String port;
    private String hostname;
    /**
     * Placeholder values are reported when taskRun never reaches the probe.
     */
    private String rawData = "nullRawData";
    private String url = "nullUrl";

    public YXArtemisWebsocket(String taskId, String appId, String appKey, int taskIndex, JSONObject jsonObject,
                            String sdkVersion, String channel, int netLine, String netType, Context context, String extInfo, YXArtemisRunTaskCallback runTaskCallback) {
        super(taskId, appId, appKey, taskIndex, jsonObject, sdkVersion, channel, netLine, netType, extInfo, runTaskCallback);

        try {
            hostname = jsonObject.getString("hostname");
            port = jsonObject.getString("port");
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void taskRun() {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        startMill = System.currentTimeMillis();
        if (hostname != null && port != null) {
            // Counted down only by onResult. taskRun waits on it further down, so mCode and
            // rawData are set before taskRun returns, unless the wait fails.
            final CountDownLatch latch = new CountDownLatch(1);
            ProbeConfig probe = new ProbeConfig(hostname, port);
            url = probe.buildUrl();

            WebSocketProber prober = new WebSocketProber();
            WebSocketProber.ResultCallback listener = new WebSocketProber.ResultCallback() {
                @Override
                public void onResult(int code, boolean isConnected, String msg) {
                    if (isConnected) {
                        // Success is always recorded as 0, whatever code accompanies it.
                        mCode = 0;
                    } else {
                        mCode = code;
                    }
                    rawData = msg;
                    // The countdown comes after both fields are written, so the thread waiting on
                    // the latch sees them.
                    latch.countDown();
                }
            };

            List<String> debugLogs = new ArrayList<>();
            try {
                // latch2 is handed to ProbeWebSocketListener. If it is not released within
                // probe.timeoutMs, the probe is reported through notifyResult as failed with -110
                // and then closed.
                CountDownLatch latch2 = new CountDownLatch(1);
                // All four timeouts come from the probe config and are interpreted in
                // milliseconds.
                prober.client = new OkHttpClient.Builder()
                        .connectTimeout(probe.connectTimeout, unit)
                        .readTimeout(probe.readTimeout, unit)
                        .writeTimeout(probe.writeTimeout, unit)
                        .callTimeout(probe.callTimeout, unit)
                        .build();
                Request request = new Request.Builder().url(probe.buildUrl()).build();
                debugLogs.add(String.format("newWebSocket %s", new Date().getTime()));
                prober.webSocket = prober.client.newWebSocket(request, new ProbeWebSocketListener(prober, listener, debugLogs, latch2, probe));
                try {
                    if (!latch2.await(probe.timeoutMs, unit)) {
                        listener.notifyResult(-110, false, String.format("latch.await timeout: %s", probe), debugLogs);
                        prober.close();
                    }
                } catch (InterruptedException wsException) {
                    // -111 marks an interrupted wait on latch2, and -112 marks any other error
                    // thrown while setting up or opening the socket. Each path also closes the
                    // prober and passes along the collected debug logs.
                    listener.notifyResult(-111, false, String.format("latch.await interrupted: %s %s", probe, wsException), debugLogs);
                    prober.close();
                }
            } catch (Throwable uncaughtError) {
                listener.notifyResult(-112, false, String.format("probe throw exception: %s %s", probe, uncaughtError), debugLogs);
                prober.close();
            }


            try {
                // Waits 10 s longer than the probe timeout. For example, with timeoutMs 5000 it
                // waits up to 15000 ms, and if onResult never fires, the code becomes -10.
                if (!latch.await(probe.timeoutMs + 10000L, unit)) {
                    mCode = -10;
                    rawData = "latch.await timeout";
                }
            } catch (Throwable throwable) {
                // -11 covers an interrupted or failed wait on the result latch.
                mCode = -11;
                rawData = "latch.await Throwable";
            }
        }
    }

    @Override
    public void finishTask() {

    }

    @Override
    public void aggregateResult() {
        final long endMill = System.currentTimeMillis();
        // Measures from the start of taskRun, so it includes both the probe and both latch waits.
        final long cost_time = endMill - startMill;

        String msg;
        String rawMsg;
        // On success the message field is empty; on failure it carries rawData from the callback
        // or from the latch wait.
        if(mCode == 0) {
            msg = "connect success!";
            rawMsg = "";
        }else {
            msg = "task_failed";
            rawMsg = rawData;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", mCode);
            jsonObject.put("hostname", hostname == null ? "" :hostname);
            jsonObject.put("port", port == null ? "" : port);
            jsonObject.put("url", url == null ? "" : url);
            jsonObject.put("cost_time", cost_time);
            jsonObject.put("message", rawMsg);
        } catch (Throwable ignore) {

        }
        ResultReporter.getInstance().report(this, msg, jsonObject.toString(), mReportAddr);
    }

}
