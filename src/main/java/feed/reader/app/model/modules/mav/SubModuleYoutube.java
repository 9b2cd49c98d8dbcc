/*
 * Gson mapping of the YouTube sub-module: a list of Kind entries.
 */
package feed.reader.app.model.modules.mav;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubModuleYoutube {

    @SerializedName("kinds")
    public List<Kind> kinds = null;

}
