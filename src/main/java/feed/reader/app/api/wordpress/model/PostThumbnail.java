package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * The "post-thumbnail" image size; width and height stay null when absent.
 */
public class PostThumbnail {
    @JsonName("file")
    public String file;
    @JsonName("width")
    public Integer width;
    @JsonName("height")
    public Integer height;
    @JsonName("mime_type")
    public String mimeType;
    @JsonName("source_url")
    public String sourceUrl;
}
