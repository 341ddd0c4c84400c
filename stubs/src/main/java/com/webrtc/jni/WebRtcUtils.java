/*
 * Stand-in for the WebRTC noise-suppression / automatic-gain JNI wrapper (native libwebrtc, no
 * served package). Noise suppression and gain control pass the samples through unchanged.
 */
package com.webrtc.jni;

public final class WebRtcUtils {
    private WebRtcUtils() {
    }

    public static void webRtcNsInit(int freq) {
    }

    public static short[] webRtcNsProcess(int freq, int len, short[] in) {
        short[] out = new short[len];
        System.arraycopy(in, 0, out, 0, Math.min(len, in.length));
        return out;
    }

    public static void webRtcNsFree() {
    }

    public static void webRtcAgcInit(long minVolume, long maxVolume, int freq) {
    }

    public static void webRtcAgcProcess(short[] in, short[] out, int len) {
        System.arraycopy(in, 0, out, 0, Math.min(len, Math.min(in.length, out.length)));
    }

    public static void webRtcAgcFree() {
    }
}
