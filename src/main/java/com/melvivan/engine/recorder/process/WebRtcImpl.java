/*
 * Cleans blocks of 16-bit audio. process runs WebRTC noise suppression and then applies gain
 * control to that output, using the state that init sets up and free releases, at the sample rate
 * given at construction.
 */
package com.melvivan.engine.recorder.process;

import com.webrtc.jni.WebRtcUtils;

public class WebRtcImpl implements IVoiceDataProcess {
    private int freq;
    public WebRtcImpl(int freq) {
        this.freq=freq;
    }

    @Override
    public void init() {
        WebRtcUtils.webRtcNsInit(this.freq);
        WebRtcUtils.webRtcAgcInit(0L,255L,this.freq);
    }

    @Override
    public short[] process(short[] srcData) {
        // The output has the same length as the input, and gain control writes its result into it.
        short[] outData=new short[srcData.length];
        short[] ns_bit_short= WebRtcUtils.webRtcNsProcess(this.freq,srcData.length, srcData);

        // 降噪后再做自动增益
        WebRtcUtils.webRtcAgcProcess(ns_bit_short, outData, ns_bit_short.length);
        return outData;
    }

    @Override
    public void free() {
        WebRtcUtils.webRtcNsFree();
        WebRtcUtils.webRtcAgcFree();
    }
}
