package feed.reader.app.api.youtube.model.playlistitems;

import f5.b_2;

/**
 * contentDetails may be null if the response omits that part.
 */
public class PlaylistItem {

    @b_2("contentDetails")
    public PContentDetails contentDetails;

}
