package feed.reader.app.model.template;

import json.JsonName;

/**
 * One name/value pair of a form-encoded request body.
 */
public class FormBodyParam {

    @JsonName("name")
    public String name;

    @JsonName("value")
    public String value;

}
