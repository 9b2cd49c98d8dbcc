package feed.reader.app.model.streaming;

import f5.b_2;

import java.util.List;

/**
 * Every list field stays null, not empty, when its key is absent.
 */
public class StreamData {

    @b_2("title")
    public String title;
    @b_2("thumb")
    public String thumb;
    @b_2("thumb_alt")
    public String thumbAlt;
    @b_2("description")
    public String description;
    @b_2("format")
    public String format;
    @b_2("base_url")
    public String baseUrl;
    @b_2("override_urls")
    public List<String> overrideUrls = null;
    @b_2("un_override_urls")
    public List<String> unOverrideUrls = null;
    @b_2("duration")
    public String duration;
    /**
     * Defaults to true, unlike the other booleans, so leaving the key out keeps the gesture
     * requirement.
     */
    @b_2("is_media_requires_user_gesture")
    public boolean isMediaRequiresUserGesture = true;
    @b_2("countries_blocked")
    public List<String> countriesBlocked = null;
    @b_2("countries_allowed")
    public List<String> countriesAllowed = null;

}
