/*
 * Runs a native TCP ping against hostname:port a configured number of times and reports the
 * statistics it returns. The constructor reads hostname, count and port in that order, and taskRun
 * stores the output's code and body. aggregateResult reports a body that starts with the failure
 * prefix as a message. Any other body is parsed as comma-separated key:value pairs, and the known
 * ones are typed into the JSON report.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import com.netease.yunxin.artemis.Artemis.LoopGestureListener;
import com.netease.yunxin.artemis.Artemis.ResultReporter;
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.util.ArtemisConstants;
import com.netease.yunxin.artemis.util.ProbeOutput;

import org.json.JSONObject;

public class YXArtemisTcpIpv6 extends LoopGestureListener {

    private int count;
    private String port;
    private String hostname;
    private String mResult;

    public YXArtemisTcpIpv6(String taskId, String appId, String appKey, int taskIndex, JSONObject jsonObject,
                            String sdkVersion, String channel, int netLine, String netType, Context context, String extInfo, YXArtemisRunTaskCallback runTaskCallback) {
        super(taskId, appId, appKey, taskIndex, jsonObject, sdkVersion, channel, netLine, netType, extInfo, runTaskCallback);

        try {
            hostname = jsonObject.getString("hostname");
            count = jsonObject.getInt("count");
            // count is clamped to 3..10; for example 1 becomes 3 and 25 becomes 10. If "count" is
            // missing, getInt throws before port is read, so port stays null.
            count = Math.min(count, 10);
            count = Math.max(count, 3);
            port = jsonObject.getString("port");

        } catch (Throwable ignore) {
        }
    }

    public native String tcpPing(String hostname, int port, int count);

    @Override
    public void taskRun() {
        // A null port means config parsing stopped early. The failure prefix sends aggregateResult
        // down its failure branch.
        if (port == null) {
            mResult = ArtemisConstants.FAILURE_PREFIX + "invalid task config";
            return;
        }
        // A non-numeric port makes parseInt throw here; nothing in this method catches it.
        ProbeOutput output = ProbeOutput.from(tcpPing(hostname, Integer.parseInt(port), count));
        mCode = output.code;
        mResult = output.body;
    }

    @Override
    public void finishTask() {

    }

    @Override
    public void aggregateResult() {
        // No report is sent when taskRun left mResult null.
        if(mResult != null) {

            JSONObject jsonReport = new JSONObject();
            try {
                jsonReport.put("hostname", hostname);
                jsonReport.put("port", port);
            } catch (Throwable ignore) {

            }

            boolean probeFailed = mResult.startsWith(ArtemisConstants.FAILURE_PREFIX);
            if(probeFailed) {
                mResult = mResult.replace(ArtemisConstants.FAILURE_PREFIX, "");
                ResultReporter.getInstance().report(this, mResult, jsonReport.toString(), mReportAddr);
                return;
            }

            // Each entry should be "key:value". An entry without a colon has no res[1], so the
            // access throws, the catch skips that entry, and unknown keys are ignored. For
            // example, "total_send:4" is stored as the int 4 and "packet_loss:0.25" as the double
            // 0.25.
            String[] allValue = mResult.split(",");
            for(String val : allValue) {
                String[] res = val.split(":");
                try {
                    final String key = res[0];
                    final String value = res[1];
                    if (key.equals("total_send")) {
                        jsonReport.put(key, Integer.parseInt(value));
                    } else if (key.equals("total_recv")) {
                        jsonReport.put(key, Integer.parseInt(value));
                    }else if (key.equals("packet_loss")) {
                        jsonReport.put(key, Double.parseDouble(value));
                    }else if (key.equals("cost_time")) {
                        jsonReport.put(key, Integer.parseInt(value));
                    }else if (key.equals("rtt_min")) {
                        jsonReport.put(key, Double.parseDouble(value));
                    }else if (key.equals("rtt_avg")) {
                        jsonReport.put(key, Double.parseDouble(value));
                    }else if (key.equals("rtt_max")) {
                        jsonReport.put(key, Double.parseDouble(value));
                    }
                }catch (Throwable ignore) {

                }
            }
            // On success the message is null; all results travel in the JSON.
            ResultReporter.getInstance().report(this, null, jsonReport.toString(), mReportAddr);
        }
    }
}
