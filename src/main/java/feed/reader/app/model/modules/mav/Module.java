package feed.reader.app.model.modules.mav;

import f5.b_2;

/**
 * subModuleYoutube is null when the key is absent.
 */
public class Module {

    @b_2("sub_module_youtube")
    public SubModuleYoutube subModuleYoutube;

}
