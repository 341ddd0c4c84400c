/*
 * Resolves the configured hostname through a native DNS lookup and reports the fields of the first
 * AAAA record it returns. taskRun first runs native initialization with the stored Context, then
 * calls dig; the output's code goes to mCode and its body to mResult. aggregateResult reads
 * mResult, so it is only meaningful after taskRun. A body that starts with the failure prefix is
 * reported with that prefix removed. Any other body is split into records, and the first record of
 * type AAAA has its name, ttl, type and rr_data copied into the JSON report.
 */
package com.netease.yunxin.artemis.ArtemisTask;

import android.content.Context;

import com.netease.yunxin.artemis.Artemis.LoopGestureListener;
import com.netease.yunxin.artemis.Artemis.ResultReporter;
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback;
import com.netease.yunxin.artemis.util.ArtemisConstants;
import com.netease.yunxin.artemis.util.ProbeOutput;

import org.json.JSONObject;

public class YXArtemisDigIpv6 extends LoopGestureListener {

    /**
     * Starts as an empty string, so a config without "hostname" still passes a non-null value to
     * dig.
     */
    private String hostname = "";
    private Context mContext;

    private String mResult;

    public YXArtemisDigIpv6(String taskId, String appId, String appKey, int taskIndex, JSONObject jsonObject,
                            String sdkVersion, String channel, int netLine, String netType, Context context, String extInfo, YXArtemisRunTaskCallback runTaskCallback) {
        super(taskId, appId, appKey, taskIndex, jsonObject, sdkVersion, channel, netLine, netType, extInfo, runTaskCallback);
        mContext = context;

        try {
            // getString throws when the key is absent, and the catch swallows that, so hostname
            // keeps its default.
            hostname = jsonObject.getString("hostname");
        } catch (Throwable ignore) {
        }
    }

    public native String dig(String hostname);

    @Override
    public void taskRun() {
        // Native initialization is repeated before every dig call, and its return value is
        // ignored.
        initialize(mContext);
        ProbeOutput output = ProbeOutput.from(dig(hostname));
        mCode = output.code;
        mResult = output.body;
    }

    @Override
    public void finishTask() {

    }

    /***
     * Parses records like name:<host>,ttl:<ttl>,type:AAAA,rr_data:[<address>]
     * and reports the fields of the first AAAA record.
     */
    @Override
    public void aggregateResult() {

        try {
            // When taskRun has not produced a body, nothing is reported.
            if (mResult == null) return;

            JSONObject jsonReport = new JSONObject();
            jsonReport.put("hostname", hostname);

            boolean probeFailed = mResult.startsWith(ArtemisConstants.FAILURE_PREFIX);
            if (probeFailed) {
                // replace strips every occurrence of the prefix, not only the leading one.
                mResult = mResult.replace(ArtemisConstants.FAILURE_PREFIX, "");
                ResultReporter.getInstance().report(this, mResult, jsonReport.toString(), mReportAddr);
                return;
            }

            // Newlines are removed so the records form one string. The lookahead split cuts before
            // each "name:" and keeps that marker, so "name:a,type:A,...name:b,type:AAAA,..." gives
            // two pieces, each starting with name:.
            mResult = mResult.replace("\n", "");
            String[] rawDatas = mResult.split("(?=name:)");
            for (String rawData : rawDatas) {
                String[] allValue = rawData.split(",");
                boolean isV6Line = false;
                for (String val : allValue) {
                    // Only an exact "type:AAAA" entry counts; a record of any other type is
                    // skipped whole.
                    if (val != null && val.equals("type:AAAA")) {
                        isV6Line = true;
                        break;
                    }
                }
                if (isV6Line) {
                    for (String val : allValue) {
                        if (val != null && val.length() != 0) {
                            if (val.startsWith("name:")) {
                                jsonReport.put("name", val.replace("name:", ""));
                            } else if (val.startsWith("ttl:")) {
                                String ttlVal = val.replace("ttl:", "");
                                // An empty ttl becomes 0. A non-numeric ttl throws, the outer
                                // catch takes it, and then no report is sent at all.
                                if (ttlVal.length() <= 0) ttlVal = "0";
                                int ttl = Integer.parseInt(ttlVal);
                                jsonReport.put("ttl", ttl);
                            } else if (val.startsWith("type:")) {
                                jsonReport.put("type", val.replace("type:", ""));
                            } else if (val.startsWith("rr_data:")) {
                                jsonReport.put("rr_data", val.replace("rr_data:", ""));
                            }
                        }
                    }
                    // Only the first AAAA record is used. If there is none, the report holds just
                    // the hostname.
                    break;
                }
            }
            // The raw message sent with the report is the body with its newlines already removed.
            ResultReporter.getInstance().report(this, mResult, jsonReport.toString(), mReportAddr);
        } catch (Throwable ignore) {

        }
    }

    private static native int initialize_native(Context context);

    /**
     * Always returns true, whatever the native call returns.
     */
    public static boolean initialize(Context context) {
        initialize_native(context);
        return true;
    }
}
