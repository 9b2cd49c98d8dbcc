package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * Any thumbnail size may be absent, so check for null before using url.
 */
public class Maxres {

    @b_2("url")
    public String url;
    @b_2("width")
    public Integer width;
    @b_2("height")
    public Integer height;

}
