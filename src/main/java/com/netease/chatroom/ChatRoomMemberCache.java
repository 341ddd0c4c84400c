/*
 * Keeps one process-wide map of chat room members, from room id to account to member, filled by
 * fetchRoomMembers results and by saveMember. After registerObservers(true) has hooked the
 * notifications observer into the SDK's message stream, a member-in notification marks the member
 * online, stores it and tells each registered RoomMemberChangedObserver. A member-exit
 * notification drops the member from its room and tells them too. Both maps are concurrent and the
 * observer list is copy-on-write, so SDK callbacks and screens can read and change them at the
 * same time.
 */
package com.netease.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The members of the chat rooms the app is in, by room and account: filled from member fetches
 * and the room's member-in / member-exit notifications, which are also passed on to the
 * registered observers.
 */
public class ChatRoomMemberCache {
    private static final ChatRoomMemberCache INSTANCE = new ChatRoomMemberCache();

    /**
     * Keyed by room id, then by account. A room's inner map is made when its first member is
     * saved.
     */
    private final Map<String, Map<String, ChatRoomMember>> members = new ConcurrentHashMap<>();
    private final List<ChatRoomUtils.RoomMemberChangedObserver> observers = new CopyOnWriteArrayList<>();

    public static ChatRoomMemberCache getInstance() {
        return INSTANCE;
    }

    public void fetchRoomMembers(final String roomId, MemberQueryType type, long time, int limit,
                                 final SimpleCallback<List<ChatRoomMember>> callback) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, type, time, limit)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> result) {
                        if (result != null) {
                            for (ChatRoomMember m : result) saveMember(m);
                        }
                        // Success always reports code 200, even when the result list is null.
                        // Members are saved before the callback runs, so getMembers already sees
                        // them there.
                        if (callback != null) callback.onResult(200, result);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) callback.onResult(code, null);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // -1 marks an exception, apart from the codes that onFailed passes
                        // through.
                        if (callback != null) callback.onResult(-1, null);
                    }
                });
    }

    public void saveMember(ChatRoomMember member) {
        // Members without a room id or an account are dropped because they cannot be keyed. A
        // later member with the same room and account replaces the earlier one.
        if (member == null || member.getRoomId() == null || member.getAccount() == null) return;
        Map<String, ChatRoomMember> room = members.get(member.getRoomId());
        if (room == null) {
            room = new ConcurrentHashMap<>();
            members.put(member.getRoomId(), room);
        }
        room.put(member.getAccount(), member);
    }

    public List<ChatRoomMember> getMembers(String roomId) {
        Map<String, ChatRoomMember> room = roomId == null ? null : members.get(roomId);
        // Returns a new list on each call, and an empty one for a null or unknown room, so callers
        // can change it without touching the cache. Its order follows the map, not the order of
        // arrival.
        return room == null ? new ArrayList<ChatRoomMember>() : new ArrayList<>(room.values());
    }

    public void clear() {
        members.clear();
    }

    public void registerRoomMemberChangedObserver(ChatRoomUtils.RoomMemberChangedObserver observer, boolean register) {
        if (observer == null) return;
        if (register) {
            // The contains check keeps an observer from being added twice, so it is told once per
            // event.
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void registerObservers(boolean register) {
        // Call this with true before member notifications can reach the cache, and with false to
        // stop them. The same notifications instance is passed both times.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(notifications, register);
    }

    private final Observer<List<ChatRoomMessage>> notifications = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null) return;
            for (ChatRoomMessage message : messages) {
                if (message.getMsgType() != MsgTypeEnum.notification
                        || !(message.getAttachment() instanceof ChatRoomNotificationAttachment)) continue;
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                NotificationType type = attachment.getType();
                if (type != NotificationType.ChatRoomMemberIn && type != NotificationType.ChatRoomMemberExit) continue;
                List<String> targets = attachment.getTargets();
                if (targets == null) continue;
                for (String account : targets) {
                    // A member already cached for this room is reused, so its other fields
                    // survive. Otherwise a bare member holding only the room and account is built.
                    // For example, an exit for an uncached account still reaches the observers as
                    // such a bare member.
                    ChatRoomMember member = null;
                    Map<String, ChatRoomMember> room = members.get(message.getSessionId());
                    if (room != null) member = room.get(account);
                    if (member == null) {
                        member = new ChatRoomMember();
                        member.setRoomId(message.getSessionId());
                        member.setAccount(account);
                    }
                    if (type == NotificationType.ChatRoomMemberIn) {
                        member.setOnline(true);
                        // saveMember stores a newly built member, or puts a cached one back under
                        // the same key.
                        saveMember(member);
                        for (ChatRoomUtils.RoomMemberChangedObserver o : observers) o.onRoomMemberIn(member);
                    } else {
                        // The member is removed before the observers hear of the exit, so a
                        // getMembers call made from an observer no longer lists it.
                        if (room != null) room.remove(account);
                        for (ChatRoomUtils.RoomMemberChangedObserver o : observers) o.onRoomMemberExit(member);
                    }
                }
            }
        }
    };
}
