package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * Holds the JSON "rendered" value of a guid.
 */
public class Guid {
    @JsonName("rendered")
    public String rendered;
}
