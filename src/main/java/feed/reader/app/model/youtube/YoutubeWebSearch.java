package feed.reader.app.model.youtube;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * Field names and selectors for web search results; headers and replaceChars stay null unless
 * supplied, while replaceSpace defaults to empty.
 */
public class YoutubeWebSearch {

    @JsonName("base_url")
    public String baseUrl;

    @JsonName("search_url")
    public String searchUrl;

    @JsonName("headers")
    public ArrayList<String> headers = null;

    @JsonName("list")
    public String list;

    @JsonName("root")
    public String root;

    @JsonName("title")
    public String title;

    @JsonName("url")
    public String url;

    @JsonName("date")
    public String date;

    @JsonName("metadata")
    public String metadata;

    @JsonName("duration")
    public String duration;

    @JsonName("views")
    public String views;

    @JsonName("channel")
    public String channel;

    @JsonName("replace_chars")
    public List<String> replaceChars = null;

    @JsonName("replace_space")
    public String replaceSpace = "";

}
