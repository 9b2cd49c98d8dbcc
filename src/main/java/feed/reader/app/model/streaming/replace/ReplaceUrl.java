package feed.reader.app.model.streaming.replace;

import json.JsonName;

/**
 * Maps one "target"/"replacement" pair from the JSON config; the annotation names must match the
 * JSON keys exactly.
 */
public class ReplaceUrl {

    @JsonName("target")
    public String target;

    @JsonName("replacement")
    public String replacement;

}
