/*
 * Gson mapping of the thumbnail set; each of the three sizes is null when the JSON omits it.
 */
package feed.reader.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("high")
    public High high;
    @SerializedName("maxres")
    public Maxres maxres;
    @SerializedName("standard")
    public Standard standard;

}
