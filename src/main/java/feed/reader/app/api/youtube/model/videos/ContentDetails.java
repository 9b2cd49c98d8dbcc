package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * Duration is kept as the raw string and is not parsed here.
 */
public class ContentDetails {

    @b_2("duration")
    public String duration;

}
