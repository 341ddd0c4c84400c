/*
 * Wraps the MultiResolutionStreamInfo constructor so callers can build one from a width, a height
 * and a camera id string.
 */
package unnamed;

import android.hardware.camera2.params.MultiResolutionStreamInfo;

/**
 * Create a MultiResolutionStreamInfo instance.
 */
public final class StreamInfoFactory {

    public static MultiResolutionStreamInfo createStreamInfo(int width, int height, String id) {
        return new MultiResolutionStreamInfo(width, height, id);
    }
}
