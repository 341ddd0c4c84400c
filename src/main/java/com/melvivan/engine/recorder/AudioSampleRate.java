package com.melvivan.engine.recorder;

/** Sample rates used for recording and playing voice (callers use 8 kHz). */
public enum AudioSampleRate {
    HZ_8000(8000),
    HZ_16000(16000);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
