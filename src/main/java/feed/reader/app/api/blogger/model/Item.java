package feed.reader.app.api.blogger.model;

import json.JsonName;

/**
 * One post; dates are kept as the raw strings from the JSON.
 */
public class Item {
    @JsonName("kind")
    public String kind;
    @JsonName("id")
    public String id;
    @JsonName("url")
    public String url;
    @JsonName("published")
    public String published;
    @JsonName("updated")
    public String updated;
    @JsonName("title")
    public String title;
    @JsonName("content")
    public String content;
    @JsonName("author")
    public Author author;
}
