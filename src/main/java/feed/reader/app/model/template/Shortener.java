/*
 * Gson-mapped settings for a shortening request: an enable flag, endpoint url, scheme flag,
 * format, HTTP method, media type, headers, form parameters, a raw request body, the key holding
 * the shortened url, and country allow and block lists.
 */
package feed.reader.app.model.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Shortener {

    @SerializedName("is_enabled")
    public boolean isEnabled;

    /**
     * The string fields start as "", so a missing JSON key leaves them empty rather than null,
     * because Gson runs the default constructor; the list fields have no initializer and stay
     * null.
     */
    @SerializedName("url")
    public String url = "";

    @SerializedName("remove_scheme")
    public boolean removeScheme;

    @SerializedName("format")
    public String format = "";

    @SerializedName("method")
    public String method = "";

    @SerializedName("media_type")
    public String mediaType = "";

    @SerializedName("shortened_url_key")
    public String shortenedUrlKey = "";

    @SerializedName("headers")
    public ArrayList<String> headers;

    @SerializedName("form_body_params")
    public List<FormBodyParam> formBodyParams;

    @SerializedName("request_body")
    public String requestBody = "";

    @SerializedName("countries_allowed")
    public List<String> countriesAllowed;

    @SerializedName("countries_blocked")
    public List<String> countriesBlocked;

}
