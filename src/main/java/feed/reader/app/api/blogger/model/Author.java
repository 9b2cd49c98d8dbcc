package feed.reader.app.api.blogger.model;

import json.JsonName;

/**
 * Holds the author display name read from the JSON "displayName" key.
 */
public class Author {
    @JsonName("displayName")
    public String displayName;
}
