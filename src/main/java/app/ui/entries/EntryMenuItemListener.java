/*
 * Handles clicks on an entry detail menu item. Types 0 and 1 both open text in a browser. Any
 * other type opens a report dialog built from text, and it adds the entry title and feed name only
 * when text is the entry's own link. A null or empty text makes every type do nothing.
 */
package app.ui.entries;

import app.util.AppUtils;
import app.dialog.ReportDialogFragment;

import android.text.TextUtils;
import android.view.MenuItem;
import feed.reader.app.R;

public final class EntryMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final EntryDetailFragment owner;
    public final int type;
    public final String text;

    public EntryMenuItemListener(EntryDetailFragment owner, String text, int type) {
        this.type = type;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (type) {
            case 0: {
                if (!TextUtils.isEmpty(text)) {
                    AppUtils.openInBrowser(owner.requireActivity(), text);
                }
                // Every branch returns false, so the click is never marked as consumed and the
                // menu system may still run its own handling.
                return false;
            }
            case 1: {
                if (!TextUtils.isEmpty(text)) {
                    AppUtils.openInBrowser(owner.requireActivity(), text);
                }
                return false;
            }
            default: {
                String title = "";
                if (!TextUtils.isEmpty(text)) {
                    String description;
                    try {
                        // Title and feed name are only attached for the entry's own link; any
                        // other link is reported with an empty title and description.
                        if (text.equals(owner.entryLink)) {
                            title = owner.title;
                            description = owner.feedName;
                        } else {
                            description = "";
                        }
                    } catch (Exception e) {
                        description = "";
                    }
                    // text is passed in two argument positions; the dialog is shown on the parent
                    // fragment manager under the dialog's own tag.
                    ReportDialogFragment dialog = ReportDialogFragment.newInstance(
                            AppUtils.createShareBundle(null, title, text, description, text, owner.getString(R.string.report_entry)));
                    dialog.show(owner.getParentFragmentManager(), dialog.tag);
                }
                return false;
            }
        }
    }
}
