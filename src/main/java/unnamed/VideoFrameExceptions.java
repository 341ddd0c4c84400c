package unnamed;

import androidx.media3.common.VideoFrameProcessingException;

/**
 * Wraps a {@link Throwable} into a {@link VideoFrameProcessingException} and throws it.
 */
public final class VideoFrameExceptions {
  /**
   * Always throws and never returns; the given Throwable becomes the cause.
   */
  public static void throwAsVideoFrameException(Throwable throwable)
      throws VideoFrameProcessingException {
    throw new VideoFrameProcessingException(throwable);
  }
}
