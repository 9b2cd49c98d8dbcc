/*
 * Gson mapping of one search result, whose id object carries the video id.
 */
package feed.reader.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchItem {

    @SerializedName("id")
    public SearchItemId id;

}
