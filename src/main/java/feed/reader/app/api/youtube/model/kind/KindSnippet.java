/*
 * Gson mapping of an item snippet; only the title is read, and other JSON fields are ignored.
 */
package feed.reader.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

public class KindSnippet {

    @SerializedName("title")
    public String title;

}
