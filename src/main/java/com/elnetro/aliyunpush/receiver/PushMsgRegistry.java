/*
 * Keeps a list of PushMessageCallback listeners and passes each incoming push event to all of
 * them, in registration order. Callers register and unregister listeners. The package-private
 * handle methods loop over the list and call the matching callback method with the same arguments.
 * The list is a plain ArrayList with no synchronization. Changing it from inside a callback while
 * a handle loop is running can make the for-each iteration throw ConcurrentModificationException.
 */
package com.elnetro.aliyunpush.receiver;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushMsgRegistry {
    /**
     * Starts with capacity 1 and grows as needed. Holds each callback at most once, compared by
     * equals(), because registerMsgCallback checks contains first.
     */
    private final List<PushMessageCallback>  mMessageCallbacks = new ArrayList<>(1);

    /**
     * Listener contract. The opened, clicked-with-no-action and removed-style callbacks get extras
     * as one String (or none), while onNotification and onNotificationReceivedInApp get a Map.
     */
    public interface PushMessageCallback{
        void onNotification(Context context, String title, String summary, Map<String, String> extraMap);
        void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);
        void onNotificationOpened(Context context, String title, String summary, String extraMap);
        void onNotificationRemoved(Context context, String messageId);
        void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);
        void onMessage(Context context, String title, String content, String messageId, String appId, String deviceId);
    }

    /**
     * 注册回调，已注册的不会重复添加
     * @param callback
     */
    public void registerMsgCallback(PushMessageCallback callback) {
        // contains uses equals(), so registering the same callback twice leaves one entry, and
        // that callback is notified once per event.
        if (!mMessageCallbacks.contains(callback)) {
            mMessageCallbacks.add(callback);
        }
    }

    /**
     * delete已注册的
     * @param callback
     */
    public void unregisterMsgCallback(PushMessageCallback callback) {
        // Removes the first equal entry. A callback that was never registered, or null, leaves the
        // list unchanged.
        mMessageCallbacks.remove(callback);
    }

    ///////////////////////// 以下为MESSAGE的回调///////////////////////////////////
    void handNotificationMsg(Context context, String title, String summary, Map<String, String> extraMap){
        // An exception thrown by one callback ends the loop, so callbacks later in the list miss
        // that event.
        for(PushMessageCallback msgCallback : mMessageCallbacks){
            msgCallback.onNotification(context, title, summary, extraMap);
        }
    }

    void handleReceivedInAppMsg(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl){
        for(PushMessageCallback msgCallback : mMessageCallbacks) {
            msgCallback.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
        }
    }
    void handleMessage(Context context, String title, String content, String messageId, String appId, String deviceId){
        for(PushMessageCallback msgCallback : mMessageCallbacks) {
            msgCallback.onMessage(context, title, content, messageId, appId, deviceId);
        }
    }
    void handleNotificationOpen(Context context, String title, String summary, String extraMap){
        for(PushMessageCallback msgCallback : mMessageCallbacks) {
            msgCallback.onNotificationOpened(context, title, summary, extraMap);
        }
    }
    void handleNotificationRemove(Context context, String messageId){
        for(PushMessageCallback msgCallback : mMessageCallbacks) {
            msgCallback.onNotificationRemoved(context, messageId);
        }
    }
    void handleClickedWithNoAction(Context context, String title, String summary, String extraMap){
        for(PushMessageCallback msgCallback : mMessageCallbacks) {
            msgCallback.onNotificationClickedWithNoAction(context, title, summary, extraMap);
        }
    }
}
