/*
 * Forwards each callback of the Aliyun push SDK's MessageReceiver to the matching method of one
 * process-wide PushMsgRegistry, passing its arguments through. The receiver keeps no state of its
 * own beyond that registry, which other code reaches through getRegistry.
 */
package com.elnetro.aliyunpush.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.aliyun.ams.emas.push.notification.CPushMessage;

import java.util.Map;

/** The app's Aliyun push receiver: each push event goes to the callbacks of its registry. */
public class AliyunMessageReceiver extends MessageReceiver {
    /**
     * Static, so every receiver instance the system creates forwards to the same registry.
     */
    private static final PushMsgRegistry REGISTRY = new PushMsgRegistry();

    public static PushMsgRegistry getRegistry() {
        return REGISTRY;
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        REGISTRY.handNotificationMsg(context, title, summary, extraMap);
    }

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        // A data message is split into its title, content and message ID; the last two arguments
        // are always null here.
        REGISTRY.handleMessage(context, message.getTitle(), message.getContent(), message.getMessageId(), null, null);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        REGISTRY.handleNotificationOpen(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        REGISTRY.handleClickedWithNoAction(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
            int openType, String openActivity, String openUrl) {
        REGISTRY.handleReceivedInAppMsg(context, title, summary, extraMap, openType, openActivity, openUrl);
    }

    /**
     * Only the message ID is passed on for a removed notification.
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        REGISTRY.handleNotificationRemove(context, messageId);
    }
}
