package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * Keys mix hyphens and underscores, so each annotation must match exactly.
 */
public class Sizes {
    @JsonName("medium")
    public Medium medium;
    @JsonName("large")
    public Large large;
    @JsonName("medium-thumb")
    public MediumThumb mediumThumb;
    @JsonName("medium_large")
    public MediumLarge mediumLarge;
    @JsonName("post-thumbnail")
    public PostThumbnail postThumbnail;
    @JsonName("full")
    public Full full;
}
