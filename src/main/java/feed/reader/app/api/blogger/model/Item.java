/*
 * Gson model for one Blogger post. Its dates and body stay as the raw strings received, and the
 * author is a nested object.
 */
package feed.reader.app.api.blogger.model;

import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("kind")
    public String kind;
    @SerializedName("id")
    public String id;
    @SerializedName("url")
    public String url;
    @SerializedName("published")
    public String published;
    @SerializedName("updated")
    public String updated;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("author")
    public Author author;
}
