/*
 * Built from a MediaEntity. Five of its values go to the EntityRange constructor, and two of its
 * string fields are kept as expandedUrl and mediaUrl.
 */
package unnamed;

import com.twitter.sdk.android.core.models.MediaEntity;

public class MediaEntityInfo extends EntityRange {
  public final String expandedUrl;
  public final String mediaUrl;

  public MediaEntityInfo(MediaEntity mediaEntity) {
    super(mediaEntity.i(), mediaEntity.h(), mediaEntity.d, mediaEntity.b, mediaEntity.c);
    String homeUrl = mediaEntity.l;
    this.expandedUrl = homeUrl;
    String cameraPrewiewData = mediaEntity.h;
    this.mediaUrl = cameraPrewiewData;
  }
}
