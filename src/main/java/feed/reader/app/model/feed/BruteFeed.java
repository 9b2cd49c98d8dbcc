/*
 * Gson mapping of one page source to scrape: its url, a CSS query, a remove value, a URL protocol
 * and a list of urlRemove strings.
 */
package feed.reader.app.model.feed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BruteFeed {

    @SerializedName("url")
    public String url;
    @SerializedName("cssQuery")
    public String cssQuery;
    @SerializedName("remove")
    public String remove;
    @SerializedName("urlProtocol")
    public String urlProtocol;
    /**
     * Stays null when the urlRemove key is absent.
     */
    @SerializedName("urlRemove")
    public ArrayList<String> urlRemove = null;

}
