/*
 * Abstract item type that only passes its fragment and string to Item.
 */
package app.model.items;

import app.ui.base.BaseFragment;

public abstract class BaseItem extends Item {
    public BaseItem(BaseFragment fragment, String str) {
        super(fragment, str);
    }
}
