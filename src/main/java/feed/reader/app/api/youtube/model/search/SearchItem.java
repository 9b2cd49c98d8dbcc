package feed.reader.app.api.youtube.model.search;

import f5.b_2;

/**
 * Here the id is a nested object, not a string as in KindItem.
 */
public class SearchItem {

    @b_2("id")
    public SearchItemId id;

}
