/*
 * Singleton for the user's emergency (SOS) contacts and related flags. A cached contact list is
 * replaced by setEmergencyList and handed out only as copies. initEmergencyState checks the
 * database on a worker thread and posts an UpdateAccountEvent saying whether contacts exist.
 * updateNetEmergencyInfo serialises contacts to JSON, sends them to the server, reports the
 * outcome through UpdateEmergencyCallback, and uploads an error report when the request fails. The
 * SOS statement hint flag lives in shared preferences.
 */
package com.melvivan.engine.user;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvivan.api.CommApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.api.exception.ApiException;
import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.engine.crash.CollectMsg;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.ErrorData;
import com.melvivan.model.EmergencyPhoneReq;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.UpdateAccountEvent;
import com.melvivan.threadpool.PriorityRunnable;
import com.melvivan.threadpool.ThreadPoolFactory;
import com.melvivan.utils.AppUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyManager {
    private static EmergencyManager sEmergencyManager;
    /**
     * Null until the first setEmergencyList and again after clear; readers get a copy.
     */
    private List<EmergencyBean> mEmergencyBeanList;
    /**
     * TAG is a compile-time constant, so it already has its value here despite being declared
     * below.
     */
    private LogUtils log = new LogUtils(TAG);
    private static final String TAG = "EmergencyManager";
    /**
     * Held in memory only; nothing here persists it.
     */
    private LangContent mStatementContent;

    private EmergencyManager() {
    }

    public static EmergencyManager getInstance() {
        if (null == sEmergencyManager) {
            sEmergencyManager = new EmergencyManager();
        }
        return sEmergencyManager;
    }

    public void setSosStatementContent(LangContent statementContent) {
        this.mStatementContent = statementContent;
    }

    public LangContent getStatementContent() {
        return mStatementContent;
    }

    public boolean showSosStatementHint() {
        // Defaults to true, so the hint shows until closeSosStatementFlag writes false under the
        // same "sos_statement" key.
        return SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "sos_statement", true);
    }

    public void closeSosStatementFlag() {
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "sos_statement", false);
    }

    /**
     * emergencyList must be non-null because addAll is called on it; the cache holds its own list,
     * so later changes to the caller's list do not affect it.
     */
    public void setEmergencyList(List<EmergencyBean> emergencyList) {
        if (null == mEmergencyBeanList) {
            mEmergencyBeanList = new ArrayList<>();
        } else {
            mEmergencyBeanList.clear();
        }
        mEmergencyBeanList.addAll(emergencyList);
    }

    /**
     * The query result only drives the event and is not stored in the cache; the event is posted
     * from the pool thread.
     */
    public void initEmergencyState(final String userId) {
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(new PriorityRunnable() {
            @Override
            public void run() {
                super.run();
                List<EmergencyBean> emergencyList = DBManager.getInstance().queryEmergency(userId);
                // A null result and an empty result both report no emergency contacts.
                if (emergencyList != null && emergencyList.size() > 0) {
                    sendNotify(true);
                } else {
                    sendNotify(false);
                }
            }
        });
    }

    public void sendNotify(boolean isEmergency) {
        UpdateAccountEvent accountEvent = new UpdateAccountEvent();
        accountEvent.code = 6;
        // Event code 6 carries whether any emergency contact exists.
        accountEvent.isSetupEmergency = isEmergency;
        RxBus.getInstance().postObj(accountEvent);
    }

    public void clear() {
        if (null != mEmergencyBeanList) {
            mEmergencyBeanList.clear();
        }
        // After clear, getEmergencyBeanList returns an empty list rather than null.
        mEmergencyBeanList = null;
    }

    /**
     * Always returns a new, non-null list, so callers may modify it without touching the cache.
     */
    public List<EmergencyBean> getEmergencyBeanList() {
        List<EmergencyBean> emergencyBeans = new ArrayList<>();
        if (mEmergencyBeanList != null && mEmergencyBeanList.size() > 0) {
            emergencyBeans.addAll(mEmergencyBeanList);
        }
        return emergencyBeans;
    }

    /**
     * emergencyList must be non-null since size() is called on it; an empty list is still sent,
     * serialised as an empty JSON array. The method value is passed through to the API unchanged.
     */
    public void updateNetEmergencyInfo(List<EmergencyBean> emergencyList, int method, final String token, final String version, final String lang, final UpdateEmergencyCallback callback) {
        List<EmergencyPhoneReq> phoneReqs = new ArrayList<>();
        if (emergencyList.size() > 0) {
            for (EmergencyBean contactBean : emergencyList) {
                phoneReqs.add(new EmergencyPhoneReq(contactBean.getContactName(), contactBean.getPhone(), contactBean.getZone(), contactBean.getEmail()));
            }
        }
        String data = GsonUtils.toJson(phoneReqs);
        log.e("updateNetEmergencyInfo data ==" + data);
        CommApi.getInstance().updateEmergencyInfo(data, method, token, version, lang, new CommStringCallback() {
            @Override
            public void onResponseError(Exception e, int id) {
                // The message stays empty unless the error is an ApiException carrying one.
                String msg = "";
                if (e instanceof ApiException) {
                    msg = ((ApiException) e).getMsg();
                }
                if (callback != null) {
                    // The caller is notified before the error report is assembled and uploaded.
                    callback.onFail(id, msg);
                }
                ErrorData errorData = new ErrorData();
                errorData.api_addr = "other/emergency/update";
                errorData.err_code = String.valueOf(id);
                // Request id -1 is labelled a network failure and any other id a server error.
                errorData.err_desc = id == -1 ? "网络请求失败" : "服务器返回错误";
                errorData.api_params = "token=" + token;
                errorData.api_return = "none";
                // Seconds since the epoch.
                errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                errorData.app_data_sample = e.getMessage() + ", updateEmergencyInfo error=" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
                try {
                    errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
                } catch (PackageManager.NameNotFoundException ignore) {
                    ignore.printStackTrace();
                }
                errorData.lang = lang;
                CollectMsg.uploadErrorMsg(errorData);
            }

            @Override
            public void onResponseSuccess(String response, JSONObject srcObj, int id) {
                log.e("updateNetEmergencyInfo response ==" + response);
                // A cheap shape check; any body not wrapped in braces goes straight to failure
                // code -1000.
                if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String msg = "";
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        // A missing or non-integer "code" throws JSONException and ends in
                        // onFail(-1000, ""). Example: {"code":0,"msg":"ok"} gives onSuccess("ok"),
                        // while {"code":3} gives onFail(3, "").
                        int code = json.getInt("code");
                        if (code == 0) {
                            if (callback != null) {
                                callback.onSuccess(msg);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                            log.e("deleteEmergency code ==" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(-1000, "");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(-1000, "");
                    }
                }
            }
        });

    }

    /**
     * onFail receives the request id on a transport error, the server's code on a rejected update,
     * or -1000 when the response cannot be parsed.
     */
    public interface UpdateEmergencyCallback {
        void onSuccess(String msg);

        void onFail(int code, String msg);
    }
}
