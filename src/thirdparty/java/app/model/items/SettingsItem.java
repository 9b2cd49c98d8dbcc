/*
 * Concrete Item that extends Item directly rather than BaseItem, adding nothing.
 */
package app.model.items;

import app.ui.base.BaseFragment;

public final class SettingsItem extends Item {
    public SettingsItem(BaseFragment fragment, String str) {
        super(fragment, str);
    }
}
