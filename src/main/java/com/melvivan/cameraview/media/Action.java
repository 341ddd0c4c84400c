package com.melvivan.cameraview.media;

/**
 * Recording control shared with the camera views. Constants defines the mode values
 * MODE_TAKE_PICTURE and MODE_RECORD_VIDEO.
 */
public interface Action {
    /**
     * 获取当前模式
     */
    int getMode();
    /**
     * 设置模式
     *
     * @param mode int
     */
    void setMode(int mode);

    /**
     * 当前是否在录像
     *
     * @return boolean
     */
    boolean isRecording();


    /**
     * 开启录像
     */
    void startRecord();

    /**
     * 停止录像
     */
    void stopRecord();

    /**
     * 设置录像输出路径
     * @param path String
     */
    void setRecorderOutputFilePath(String path);
    /**
     * 设置录像回调
     */
    void setRecordCallback(RecordCallback callback);
}
