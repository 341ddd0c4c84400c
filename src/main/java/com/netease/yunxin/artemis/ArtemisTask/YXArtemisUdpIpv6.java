/*
 * Sends a native UDP ping to hostname:port for a clamped number of rounds and reports the
 * resulting statistics. Config is read in the order hostname, count, port, so a missing count
 * leaves mPort null. taskRun stores the output's code and body. aggregateResult either reports a
 * failure message or parses comma-separated key:value statistics into typed JSON fields.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import com.netease.yunxin.artemis.Artemis.LoopGestureListener;
import com.netease.yunxin.artemis.Artemis.ResultReporter;
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.util.ArtemisConstants;
import com.netease.yunxin.artemis.util.ProbeOutput;

import org.json.JSONObject;

public class YXArtemisUdpIpv6 extends LoopGestureListener {

    private int mCount;
    private String mPort;
    private String mHostname;

    private String mResult;

    public YXArtemisUdpIpv6(String taskId, String appId, String appKey, int taskIndex, JSONObject jsonObject,
                         String sdkVersion, String channel, int netLine, String netType, Context context, String extInfo, YXArtemisRunTaskCallback runTaskCallback) {
        super(taskId, appId, appKey, taskIndex, jsonObject, sdkVersion, channel, netLine, netType, extInfo, runTaskCallback);

        try {
            mHostname = jsonObject.getString("hostname");
            mCount = jsonObject.getInt("count");
            // Clamps mCount to 3..10: 0 becomes 3, and 50 becomes 10.
            mCount = Math.min(mCount, 10);
            mCount = Math.max(mCount, 3);
            mPort = jsonObject.getString("port");

        } catch (Throwable ignore) {
        }
    }

    public native String udpPing(String hostname, int port, int count);

    @Override
    public void taskRun() {
        // A null mPort marks the config as invalid. The body is given the failure prefix so that
        // aggregateResult reports it as a failure.
        if (mPort == null) {
            mResult = ArtemisConstants.FAILURE_PREFIX + "invalid task config";
            return;
        }
        // parseInt throws on a non-numeric port, and this method does not catch it.
        ProbeOutput output = ProbeOutput.from(udpPing(mHostname, Integer.parseInt(mPort), mCount));
        mCode = output.code;
        mResult = output.body;
    }

    @Override
    public void finishTask() {

    }

    @Override
    public void aggregateResult() {
        if(mResult != null) {

            JSONObject jsonReport = new JSONObject();
            try {
                jsonReport.put("hostname", mHostname);
                jsonReport.put("port", mPort);
            } catch (Throwable ignore) {

            }

            // A body that starts with the prefix is reported with every occurrence of the prefix
            // removed.
            boolean probeFailed = mResult.startsWith(ArtemisConstants.FAILURE_PREFIX);
            if(probeFailed) {
                mResult = mResult.replace(ArtemisConstants.FAILURE_PREFIX, "");
                ResultReporter.getInstance().report(this, mResult, jsonReport.toString(), mReportAddr);
                return;
            }

            // Each entry is split on ':'. An entry with no value makes res[1] throw, and the
            // per-entry catch skips it. A value that fails to parse is skipped the same way. For
            // example, "rtt_avg:12.5" is stored as 12.5 and "total_recv:3" as 3.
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
            // The success report passes a null message; the statistics are only in the JSON.
            ResultReporter.getInstance().report(this, null, jsonReport.toString(), mReportAddr);
        }
    }
}
