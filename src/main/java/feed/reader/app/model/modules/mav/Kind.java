package feed.reader.app.model.modules.mav;

import f5.b_2;

/**
 * order falls back to 0 when it is missing.
 */
public class Kind {

    @b_2("kindId")
    public String kindId;
    @b_2("isEnabled")
    public boolean isEnabled;
    @b_2("order")
    public int order;
    @b_2("title")
    public String title;

}
