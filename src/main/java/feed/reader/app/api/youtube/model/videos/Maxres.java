/*
 * Gson mapping of the maxres thumbnail: its URL and pixel size, with width and height left null
 * when absent.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Maxres {

    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;

}
