package feed.reader.app.model.modules.mav;

import f5.b_2;

import java.util.List;

/**
 * kinds stays null, not empty, when the key is absent.
 */
public class SubModuleYoutube {

    @b_2("kinds")
    public List<Kind> kinds = null;

}
