/*
 * Gson root of a kind list response, holding its items, or null when the items key is missing.
 */
package feed.reader.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeKind {

    @SerializedName("items")
    public List<KindItem> items = null;

}
