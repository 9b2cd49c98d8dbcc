/*
 * Concrete BaseItem with no behavior of its own beyond its constructor.
 */
package app.model.items;

import app.ui.base.BaseFragment;

public final class TextItem extends BaseItem {
    public TextItem(BaseFragment fragment, String str) {
        super(fragment, str);
    }
}
