package com.melvivan.engine.recorder;

import com.melvivan.utils.LogUtils;
import com.netease.chatroom.ChatRoomUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * Each instance is the callback for the sends made through it, so the isEndMsg flag is shared by
 * all messages that instance has in flight.
 */
public class NimMsgTransport implements RequestCallback<Void>,IMsgTransport {
    private static final String TAG = "MsgTransport";
    private LogUtils log = new LogUtils(TAG);
    private boolean isEndMsg;

    @Override
    public void sendMsg(String msg) {
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(ChatRoomUtils.getInstance().getRoomId(), msg);
        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, true).setCallback(this);
    }

    @Override
    public void sendEndMsg(String msg) {
        // A separate instance sends the end message and has the flag set before sending, so only
        // this message's callback, whether success, failure or exception, follows it with the marker message.
        NimMsgTransport endTransport = new NimMsgTransport();
        endTransport.isEndMsg = true;
        endTransport.sendMsg(msg);
    }

    @Override
    public void onSuccess(Void aVoid) {
        sendEndFlag();
    }

    private void sendEndFlag() {
        // 如果发送的是结束标志，则发送另一个结束消息，保证不丢失此消息
        if (isEndMsg) {
            // Cleared before the marker goes out, so the marker's own callback finds it false and
            // sends nothing further.
            isEndMsg = false;
            // 递增计数
            ChatRoomUtils.getInstance().incrementVoiceCount();
            log.i("sendMsg  END_FLAG=");
            sendMsg("KMessageEndIdentifer");
        }
    }

    @Override
    public void onFailed(int code) {
        log.i("sendMsg  onFailed=i=" + code);
        sendEndFlag();
    }

    @Override
    public void onException(Throwable throwable) {
        log.i("sendMsg  onException=throwable=" + throwable.getMessage());
        sendEndFlag();
    }
}
