package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * Featured media entry, one per item of the "wp:featuredmedia" list.
 */
public class WpFeaturedMedia {
    @JsonName("media_details")
    public MediaDetails mediaDetails;
    @JsonName("media_type")
    public String mediaType;
    @JsonName("mime_type")
    public String mimeType;
    @JsonName("source_url")
    public String sourceUrl;
    @JsonName("link")
    public String link;
}
