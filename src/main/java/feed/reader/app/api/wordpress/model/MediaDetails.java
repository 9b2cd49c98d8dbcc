package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * Image dimensions plus the per-size variants under "sizes".
 */
public class MediaDetails {
    @JsonName("width")
    public Integer width;
    @JsonName("height")
    public Integer height;
    @JsonName("file")
    public String file;
    @JsonName("sizes")
    public Sizes sizes;
}
