package feed.reader.app.api.wordpress.model;

import json.JsonName;

import java.util.List;

/**
 * One post; date strings are kept unparsed and nested objects are null when absent.
 */
public class Post {
    /**
     * Field name differs from the JSON key, so keep the annotation when renaming.
     */
    @JsonName("jetpack_featured_media_url")
    public String featuredMediaUrl;
    @JsonName("id")
    public Integer id;
    @JsonName("date")
    public String date;
    @JsonName("modified")
    public String modified;
    @JsonName("link")
    public String link;
    @JsonName("format")
    public String format;
    @JsonName("time_string")
    public String timeString;
    @JsonName("title")
    public Title title;
    @JsonName("content")
    public Content content;
    @JsonName("excerpt")
    public Excerpt excerpt;
    /**
     * Filled only when the response includes the "_embedded" block.
     */
    @JsonName("_embedded")
    public Embedded embedded;
    @JsonName("tags")
    public List<Integer> tags = null;
    @JsonName("categories")
    public List<Integer> categories = null;
}
