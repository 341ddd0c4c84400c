// Stand-in for Agora RTC 4 (io.agora.rtc2): the served SDK's engine is native and can't run under
// Robolectric. This one keeps its channels in process: engines that join the same channel name see
// each other join and leave, and a broadcaster's microphone being unmuted or muted reaches the
// others as the remote audio state changes the SDK reports. While an engine talks, its microphone
// (AudioRecord) is read in 20 ms frames of 16 kHz mono PCM, and each frame is written to the player
// (AudioTrack) of every other engine in the channel that has not muted remote audio. No audio leaves
// the process.
package io.agora.rtc2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private String token;
    private int uid;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean localMuted;
    private boolean remoteMuted;
    private Thread capture;
    private AudioTrack player;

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

    /**
     * This does nothing and reports success, while the SDK applies the profile. disableVideo,
     * setAudioProfile and setEnableSpeakerphone below likewise return 0 with no effect.
     */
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
            updateCapture();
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
            // Of the options, only clientRoleType is applied. autoSubscribeAudio,
            // autoSubscribeVideo and publishMicrophoneTrack have no effect here, unlike in the
            // SDK.
            if (options != null && options.clientRoleType != null) role = options.clientRoleType;
            this.token = token;
            this.channel = channelId;
            this.uid = uid != 0 ? uid : NEXT_UID.incrementAndGet();
            present = new ArrayList<>(CHANNELS.computeIfAbsent(channelId, k -> new ArrayList<>()));
            CHANNELS.get(channelId).add(this);
            updateCapture();
        }
        // These callbacks, and the onUserJoined calls below, run synchronously on the calling
        // thread before joinChannel returns. The SDK delivers them later on its own callback
        // thread.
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
            updateCapture();
        }
        synchronized (this) {
            if (player != null) player.release();
            player = null;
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
            updateCapture();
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
        // This only stores the new token, while the SDK hands it on to renew the session.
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
        for (List<RtcEngine> members : CHANNELS.values()) for (RtcEngine e : members) e.capture = null;
        CHANNELS.clear();
    }

    /** Under the class lock: starts the microphone thread when this engine begins talking, ends it when it stops. */
    private void updateCapture() {
        if (isTalking() && capture == null) {
            capture = new Thread(this::captureLoop, "rtc-capture-" + uid);
            capture.start();
        } else if (!isTalking()) {
            capture = null;
        }
    }

    private void captureLoop() {
        int size = Math.max(FRAME_BYTES * 4, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        mic.startRecording();
        byte[] frame = new byte[FRAME_BYTES];
        while (true) {
            List<RtcEngine> others;
            synchronized (RtcEngine.class) {
                if (capture != Thread.currentThread()) break;
                others = others();
            }
            int n = mic.read(frame, 0, frame.length);
            for (int i = 0; n > 0 && i < others.size(); i++) others.get(i).play(frame, n);
        }
        mic.stop();
        mic.release();
    }

    private synchronized void play(byte[] frame, int length) {
        if (remoteMuted || channel == null) return;
        if (player == null) {
            player = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(FRAME_BYTES * 4)
                    .build();
            player.play();
        }
        player.write(frame, 0, length);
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
