package unnamed;

import java.io.IOException;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of data that will be decoded into the resource.该解码器可以处理的数据类型（或者说，数据来源）
 * @param <Z> The type of resource that will be decoded.Z 解码结果的类型（或者说，解码结果所能体现的形式）
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns {@code true} if this decoder can decode the given source.
     *
     * @param source  The data the class should attempt to decode.
     * @param options Options that may be used by the decoder.
     */
    boolean handles(T source, EngineOptions options) throws IOException;

    /**
     * Returns a {@link Resource} containing the decoded data.
     *
     * @param source  The data to be decoded.
     * @param width   The ideal width for the desired resource in pixels. 宽（像素），无单位
     * @param height  The ideal height for the desired resource in pixels.高（像素），无单位
     * @param options Options that may be used by the decoder.
     * @return a resource
     */
    Resource<Z> decode(T source, int width, int height, EngineOptions options) throws IOException;

}
