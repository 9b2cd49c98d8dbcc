/*
 * Gson model for one embedded featured-media item: its media and MIME type, source URL, link and
 * size details.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class WpFeaturedMedia {
    @SerializedName("media_details")
    public MediaDetails mediaDetails;
    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("source_url")
    public String sourceUrl;
    @SerializedName("link")
    public String link;
}
