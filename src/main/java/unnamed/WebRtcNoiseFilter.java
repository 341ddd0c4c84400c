/*
 * Passes 16-bit audio samples through WebRTC noise suppression and then automatic gain control,
 * using native WebRtcUtils calls. init() sets up both stages for the stored sample rate.
 */
package unnamed;

import com.webrtc.jni.WebRtcUtils;

/**
 * 功能描述：
 * WebRTC
 * 噪声抑制（Noise Suppression）
 * 自动增益控制（Automatic Gain Control）
 **/
public class WebRtcNoiseFilter implements ShortArrayFilter {
    public int sampleRate;

    public WebRtcNoiseFilter(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public short[] filter(short[] shorts) {
        short[] out = new short[shorts.length];//out是nsout经过增益控制后的信号

        // The suppressed samples feed gain control, which writes into out, so the result has the
        // same length as the input.
        short[] nsout = WebRtcUtils.webRtcNsProcess(sampleRate, shorts.length, shorts);
        WebRtcUtils.webRtcAgcProcess(nsout, out, nsout.length);
        return out;
    }

    @Override
    public void init() {
        WebRtcUtils.webRtcNsInit(sampleRate);
        WebRtcUtils.webRtcAgcInit(0, 255, sampleRate);
    }
}
