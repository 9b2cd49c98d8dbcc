/*
 * Gson mapping of one stream entry: title, two thumbnails, description, format, base url,
 * duration, lists of override and un-override urls, a user-gesture flag and lists of blocked and
 * allowed countries.
 */
package feed.reader.app.model.streaming;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamData {

    @SerializedName("title")
    public String title;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("thumb_alt")
    public String thumbAlt;
    @SerializedName("description")
    public String description;
    @SerializedName("format")
    public String format;
    @SerializedName("base_url")
    public String baseUrl;
    @SerializedName("override_urls")
    public List<String> overrideUrls = null;
    @SerializedName("un_override_urls")
    public List<String> unOverrideUrls = null;
    @SerializedName("duration")
    public String duration;
    /**
     * This flag defaults to true. Gson builds the object through the implicit no-arg constructor,
     * so the initializer stands whenever the key is missing.
     */
    @SerializedName("is_media_requires_user_gesture")
    public boolean isMediaRequiresUserGesture = true;
    /**
     * Both country lists stay null when their keys are absent.
     */
    @SerializedName("countries_blocked")
    public List<String> countriesBlocked = null;
    @SerializedName("countries_allowed")
    public List<String> countriesAllowed = null;

}
