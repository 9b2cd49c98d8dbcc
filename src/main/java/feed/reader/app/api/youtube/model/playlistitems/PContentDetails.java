package feed.reader.app.api.youtube.model.playlistitems;

import f5.b_2;

/**
 * Only the video id is read out of each item's content details.
 */
public class PContentDetails {

    @b_2("videoId")
    public String videoId;

}
