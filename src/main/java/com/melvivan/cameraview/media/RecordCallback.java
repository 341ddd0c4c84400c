package com.melvivan.cameraview.media;

/**
 * Called once for each stopRecord that ends an active recording, after the recorder has been
 * stopped and reset.
 */
public interface RecordCallback {
    /**
     * 录制完成
     * @param path String 录像路径
     * @param width int 录像宽
     * @param height int 录像高
     */
    void onFinished(String path, int width, int height);
}
