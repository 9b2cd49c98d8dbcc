package feed.reader.app.api.blogger.model;

import json.JsonName;

import java.util.List;

/**
 * One page of posts; nextPageToken requests the next page.
 */
public class BloggerPost {
    @JsonName("etag")
    public String etag;
    @JsonName("items")
    public List<Item> items = null;
    @JsonName("kind")
    public String kind;
    @JsonName("nextPageToken")
    public String nextPageToken;
}
