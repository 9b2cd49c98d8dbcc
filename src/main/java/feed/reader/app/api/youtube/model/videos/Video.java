/*
 * Gson root of a videos response: a list of video items, or null if the items key is missing.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video {

    @SerializedName("items")
    public List<Item> items = null;

}
