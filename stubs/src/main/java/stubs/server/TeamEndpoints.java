package stubs.server;

import com.netease.nimlib.sdk.chatroom.ChatRoomStandIn;

import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Request;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN (stubs/): the team talk endpoints of the app's backend server, with their state in
 * memory: the team rooms by their number (channel_name), each with its NIM chat room (opened in the
 * NIM stand-in) and the members that took a token for it, and the texts of the Lang/index
 * statements.
 *
 * ChatRoom/token without channel_name creates a room under a new 6-character number (letters and
 * digits when is_alphanumeric is 1, else digits); with one it joins that room, or answers
 * ROOM_NOT_FOUND. Either way the member gets an RTC token valid for a day and its RTC uid, which is
 * its user id. The statement texts come from the back office, here /stub/lang (identification,
 * lang, title, content): none until one is published.
 */
public final class TeamEndpoints {
    public static final int ROOM_NOT_FOUND = 4001;
    private static final long TOKEN_SECONDS = 24 * 3600;
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String DIGITS = "0123456789";

    /** One team room: its number, its chat room and its members (user id to their RTC token). */
    static final class Room {
        final String channel;
        final String chatRoomId;
        final Map<Long, String> members = new ConcurrentHashMap<>();

        Room(String channel, String chatRoomId) {
            this.channel = channel;
            this.chatRoomId = chatRoomId;
        }
    }

    static final Map<String, Room> ROOMS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String>> TEXTS = new ConcurrentHashMap<>();
    private static final AtomicLong CHAT_ROOM_IDS = new AtomicLong(880000);
    private static final SecureRandom RANDOM = new SecureRandom();

    private TeamEndpoints() {
    }

    static void register() {
        StubServer.route("/app/ChatRoom/token", TeamEndpoints::token);
        StubServer.route("/app/ChatRoom/userInfoListByIds", TeamEndpoints::userInfos);
        StubServer.route("/app/Lang/index", r -> TEXTS.get(r.require("identification") + "/" + r.get("lang")));
        StubServer.route("/stub/lang", r -> {
            Map<String, String> text = new LinkedHashMap<>();
            text.put("title", r.get("title"));
            text.put("content", r.require("content"));
            TEXTS.put(r.require("identification") + "/" + r.get("lang"), text);
            return text;
        });
    }

    private static Object token(Request r) throws Failure {
        AccountEndpoints.User user = AccountEndpoints.user(r);
        String channel = r.get("channel_name").trim();
        Room room;
        if (channel.isEmpty()) {
            String alphabet = "1".equals(r.get("is_alphanumeric")) ? LETTERS : DIGITS;
            synchronized (ROOMS) {
                do {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
                    channel = sb.toString();
                } while (ROOMS.containsKey(channel));
                room = new Room(channel, String.valueOf(CHAT_ROOM_IDS.incrementAndGet()));
                ROOMS.put(channel, room);
            }
            ChatRoomStandIn.INSTANCE.open(room.chatRoomId);
        } else {
            room = ROOMS.get(channel.toUpperCase());
            if (room == null) {
                throw new Failure(ROOM_NOT_FOUND, "room " + channel + " does not exist");
            }
        }
        String rtcToken = UUID.randomUUID().toString().replace("-", "");
        room.members.put(user.id, rtcToken);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("channel_name", room.channel);
        data.put("rtc_token", rtcToken);
        data.put("expiration_at", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        data.put("uid", user.id);
        data.put("yx_chat_room_id", room.chatRoomId);
        return data;
    }

    /** The nick and avatar of each user id asked for (comma separated), by id. */
    private static Object userInfos(Request r) throws Failure {
        AccountEndpoints.user(r);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String id : r.require("user_id_arr").split(",")) {
            try {
                AccountEndpoints.User u = AccountEndpoints.USERS.get(Long.parseLong(id.trim()));
                if (u == null) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("nick", u.nick);
                info.put("avatar", u.avatar);
                out.put(String.valueOf(u.id), info);
            } catch (NumberFormatException ignored) {
                // not a user id: nobody to list
            }
        }
        return out;
    }
}
