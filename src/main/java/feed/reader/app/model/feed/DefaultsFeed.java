package feed.reader.app.model.feed;

import f5.b_2;

import java.util.List;

/**
 * The JSON key "native" is a Java keyword, hence the field _native.
 */
public class DefaultsFeed {

    @b_2("id")
    public String id;
    @b_2("native")
    public String _native;
    @b_2("name")
    public String name;
    @b_2("categories")
    public List<Category> categories = null;

}
