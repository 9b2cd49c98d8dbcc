package feed.reader.app.api.wordpress.model;

import json.JsonName;

public class Title {
    @JsonName("rendered")
    public String rendered;
}
