package feed.reader.app.model.feed;

import f5.b_2;

import java.util.ArrayList;

/**
 * urlRemove is null, not empty, when the key is absent.
 */
public class BruteFeed {

    @b_2("url")
    public String url;
    @b_2("cssQuery")
    public String cssQuery;
    @b_2("remove")
    public String remove;
    @b_2("urlProtocol")
    public String urlProtocol;
    @b_2("urlRemove")
    public ArrayList<String> urlRemove = null;

}
