/*
 * Gson model for an embedded WordPress post author, keeping only the name.
 */
package feed.reader.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

public class Author {
    @SerializedName("name")
    public String name;
}
