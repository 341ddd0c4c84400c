/*
 * Returns a new platform MediaItemInfo builder on each call.
 */
package unnamed;

import android.media.metrics.MediaItemInfo;

public final class MediaItemInfoFactory {

    public static MediaItemInfo.Builder newBuilder() { return new MediaItemInfo.Builder(); }
}
