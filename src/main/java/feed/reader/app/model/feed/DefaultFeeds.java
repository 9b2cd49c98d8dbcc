package feed.reader.app.model.feed;

import f5.b_2;

import java.util.List;

/**
 * The Java field name differs from its JSON key "defaultsFeeds".
 */
public class DefaultFeeds {

    @b_2("version")
    public String version;
    @b_2("defaultsFeeds")
    public List<DefaultsFeed> defaultFeedList = null;

}
