package feed.reader.app.api.youtube.model.kind;

import f5.b_2;

/**
 * Bound from a JSON object by key; any key missing from the payload leaves its field null.
 */
public class KindItem {

    @b_2("kind")
    public String kind;
    @b_2("id")
    public String id;
    @b_2("snippet")
    public KindSnippet snippet;

}
