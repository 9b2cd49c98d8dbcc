/*
 * Gson mapping of a JSON object holding a plain list of item strings.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyItems {

    @SerializedName("items")
    public List<String> items = null;

}
