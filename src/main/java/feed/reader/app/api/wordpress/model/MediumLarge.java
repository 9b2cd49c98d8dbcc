package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * The "medium_large" image size; width and height stay null when absent.
 */
public class MediumLarge {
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
