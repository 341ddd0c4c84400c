/*
 * Process-wide entry point for playback: a lazily created singleton that forwards every call to
 * one AudioTrackProxy, so all callers share its queues, tracks and play thread.
 */
package com.melvivan.engine.recorder;

public class CommAudioPlayer {

    private static final String TAG = "CommAudioPlayer";

    private final AudioTrackProxy mAudioTrackProxy = new AudioTrackProxy();

    private CommAudioPlayer() {

    }

    public static CommAudioPlayer get() {
        return AudioPlayerHolder.sCommAudioPlayer;
    }

    /**
     * Holder idiom: the instance is built on the first call to get, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static final class AudioPlayerHolder {
        private static CommAudioPlayer sCommAudioPlayer = new CommAudioPlayer();
    }

    public void startPlayer(String audioData, String fromAccount) {
        this.mAudioTrackProxy.startPlayer(audioData, fromAccount);
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return this.mAudioTrackProxy.isPlaying();
    }

    public void stopPlayer() {
        this.mAudioTrackProxy.stopPlayer();
    }


    /*缓存语音数据，稍后处理*/
    public void cacheVoiceData(String audioData, String fromAccount) {
        this.mAudioTrackProxy.cacheVoiceData(audioData, fromAccount);
    }

    /*播放缓存数据*/
    public boolean playCacheVoiceData() {
        return this.mAudioTrackProxy.playCacheVoiceData();
    }

    /*查看有无缓存数据没播放*/
    boolean playCacheEnabled() {
        return this.mAudioTrackProxy.playCacheDataEnable();
    }

    /**
     * Takes effect only while a run is playing.
     */
    public void notifySendFinish(String fromAccount) {
        this.mAudioTrackProxy.notifySendFinish(fromAccount);
    }

    public void release() {
        this.mAudioTrackProxy.release();
    }
}
