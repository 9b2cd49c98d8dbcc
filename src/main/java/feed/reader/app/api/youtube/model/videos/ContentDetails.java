/*
 * Gson mapping of a video's content details, keeping the duration as the raw, unparsed string.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class ContentDetails {

    @SerializedName("duration")
    public String duration;

}
