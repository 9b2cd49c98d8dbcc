package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * Same shape as High and Maxres; fields are null when the size is missing.
 */
public class Standard {

    @b_2("url")
    public String url;
    @b_2("width")
    public Integer width;
    @b_2("height")
    public Integer height;

}
