package com.melvivan.engine.recorder;

/**
 * Callers treat a positive return as the encoded byte count, anything else as failure.
 */
public interface IEncodeStrategy {
    /**
     * 编码
     *
     * @param inputBytes  需要编码的数据
     * @param offset      偏移量
     * @param encodeBytes 压缩后的数据
     * @param nSize       需要编码的数据长度
     * @return size
     */
    int encode(short[] inputBytes, int offset, byte[] encodeBytes, int nSize);

    void close();
}
