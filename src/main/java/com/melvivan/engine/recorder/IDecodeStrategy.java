package com.melvivan.engine.recorder;

/**
 * Callers use the return value as the count of PCM samples to write.
 */
public interface IDecodeStrategy {
    /**
     * 解码
     *
     * @param inputBytes  编码数据
     * @param outputBytes 解码后的pcm数据
     * @param encodeSize  编码的数据大小
     * @return size
     */
    int decode(byte[] inputBytes, short[] outputBytes, int encodeSize);

    void close();
}
