package feed.reader.app.api.wordpress.model;

import json.JsonName;

import java.util.List;

public class Embedded {
    @JsonName("author")
    public List<Author> author = null;
    /**
     * The JSON key has a colon, so the field name differs from it.
     */
    @JsonName("wp:featuredmedia")
    public List<WpFeaturedMedia> wpFeaturedMedia = null;
}
