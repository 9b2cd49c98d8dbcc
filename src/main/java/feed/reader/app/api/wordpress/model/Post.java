/*
 * Gson model for one WordPress post with its embedded data. The title, content and excerpt are
 * wrapper objects whose text sits in a rendered field.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post {
    /**
     * Read from the Jetpack key, so it stays null when a site's response lacks that field.
     */
    @SerializedName("jetpack_featured_media_url")
    public String featuredMediaUrl;
    @SerializedName("id")
    public Integer id;
    @SerializedName("date")
    public String date;
    @SerializedName("modified")
    public String modified;
    @SerializedName("link")
    public String link;
    @SerializedName("format")
    public String format;
    @SerializedName("time_string")
    public String timeString;
    @SerializedName("title")
    public Title title;
    @SerializedName("content")
    public Content content;
    @SerializedName("excerpt")
    public Excerpt excerpt;
    @SerializedName("_embedded")
    public Embedded embedded;
    /**
     * Numeric IDs only; null rather than empty when the key is missing.
     */
    @SerializedName("tags")
    public List<Integer> tags = null;
    @SerializedName("categories")
    public List<Integer> categories = null;
}
