package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.ams.emas.push.notification.CPushMessage;

import java.util.Map;

/**
 * STAND-IN (stubs/): the Aliyun push SDK's receiver base, which can't be had here (the SDK and its
 * push server aren't served). The SDK hands each push to the app's subclass as a broadcast; here
 * {@link #deliverMessage} sends that broadcast to the app's declared receiver, and onReceive calls
 * the subclass's onMessage with it.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.alibaba.push2.action.MESSAGE_RECEIVED";

    /** A custom (pass-through) message from the push server. */
    public static void deliverMessage(Context context, String messageId, String title, String content) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra("messageId", messageId).putExtra("title", title).putExtra("content", content));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, new CPushMessage(intent.getStringExtra("messageId"),
                    intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
