package feed.reader.app.api.youtube.model.videos;

import f5.b_2;

/**
 * Each nested part is null unless that part was returned in the response.
 */
public class Item {

    @b_2("id")
    public String id;
    @b_2("snippet")
    public Snippet snippet;
    @b_2("contentDetails")
    public ContentDetails contentDetails;
    @b_2("statistics")
    public Statistics statistics;

}
