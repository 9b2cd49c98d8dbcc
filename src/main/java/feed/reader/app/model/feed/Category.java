package feed.reader.app.model.feed;

import f5.b_2;

import java.util.List;

/**
 * feeds is null when absent; isExpanded falls back to false.
 */
public class Category {

    @b_2("title")
    public String title;
    @b_2("isExpanded")
    public boolean isExpanded;
    @b_2("feeds")
    public List<Feed> feeds = null;

}
