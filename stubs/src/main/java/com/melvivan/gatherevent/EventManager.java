package com.melvivan.gatherevent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the event-gathering module (com.melvivan.gatherevent), which is not in the sources:
 * it takes the app events CollectMsg and UploadRecordManager report and only logs them.
 */
public class EventManager {
    private static final String TAG = "EventManager";

    public static void sendLoginErrorMsg(String type, String errCode) {
        Log.d(TAG, "login error " + type + ": " + errCode);
    }

    public static void sendLoginSuccessMsg() {
        Log.d(TAG, "login success");
    }

    public static void sendRegisterSuccessMsg() {
        Log.d(TAG, "register success");
    }

    public static void sendEnterChatRoomMsg(String msg) {
        Log.d(TAG, "enter chat room " + msg);
    }

    public static void sendStartRidingMsg(String msg) {
        Log.d(TAG, "start riding " + msg);
    }

    public static void sendConnectedDeviceMsg(String msg) {
        Log.d(TAG, "connected device " + msg);
    }

    public static void uploadRecordEvent(Context context, String msg, String lang) {
        Log.d(TAG, "upload record " + msg + " lang=" + lang);
    }
}
