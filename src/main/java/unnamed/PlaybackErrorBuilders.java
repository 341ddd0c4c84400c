package unnamed;

import android.media.metrics.PlaybackErrorEvent;

/** Utility class to create {@link PlaybackErrorEvent.Builder} instances. */
public final class PlaybackErrorBuilders {

  /**
   * Each call returns a new, independent builder.
   */
  public static PlaybackErrorEvent.Builder createBuilder() {
    return new PlaybackErrorEvent.Builder();
  }
}
