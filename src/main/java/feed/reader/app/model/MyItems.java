package feed.reader.app.model;

import f5.b_2;

import java.util.List;

/**
 * items stays null, not empty, when the key is absent.
 */
public class MyItems {

    @b_2("items")
    public List<String> items = null;

}
