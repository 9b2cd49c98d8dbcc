/*
 * Gson mapping of the module object, holding only its YouTube sub-module.
 */
package feed.reader.app.model.modules.mav;

import com.google.gson.annotations.SerializedName;

public class Module {

    @SerializedName("sub_module_youtube")
    public SubModuleYoutube subModuleYoutube;

}
