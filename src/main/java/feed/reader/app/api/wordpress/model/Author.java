package feed.reader.app.api.wordpress.model;

import json.JsonName;

/**
 * Holds the author name read from the JSON "name" key.
 */
public class Author {
    @JsonName("name")
    public String name;
}
