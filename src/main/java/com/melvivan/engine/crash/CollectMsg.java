/*
 * Holds static reporters that send app events to MobclickAgent analytics, EventManager, or both.
 * All of them except commitHRClothesEvent return at once when LogUtils.isDebug is set. Most
 * payloads are AppUtils.getDeviceInfo(context) followed directly by a caller-supplied string with
 * no separator. uploadErrorMsg sends an ErrorData through CommApi. On failure, a report not
 * already cached is stored through DBManager and ErrorReportHandle is asked to upload the stored
 * reports.
 */
package com.melvivan.engine.crash;

import android.content.Context;
import android.util.Log;

import com.elnetro.ble.BleClient;
import com.melvivan.api.CommApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.application.AppConfig;
import com.melvivan.db.DBManager;
import unnamed.UserSessionManager;
import com.melvivan.entities.ErrorData;
import com.melvivan.gatherevent.EventManager;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class CollectMsg {

    /**
     * 是否为海外版本
     */
    private static boolean firebaseCrashlyticsEnabled(){
        return AppConfig.isOverseaVersion;
    }

    public static void sendLoginErrorMsg(Context context, String type, String errCode) {
        if(LogUtils.isDebug)return;
        // A code of 200 or more characters is cut to its first 100, so 250 characters become 100.
        // A code of 199 characters is sent whole.
        if(errCode.length() >= 200){
            errCode = errCode.substring(0,100);
        }
        // The same code goes to both EventManager and the androidLoginFail analytics event.
        EventManager.sendLoginErrorMsg(type,errCode);
        MobclickAgent.onEvent(context, "androidLoginFail", errCode);
    }

    public static void sendLoginSuccessMsg(){
        if(LogUtils.isDebug)return;
        EventManager.sendLoginSuccessMsg();
    }

    public static void sendRegisterSuccessMsg(){
        if(LogUtils.isDebug)return;
        EventManager.sendRegisterSuccessMsg();
    }

    public static void sendEnterChatRoomMsg(Context context, String roomId) {
        if(LogUtils.isDebug)return;
        // The device info and roomId are joined with no separator, and getDeviceInfo is called
        // again for the analytics copy.
        EventManager.sendEnterChatRoomMsg(AppUtils.getDeviceInfo(context)+roomId);
        MobclickAgent.onEvent(context, "EnterChatRoom", AppUtils.getDeviceInfo(context) + roomId);
    }

    public static void sendStartRidingMsg(Context context, String status) {
        if(LogUtils.isDebug)return;
        String data = AppUtils.getDeviceInfo(context)+status;
        EventManager.sendStartRidingMsg(data);
        MobclickAgent.onEvent(context, "StartRiding",data);
    }

    public static void sendCommunityEvent(Context context) {
        if(LogUtils.isDebug)return;
        MobclickAgent.onEvent(context, "CommunityEvent", AppUtils.getDeviceInfo(context)+ ";lang=" + LanguageUtils.getLanguage(context));
    }

    public static void sendInitFailMsg(Context context, String status){
        if(LogUtils.isDebug)return;
        MobclickAgent.onEvent(context, "init_fail", AppUtils.getDeviceInfo(context)+ status);
    }

    public static void sendConnectedDeviceMsg(Context context, int deviceType,String status){
        if(LogUtils.isDebug)return;
        String eventId = null;
        // Type 1 reports to both sinks and returns. Types 2 to 4 pick an event id sent only to
        // MobclickAgent. Any other value sends nothing.
        switch (deviceType) {
            case 1:
                // For status "ok" this gives the device info, then "ok=spp=", then true or false
                // from isSppHelmetConnected.
                String helmetEvent = AppUtils.getDeviceInfo(context)+ status+"=spp="+ BleClient.getInstance().isSppHelmetConnected();
                MobclickAgent.onEvent(context, "ConnectHelmet", helmetEvent);
                EventManager.sendConnectedDeviceMsg(helmetEvent);
                return;
            case 2:
                eventId = "ConnectRock";
                break;
            case 3:
                eventId = "ConnectHeartrate";
                break;
            case 4:
                eventId = "ConnectCadence";
                break;
        }

        // eventId is still null here for any deviceType outside 2 to 4.
        if(eventId != null){
            MobclickAgent.onEvent(context, eventId, AppUtils.getDeviceInfo(context) + status);
        }
    }

    public static void sendConnectedFailedHelmetMsg(Context context, String reason){
        if(LogUtils.isDebug)return;

        MobclickAgent.onEvent(context, "ConnectHelmetFail", AppUtils.getDeviceInfo(context) + reason);
    }

    public static void publishFailEvent(Context context, String id){
        if(LogUtils.isDebug)return;
        MobclickAgent.onEvent(context, "PublishFail", AppUtils.getDeviceInfo(context)+ id);
    }

    public static void otaUpgradeSuccess(Context context, String status) {
        if(LogUtils.isDebug)return;
        MobclickAgent.onEvent(context, "bh51mnso_ota", AppUtils.getDeviceInfo(context)+ status);
    }

    public static void headphoneOtaUpgradeSuccess(Context context, String status) {
        if(LogUtils.isDebug)return;
        MobclickAgent.onEvent(context, "bh51mnso_headphone_ota", AppUtils.getDeviceInfo(context)+ status);
    }

    public static void mergeFBAccountEvent(Context context, String userId) {
        if(LogUtils.isDebug)return;
        MobclickAgent.onEvent(context, "mergeFBAccount", AppUtils.getDeviceInfo(context)+ userId);
    }

    public static void cyclingMoonRegister(Context context,boolean isSubmit){
        if(LogUtils.isDebug)return;
        // isSubmit picks between the submit event and the page event, and both carry only the
        // device info.
        if(isSubmit)
            MobclickAgent.onEvent(context, "CyclingMoonRegisterSubmit",AppUtils.getDeviceInfo(context));
        else
            MobclickAgent.onEvent(context, "CyclingMoonRegisterPage", AppUtils.getDeviceInfo(context));
    }

    public static void sendNimLoginFailEvent(Context context,String errInfo){
        if(LogUtils.isDebug)return;
        // Builds a prefix of the form "id=<userId>;device=<info>;lg=<lang>", and the error text is
        // added after a further semicolon.
        String prefix = "id="+ UserSessionManager.getInstance().getUserId() + ";device="+ AppUtils.getDeviceInfo(context)
                +";lg="+ LanguageUtils.getLanguage(context);
        MobclickAgent.onEvent(context, "NimLoginFailEvent", prefix +";" + errInfo);
    }

    public static void commitHRClothesEvent(Context context, boolean isAMSU){
        // Has no debug check, so it also reports in debug builds. isAMSU chooses the event id.
        MobclickAgent.onEvent(context, isAMSU?"AMSU":"norvaria" , AppUtils.getDeviceInfo(context)+ ";lg="+ LanguageUtils.getLanguage(context));
    }

    public static void uploadErrorMsg(final ErrorData errorData){
        if(LogUtils.isDebug){
            // Debug builds only log the report locally and never call the server.
            Log.i("uploadErrorMsg",errorData.toString());
            return;
        }

        CommApi.getInstance().uploadErrorMsg(errorData.err_code,errorData.err_desc,errorData.app_data_sample,
                errorData.api_addr,errorData.api_params,errorData.api_return
                ,errorData.err_time,errorData.version,errorData.lang,new CommStringCallback() {
                    @Override
                    public void onResponseError(Exception e, int id) {
                        // A report loaded from the local cache is not inserted again, so a failed
                        // retry adds no duplicate row.
                        if(errorData.isCache)return;
                        // The database insert and the upload of stored reports run on the disk I/O
                        // executor, in that order, so the upload can see the new row.
                        AppExecutor.getInstance().getDiskIo().execute(()->{
                            DBManager.getInstance().insertError(errorData);
                            ErrorReportHandle.get().uploadErrorReport();
                        });
                    }

                    @Override
                    public void onResponseSuccess(String data, JSONObject msg, int id) {

                    }
                });
    }
}
