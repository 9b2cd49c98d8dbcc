/*
 * Gson mapping of one default feed set with an id, a name and categories.
 */
package feed.reader.app.model.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefaultsFeed {

    @SerializedName("id")
    public String id;
    /**
     * Maps the JSON key native to _native, since native is a reserved Java keyword.
     */
    @SerializedName("native")
    public String _native;
    @SerializedName("name")
    public String name;
    @SerializedName("categories")
    public List<Category> categories = null;

}
