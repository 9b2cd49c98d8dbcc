package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * viewCount arrives as a string, not a number; parse before doing arithmetic.
 */
public class Statistics {

    @b_2("viewCount")
    public String viewCount;

}
