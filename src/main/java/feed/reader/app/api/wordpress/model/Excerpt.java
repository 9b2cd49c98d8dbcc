/*
 * Gson model wrapping the rendered text of a post's excerpt field.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Excerpt {
    @SerializedName("rendered")
    public String rendered;
}
