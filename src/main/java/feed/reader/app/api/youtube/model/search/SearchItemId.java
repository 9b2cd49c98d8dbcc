package feed.reader.app.api.youtube.model.search;

import f5.b_2;

/**
 * videoId is null when the search hit is not a video.
 */
public class SearchItemId {

    @b_2("videoId")
    public String videoId;

}
