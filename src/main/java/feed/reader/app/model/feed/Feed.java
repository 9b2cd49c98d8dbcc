/*
 * Gson mapping of one feed entry: its name, feed url and web address, a set of boolean flags, and
 * the googleBlogId, orderBy and maxResults settings.
 */
package feed.reader.app.model.feed;

import com.google.gson.annotations.SerializedName;

public class Feed {

    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("web")
    public String web;
    /**
     * Every flag is a primitive boolean, so any key missing from the JSON reads as false.
     */
    @SerializedName("isNotify")
    public boolean isNotify;
    @SerializedName("isHidden")
    public boolean isHidden;
    @SerializedName("isJson")
    public boolean isJson;
    @SerializedName("isSearch")
    public boolean isSearch;
    @SerializedName("isFetch")
    public boolean isFetch;
    @SerializedName("isShowInHome")
    public boolean isShowInHome;
    @SerializedName("isOpenInBrowser")
    public boolean isOpenInBrowser;
    @SerializedName("isVisitWeb")
    public boolean isVisitWeb;
    @SerializedName("googleBlogId")
    public String googleBlogId;
    @SerializedName("orderBy")
    public String orderBy;
    /**
     * Reads as 0 when the maxResults key is absent.
     */
    @SerializedName("maxResults")
    public int maxResults;

}
