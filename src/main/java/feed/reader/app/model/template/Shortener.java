package feed.reader.app.model.template;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * Shortener settings; the string fields default to empty rather than null, but the list fields
 * stay null when absent.
 */
public class Shortener {

    @JsonName("is_enabled")
    public boolean isEnabled;

    @JsonName("url")
    public String url = "";

    @JsonName("remove_scheme")
    public boolean removeScheme;

    @JsonName("format")
    public String format = "";

    @JsonName("method")
    public String method = "";

    @JsonName("media_type")
    public String mediaType = "";

    @JsonName("shortened_url_key")
    public String shortenedUrlKey = "";

    @JsonName("headers")
    public ArrayList<String> headers;

    @JsonName("form_body_params")
    public List<FormBodyParam> formBodyParams;

    @JsonName("request_body")
    public String requestBody = "";

    @JsonName("countries_allowed")
    public List<String> countriesAllowed;

    @JsonName("countries_blocked")
    public List<String> countriesBlocked;

}
