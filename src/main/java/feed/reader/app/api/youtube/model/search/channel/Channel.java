/*
 * Gson root of one page of channel results, shaped like the search page: items plus a next-page
 * token.
 */
package feed.reader.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel {

    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<ChannelItem> items = null;

}
