package feed.reader.app.model.modules.mav;

import f5.b_2;

/**
 * Both fields are null when their keys are missing.
 */
public class ModuleMav {

    @b_2("version")
    public String version;
    @b_2("module")
    public Module module;

}
