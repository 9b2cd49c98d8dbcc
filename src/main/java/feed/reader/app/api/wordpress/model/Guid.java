/*
 * Gson model wrapping the rendered value of a guid field.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Guid {
    @SerializedName("rendered")
    public String rendered;
}
