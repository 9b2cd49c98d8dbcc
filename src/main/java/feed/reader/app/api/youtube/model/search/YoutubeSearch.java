/*
 * Gson root of one search results page: the result items and the token for the following page.
 */
package feed.reader.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeSearch {

    /**
     * Stays null when the JSON carries no nextPageToken key.
     */
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<SearchItem> items = null;

}
