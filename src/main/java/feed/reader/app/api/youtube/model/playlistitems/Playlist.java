/*
 * Gson root of one playlist-items page: its entries plus the token for requesting the next page.
 */
package feed.reader.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Playlist {

    /**
     * Stays null when the JSON carries no nextPageToken key.
     */
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<PlaylistItem> items = null;

}
