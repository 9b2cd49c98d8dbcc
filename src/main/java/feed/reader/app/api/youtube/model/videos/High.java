package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * Width and height are Integer, so they are null when absent rather than 0.
 */
public class High {

    @b_2("url")
    public String url;
    @b_2("width")
    public Integer width;
    @b_2("height")
    public Integer height;

}
