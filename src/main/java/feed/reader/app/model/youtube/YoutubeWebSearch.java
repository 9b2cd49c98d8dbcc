/*
 * Gson-mapped settings for a YouTube web search: base and search URLs, request headers, string
 * fields keyed by result parts such as list, root, title, url, date, metadata, duration, views and
 * channel, and character replacement rules.
 */
package feed.reader.app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YoutubeWebSearch {

    @SerializedName("base_url")
    public String baseUrl;

    @SerializedName("search_url")
    public String searchUrl;

    @SerializedName("headers")
    public ArrayList<String> headers = null;

    @SerializedName("list")
    public String list;

    @SerializedName("root")
    public String root;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("date")
    public String date;

    @SerializedName("metadata")
    public String metadata;

    @SerializedName("duration")
    public String duration;

    @SerializedName("views")
    public String views;

    @SerializedName("channel")
    public String channel;

    /**
     * replaceChars stays null and replaceSpace stays "" when their keys are missing, because Gson
     * keeps the initializers run by the default constructor.
     */
    @SerializedName("replace_chars")
    public List<String> replaceChars = null;

    @SerializedName("replace_space")
    public String replaceSpace = "";

}
