/*
 * Process-wide singleton front for recording that forwards each call to one AudioRecordProxy, so
 * the mode, NS/AGC switch and recording state are shared by all callers. Only get and release are
 * public.
 */
package com.melvivan.engine.recorder;

public class CommAudioRecorder {

    private final AudioRecordProxy mAudioRecordProxy = new AudioRecordProxy();

    private CommAudioRecorder() {
    }

    public static CommAudioRecorder get() {
        return AudioRecorderHolder.sCommAudioRecord;
    }

    private static final class AudioRecorderHolder {
        private static CommAudioRecorder sCommAudioRecord = new CommAudioRecorder();
    }

    boolean startRecorder() {
        return this.mAudioRecordProxy.startRecord();
    }

    /**
     * 设置录音模式 MIC VoIP
     *
     * @param mode 1、mic 2、voip
     */
    void setRecordMode(int mode) {
        // Setting the same mode again does nothing; a change while recording restarts capture on
        // the new source.
        this.mAudioRecordProxy.setRecordMode(mode);
    }

    int getRecordMode() {
        return this.mAudioRecordProxy.getRecordMode();
    }

    void setNsAgcProcess(boolean isProcess) {
        this.mAudioRecordProxy.setNsAgcProcess(isProcess);
    }

    boolean isStartRecord() {
        return this.mAudioRecordProxy.isStartRecorder();
    }

    void stopRecorder() {
        this.mAudioRecordProxy.stopRecord();
    }

    public void release() {
        this.mAudioRecordProxy.release();
    }

}
