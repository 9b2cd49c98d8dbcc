package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * Holds the JSON "rendered" value of a post's excerpt.
 */
public class Excerpt {
    @JsonName("rendered")
    public String rendered;
}
