/*
 * Decides which user ids, if any, should be handed on for account merging, and writes them as one
 * comma-separated string under "worker_user_id". It only acts while the "merge_facebook_account"
 * preference is true, and it reads as true when unset. When the login type is 7, it passes the
 * current user id. Otherwise it asks the server which of the locally stored table names are known
 * ids. It passes those back, or clears the preference when the server returns none. Once cleared,
 * the preference makes every later run skip all of this and return only the placeholder.
 */
package com.melvivan.engine.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.OtherHandleApi;
import com.melvivan.api.retrofit.request.OtherRequest;
import com.melvivan.model.HttpResp;

import java.util.List;

import com.melvivan.utils.NetUtils;
import unnamed.PreferenceUtils;
import unnamed.DatabaseManager;
import unnamed.UserSessionManager;

public class MergeFbAccountWorker extends Worker {

    public MergeFbAccountWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    /**
     * Joins ids with commas and no trailing separator. For example, [a, b, c] gives "a,b,c", a
     * single element comes back alone, and an empty list gives an empty string. A null list
     * throws.
     */
    public final String joinIds(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = ids.size(); i < len; i++) {
            String id = ids.get(i);
            if (i == len - 1) {
                sb.append(id);
            } else {
                sb.append(id).append(",");
            }
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public Result doWork() {
        Data.Builder data = new Data.Builder();
        data.putString("worker_user_id", "");
        //获取配置
        boolean isMerge = PreferenceUtils.getBoolean(getApplicationContext(), "merge_facebook_account", Boolean.TRUE);
        if (isMerge) {
            //需要合并,获取当前的登录方式
            int loginType = UserSessionManager.getInstance().getLoginType();
            if (loginType == 7) {
                //facebook登录，如果已经登录，并且不是游客模式
                String userId = UserSessionManager.getInstance().getUserId();
                // The id is passed on only when it differs from the literal "00000" and a network
                // is available. Otherwise the output keeps its placeholder and the preference
                // stays set, so a later run checks again.
                if (!"00000".equals(userId) && NetUtils.isNetworkAvailable(getApplicationContext())) {
                    data.putString("worker_user_id", userId);
                }
            } else {
                //非facebook登录，先查询本机登录过的facebook账号
                List<String> ids = DatabaseManager.getInstance().getTableNames();
                if (ids != null && ids.size() > 0) {
                    //有facebook登录的id
                    if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                        String theIds = joinIds(ids);
                        // All stored names go out in a single request, joined with commas into one
                        // user id value.
                        OtherRequest request = new OtherHandleApi(CommHttp.getHttpHostV5()).getOtherRequest().withUserID(theIds);
                        try {
                            HttpResp<List<String>> resp = request.queryFbUserIds().execute().body();
                            // Only a successful, non-null response can change anything. A null or
                            // unsuccessful one neither sets ids nor clears the preference, so the
                            // next run asks again.
                            if (resp != null && resp.isSuccessful()) {
                                List<String> result = resp.getData();
                                if (result != null && result.size() > 0) {
                                    String fbIds = joinIds(result);
                                    //设置返回的id
                                    data.putString("worker_user_id", fbIds);
                                } else {
                                    //置为不需要合并
                                    PreferenceUtils.putBoolean(getApplicationContext(),
                                            "merge_facebook_account", false);
                                }
                            }
                        } catch (Exception ex) {
                            // An exception from the call also leaves the preference untouched, and
                            // the worker still succeeds with the placeholder.
                            ex.printStackTrace();
                        }
                    }
                } else {
                    //无facebook id,置为不需要合并
                    PreferenceUtils.putBoolean(getApplicationContext(),
                            "merge_facebook_account", false);
                }
            }
        }
        return Result.success(data.build());
    }
}
