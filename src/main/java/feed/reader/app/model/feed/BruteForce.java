/*
 * Gson mapping of the scraping setup: an enable flag, two counts and the list of BruteFeed
 * sources.
 */
package feed.reader.app.model.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BruteForce {

    @SerializedName("isEnabled")
    public boolean isEnabled;
    /**
     * Both counts are primitive ints, so they read as 0 when their keys are missing.
     */
    @SerializedName("numFetchAtOnce")
    public int numFetchAtOnce;
    @SerializedName("numEntries")
    public int numEntries;
    @SerializedName("bruteFeeds")
    public List<BruteFeed> bruteFeeds = null;

}
