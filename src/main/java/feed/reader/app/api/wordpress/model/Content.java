package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * Holds the JSON "rendered" value of a post's content.
 */
public class Content {
    @JsonName("rendered")
    public String rendered;
}
