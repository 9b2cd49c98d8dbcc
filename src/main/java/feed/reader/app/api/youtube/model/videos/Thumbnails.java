package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * Each size is optional; any of high, maxres or standard may be null.
 */
public class Thumbnails {

    @b_2("high")
    public High high;
    @b_2("maxres")
    public Maxres maxres;
    @b_2("standard")
    public Standard standard;

}
