package com.melvivan.engine.recorder.process;

/**
 * Audio processing stage. Call init before process and free when done.
 */
public interface IVoiceDataProcess {
    void init();

    /**
     * @param srcData 原始数据
     * @return 处理后的数据
     */
    short[] process(short[] srcData);

    void free();
}
