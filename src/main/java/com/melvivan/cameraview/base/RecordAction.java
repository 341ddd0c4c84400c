package com.melvivan.cameraview.base;

import android.view.Surface;

import com.melvivan.cameraview.media.RecordCallback;

/**
 * 录像的接口
 */

public interface RecordAction {
    /**默认码率*/
    int DEFAULT_BIT_RATE = 5000000;
    /**默认帧率*/
    int DEFAULT_FRAME_RATE = 30;
    /**
     * 初始化
     */
    void setupRecord();

    /**
     * 设置录像回调
     * @param callback RecordCallback
     */
    void setRecordCallback(RecordCallback callback);

    /**
     * 设置录像尺寸参数
     * @param selectSize Size
     * @param b boolean
     */
    void setupRecordParams(Size selectSize, boolean b);

    /**
     * 当前是否在录像
     * @return boolean
     */
    boolean isRecording();

    /**
     * 开启录像
     */
    void startRecord();

    /**
     * 获取录像的输入界面
     * @return Surface
     */
    Surface getSurface();

    /**
     * 停止录像
     */
    void stopRecord();

    /**
     * 释放录像相关资源
     */
    void releaseRecord();

    /**
     * 录像文件的输出位置
     * @param path String
     */
    void setOutputFilePath(String path);
}
