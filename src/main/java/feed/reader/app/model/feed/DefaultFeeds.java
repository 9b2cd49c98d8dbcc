/*
 * Gson root of the default feeds file: its version and the DefaultsFeed list.
 */
package feed.reader.app.model.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefaultFeeds {

    @SerializedName("version")
    public String version;
    /**
     * The JSON key is defaultsFeeds, which differs from the field name.
     */
    @SerializedName("defaultsFeeds")
    public List<DefaultsFeed> defaultFeedList = null;

}
