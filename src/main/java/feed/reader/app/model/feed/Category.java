/*
 * Gson mapping of a titled group of feeds with an isExpanded flag, which is false when its key is
 * absent.
 */
package feed.reader.app.model.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {

    @SerializedName("title")
    public String title;
    @SerializedName("isExpanded")
    public boolean isExpanded;
    @SerializedName("feeds")
    public List<Feed> feeds = null;

}
