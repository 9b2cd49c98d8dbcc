/*
 * Gson model for one page of a Blogger post listing: its posts, etag, kind, and the token for
 * fetching the next page.
 */
package feed.reader.app.api.blogger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BloggerPost {
    @SerializedName("etag")
    public String etag;
    /**
     * Null, not empty, when the response has no items key.
     */
    @SerializedName("items")
    public List<Item> items = null;
    @SerializedName("kind")
    public String kind;
    @SerializedName("nextPageToken")
    public String nextPageToken;
}
