package feed.reader.app.model.feed;

import f5.b_2;

/**
 * Every boolean falls back to false and maxResults to 0 when its key is missing.
 */
public class Feed {

    @b_2("name")
    public String name;
    @b_2("url")
    public String url;
    @b_2("web")
    public String web;
    @b_2("isNotify")
    public boolean isNotify;
    @b_2("isHidden")
    public boolean isHidden;
    @b_2("isJson")
    public boolean isJson;
    @b_2("isSearch")
    public boolean isSearch;
    @b_2("isFetch")
    public boolean isFetch;
    @b_2("isShowInHome")
    public boolean isShowInHome;
    @b_2("isOpenInBrowser")
    public boolean isOpenInBrowser;
    @b_2("isVisitWeb")
    public boolean isVisitWeb;
    @b_2("googleBlogId")
    public String googleBlogId;
    @b_2("orderBy")
    public String orderBy;
    /**
     * A zero here may mean the key was absent, not a real limit.
     */
    @b_2("maxResults")
    public int maxResults;

}
