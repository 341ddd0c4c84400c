/*
 * Gson model that maps the JSON keys size, image, media_id and media_id_string, holding the media
 * id both as a long and as a string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MediaInfo {
    @SerializedName("size")
    public long size;

    @SerializedName("image")
    public MediaImage image;

    @SerializedName("media_id")
    public long mediaId;

    @SerializedName("media_id_string")
    public String mediaIdString;

}
