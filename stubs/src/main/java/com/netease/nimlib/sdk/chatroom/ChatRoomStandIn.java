// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): the
// chat room service, kept in process. A room can be entered once the app's backend stand-in has
// opened it (open), by the account logged in to NIMClient; entering and leaving reach the observers
// as member notifications, messages from other accounts as received messages. Error codes are the
// SDK's: 1000 not logged in, 404 no such room, 13002 not in the room.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatRoomStandIn implements ChatRoomService, ChatRoomServiceObserver {
    public static final ChatRoomStandIn INSTANCE = new ChatRoomStandIn();

    private final Map<String, Map<String, ChatRoomMember>> rooms = new HashMap<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final List<Observer<List<ChatRoomMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new CopyOnWriteArrayList<>();

    private ChatRoomStandIn() {
    }

    /** Opens a room (the backend does this when it creates a team room). */
    public synchronized void open(String roomId) {
        rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String account = NIMClient.getCurrentAccount();
        String roomId = data == null ? null : data.getRoomId();
        int error = 0;
        ChatRoomMember member = null;
        synchronized (this) {
            if (account == null) {
                error = 1000;
            } else if (roomId == null || !rooms.containsKey(roomId)) {
                error = 404;
            } else {
                member = new ChatRoomMember();
                member.setRoomId(roomId);
                member.setAccount(account);
                member.setNick(data.getNick());
                member.setAvatar(data.getAvatar());
                member.setOnline(true);
                member.setEnterTime(System.currentTimeMillis());
                rooms.get(roomId).put(account, member);
            }
            if (roomId != null) enterErrors.put(roomId, error);
        }
        if (member == null) {
            return new AbortableFuture<>(null, error);
        }
        // Observers are called here synchronously, on the caller's thread and before enterChatRoom
        // returns, whereas the NIM SDK delivers its observer events asynchronously on the main
        // thread.
        for (Observer<ChatRoomStatusChangeData> o : statusObservers) {
            o.onEvent(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        }
        notifyMembers(roomId, account, NotificationType.ChatRoomMemberIn);
        return new AbortableFuture<>(new EnterChatRoomResultData(roomId, member), 0);
    }

    @Override
    public void exitChatRoom(String roomId) {
        String account = NIMClient.getCurrentAccount();
        boolean left;
        synchronized (this) {
            Map<String, ChatRoomMember> members = rooms.get(roomId);
            left = members != null && account != null && members.remove(account) != null;
        }
        if (left) notifyMembers(roomId, account, NotificationType.ChatRoomMemberExit);
    }

    @Override
    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String account = NIMClient.getCurrentAccount();
        boolean inRoom;
        synchronized (this) {
            Map<String, ChatRoomMember> members = message == null ? null : rooms.get(message.getSessionId());
            inRoom = members != null && account != null && members.containsKey(account);
        }
        if (inRoom) {
            message.setFromAccount(account);
        }
        return callback -> {
            if (callback == null) return;
            if (inRoom) callback.onSuccess(null);
            else callback.onFailed(13002);
        };
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> out;
        synchronized (this) {
            Map<String, ChatRoomMember> members = rooms.get(roomId);
            out = members == null ? null : new ArrayList<>(members.values());
        }
        // All members enter as guests: a GUEST query lists them, the other kinds none.
        List<ChatRoomMember> result = out == null ? null
                : type == MemberQueryType.GUEST || type == MemberQueryType.GUEST_DESC || type == MemberQueryType.GUEST_ASC
                ? out.subList(0, Math.min(out.size(), Math.max(limit, 0))) : Collections.emptyList();
        return callback -> {
            if (callback == null) return;
            if (result != null) callback.onSuccess(result);
            else callback.onFailed(404);
        };
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (register) {
            if (!messageObservers.contains(observer)) messageObservers.add(observer);
        } else {
            messageObservers.remove(observer);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        if (register) {
            if (!statusObservers.contains(observer)) statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    /** The notice reaches this client only while its account is in the room (not after it left). */
    private void notifyMembers(String roomId, String account, NotificationType type) {
        synchronized (this) {
            Map<String, ChatRoomMember> members = rooms.get(roomId);
            if (members == null || !members.containsKey(NIMClient.getCurrentAccount())) return;
        }
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.notification, System.currentTimeMillis());
        message.setFromAccount(account);
        message.setAttachment(new ChatRoomNotificationAttachment(type, Collections.singletonList(account)));
        List<ChatRoomMessage> list = Collections.singletonList(message);
        for (Observer<List<ChatRoomMessage>> o : messageObservers) {
            o.onEvent(list);
        }
    }
}
