/*
 * Gson mapping of one video entry: its id plus nested snippet, content details and statistics,
 * each null when its key is missing from the JSON.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public Snippet snippet;
    @SerializedName("contentDetails")
    public ContentDetails contentDetails;
    @SerializedName("statistics")
    public Statistics statistics;

}
