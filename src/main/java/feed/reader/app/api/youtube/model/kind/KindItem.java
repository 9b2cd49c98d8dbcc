/*
 * Gson mapping of one entry in a kind list: its kind, id and a snippet holding the title.
 */
package feed.reader.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

public class KindItem {

    @SerializedName("kind")
    public String kind;
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public KindSnippet snippet;

}
