/*
 * Gson wrapper whose replace_urls JSON array becomes a list of ReplaceUrl target and replacement
 * pairs.
 */
package feed.reader.app.model.streaming.replace;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplaceUrls {

    @SerializedName("replace_urls")
    public List<ReplaceUrl> replaceUrls;

}
