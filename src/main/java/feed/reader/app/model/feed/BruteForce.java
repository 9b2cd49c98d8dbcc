package feed.reader.app.model.feed;

import f5.b_2;

import java.util.List;

/**
 * Missing counts read as 0 and a missing isEnabled reads as false.
 */
public class BruteForce {

    @b_2("isEnabled")
    public boolean isEnabled;
    @b_2("numFetchAtOnce")
    public int numFetchAtOnce;
    @b_2("numEntries")
    public int numEntries;
    @b_2("bruteFeeds")
    public List<BruteFeed> bruteFeeds = null;

}
