package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

import java.util.List;

/**
 * items stays null, not empty, when the key is absent.
 */
public class Video {

    @b_2("items")
    public List<Item> items = null;

}
