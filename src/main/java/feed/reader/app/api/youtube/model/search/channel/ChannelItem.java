/*
 * Gson mapping of one channel result, whose id object carries the video id.
 */
package feed.reader.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

public class ChannelItem {

    @SerializedName("id")
    public ChannelItemId id;

}
