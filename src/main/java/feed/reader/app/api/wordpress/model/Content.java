/*
 * Gson model wrapping the rendered text of a post's content field.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Content {
    @SerializedName("rendered")
    public String rendered;
}
