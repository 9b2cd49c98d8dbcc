package feed.reader.app.model.template;

import json.JsonName;

/**
 * JSON-mapped package entry; shutdown and pct default to false and 0 when missing.
 */
public class Package {

    @JsonName("id")
    public String id;

    @JsonName("an")
    public String an;

    @JsonName("ab")
    public String ab;

    @JsonName("ai")
    public String ai;

    @JsonName("shutdown")
    public boolean shutdown;

    @JsonName("pct")
    public int pct;

}
