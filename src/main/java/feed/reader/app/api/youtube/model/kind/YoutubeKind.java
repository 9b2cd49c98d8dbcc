package feed.reader.app.api.youtube.model.kind;

import f5.b_2;

import java.util.List;

/**
 * Top-level wrapper; items stays null when the payload has no "items" key.
 */
public class YoutubeKind {

    @b_2("items")
    public List<KindItem> items = null;

}
