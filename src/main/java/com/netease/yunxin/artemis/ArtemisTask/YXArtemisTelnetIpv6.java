/*
 * Tests whether a TCP connection to hostname:port succeeds, through a native call, and reports the
 * outcome with the elapsed time. taskRun records a start time and stores telnet's return code in
 * mCode. aggregateResult treats code 0 as success and any other code as failure.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import com.netease.yunxin.artemis.Artemis.LoopGestureListener;
import com.netease.yunxin.artemis.Artemis.ResultReporter;
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;

import org.json.JSONObject;

public class YXArtemisTelnetIpv6 extends LoopGestureListener {

    private long startMill;
    private String port;
    private String hostname;

    public YXArtemisTelnetIpv6(String taskId, String appId, String appKey, int taskIndex, JSONObject jsonObject,
                               String sdkVersion, String channel, int netLine, String netType, Context context, String extInfo, YXArtemisRunTaskCallback runTaskCallback) {
        super(taskId, appId, appKey, taskIndex, jsonObject, sdkVersion, channel, netLine, netType, extInfo, runTaskCallback);

        try {
            hostname = jsonObject.getString("hostname");
            port = jsonObject.getString("port");
        } catch (Throwable ignore) {
        }
    }

    public native int telnet(String hostname, String port);

    @Override
    public void taskRun() {
        // The start time is taken before the null check, so cost_time is still reported when no
        // connection is attempted.
        startMill = System.currentTimeMillis();
        // If hostname or port is missing, telnet is skipped and mCode is left as it was.
        if (hostname != null && port != null) {
            mCode = telnet(hostname, port);
        }
    }

    @Override
    public void finishTask() {

    }

    @Override
    public void aggregateResult() {
        final long endMill = System.currentTimeMillis();
        // The elapsed time runs from the start of taskRun to aggregateResult, so it includes
        // anything that happens between the two calls.
        final long cost_time = endMill - startMill;

        String msg = mCode == 0 ? "connect success!" : "task_failed";
        JSONObject jsonObject = new JSONObject();
        try {
            // Missing values are reported as empty strings rather than JSON nulls.
            jsonObject.put("hostname", hostname == null ? "" :hostname);
            jsonObject.put("port", port == null ? "" : port);
            jsonObject.put("cost_time", cost_time);
        } catch (Throwable ignore) {

        }
        ResultReporter.getInstance().report(this, msg, jsonObject.toString(), mReportAddr);
    }

}
