// Stand-in for Agora RTC 4 (io.agora.rtc2): the served SDK's engine is native and can't run under
// Robolectric. This one keeps its channels in process: engines that join the same channel name see
// each other join and leave, and a broadcaster's microphone being unmuted or muted reaches the
// others as the remote audio state changes the SDK reports. No audio leaves the process.
package io.agora.rtc2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private String token;
    private int uid;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean localMuted;
    private boolean remoteMuted;

    protected RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId");
        }
        return new RtcEngine(appId, handler);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? Constants.ERR_INVALID_ARGUMENT : 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? Constants.ERR_INVALID_ARGUMENT : 0;
    }

    public int setClientRole(int role) {
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            boolean wasTalking = isTalking();
            this.role = role;
            others = wasTalking && !isTalking() ? others() : null;
        }
        if (others != null) {
            for (RtcEngine o : others) o.remoteAudio(uid, false);
        }
        return 0;
    }

    public int joinChannel(String token, String channelId, String optionalInfo, int uid) {
        return joinChannel(token, channelId, uid, null);
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) return Constants.ERR_INVALID_ARGUMENT;
        if (token == null || token.isEmpty()) return Constants.ERR_INVALID_TOKEN;
        List<RtcEngine> present;
        synchronized (RtcEngine.class) {
            if (channel != null) return Constants.ERR_NOT_READY;
            if (options != null && options.clientRoleType != null) role = options.clientRoleType;
            this.token = token;
            this.channel = channelId;
            this.uid = uid != 0 ? uid : NEXT_UID.incrementAndGet();
            present = new ArrayList<>(CHANNELS.computeIfAbsent(channelId, k -> new ArrayList<>()));
            CHANNELS.get(channelId).add(this);
        }
        handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0);
        handler.onJoinChannelSuccess(channelId, this.uid, 0);
        handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
        for (RtcEngine o : present) {
            handler.onUserJoined(o.uid, 0);
            o.handler.onUserJoined(this.uid, 0);
            if (o.isTalking()) remoteAudio(o.uid, true);
        }
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> others;
        boolean wasTalking;
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            wasTalking = isTalking();
            others = others();
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channel);
            channel = null;
            localMuted = false;
        }
        for (RtcEngine o : others) {
            if (wasTalking) o.remoteAudio(uid, false, Constants.REMOTE_AUDIO_REASON_REMOTE_OFFLINE);
            o.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
        }
        handler.onLeaveChannel();
        handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        List<RtcEngine> others;
        boolean talking;
        synchronized (RtcEngine.class) {
            boolean wasTalking = isTalking();
            localMuted = muted;
            talking = isTalking();
            others = wasTalking != talking ? others() : null;
        }
        if (others != null) {
            for (RtcEngine o : others) o.remoteAudio(uid, talking);
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteMuted = muted;
        return 0;
    }

    public int renewToken(String token) {
        if (token == null || token.isEmpty()) return Constants.ERR_INVALID_TOKEN;
        if (channel == null) return Constants.ERR_NOT_READY;
        this.token = token;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return muteLocalAudioStream(!enabled);
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public static synchronized void destroy() {
        CHANNELS.clear();
    }

    private boolean isTalking() {
        return channel != null && !localMuted && role == Constants.CLIENT_ROLE_BROADCASTER;
    }

    private List<RtcEngine> others() {
        List<RtcEngine> out = new ArrayList<>();
        if (channel == null) return out;
        for (RtcEngine o : CHANNELS.getOrDefault(channel, new ArrayList<>())) if (o != this) out.add(o);
        return out;
    }

    private void remoteAudio(int fromUid, boolean talking) {
        remoteAudio(fromUid, talking, talking ? Constants.REMOTE_AUDIO_REASON_REMOTE_UNMUTED : Constants.REMOTE_AUDIO_REASON_REMOTE_MUTED);
    }

    private void remoteAudio(int fromUid, boolean talking, int reason) {
        handler.onRemoteAudioStateChanged(fromUid,
                talking ? Constants.REMOTE_AUDIO_STATE_DECODING : Constants.REMOTE_AUDIO_STATE_STOPPED, reason, 0);
    }
}
