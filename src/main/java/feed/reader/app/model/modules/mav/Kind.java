/*
 * Gson mapping of one kind entry: a kindId, a title, an enable flag and an int order, which read
 * as false and 0 when missing.
 */
package feed.reader.app.model.modules.mav;

import com.google.gson.annotations.SerializedName;

public class Kind {

    @SerializedName("kindId")
    public String kindId;
    @SerializedName("isEnabled")
    public boolean isEnabled;
    @SerializedName("order")
    public int order;
    @SerializedName("title")
    public String title;

}
