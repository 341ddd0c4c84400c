package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/** Utility class to create {@link ContentInfo.Builder} instances. */
public final class ContentInfoBuilders {

  /**
   * Returns a new builder on each call, with clip and source passed unchanged.
   */
  public static ContentInfo.Builder createBuilder(ClipData clip, int source) {
    return new ContentInfo.Builder(clip, source);
  }
}
