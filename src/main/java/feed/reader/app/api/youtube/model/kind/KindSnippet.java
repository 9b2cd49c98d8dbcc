package feed.reader.app.api.youtube.model.kind;

import f5.b_2;

/**
 * Holds only the title out of a snippet object; other keys are ignored.
 */
public class KindSnippet {

    @b_2("title")
    public String title;

}
