/*
 * Playback operations keyed by sender: play or cache encoded audio, start cached playback, stop.
 */
package com.melvivan.engine.recorder;

/**
 * 播放相关接口
 */

public interface IPlayProxy {
    void startPlayer(String audioData, String resource);

    void stopPlayer();

    void cacheVoiceData(String audioData, String resource);

    boolean playCacheVoiceData();

    /*是否存在缓存数据*/
    boolean playCacheDataEnable();
}
