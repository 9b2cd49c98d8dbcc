/*
 * Shows one alert dialog with a title, the terms and privacy text parsed from HTML, and an OK
 * button with a null listener, so the button only dismisses it. onCreateDialog takes the builder
 * from termsDialog and adds that button. onStart then makes the links in the message tappable,
 * once the message view exists.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import feed.reader.app.R;

/**
 * The about / privacy dialog of the menus (MavModuleFragment, YoutubeSearchActivity); shown with
 * the tag "legalDocsFragment".
 */
public class LegalDocsDialog extends DialogFragment {

    // Both callers pass false; what true selected is not in the recovered code.
    public static DialogFragment newInstance(boolean flag) {
        return new LegalDocsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return termsDialog().setPositiveButton(android.R.string.ok, null).create();
    }

    // the YouTube terms and privacy text, with its links
    protected AlertDialog.Builder termsDialog() {
        // Protected, so a subclass can change the title or message before onCreateDialog adds the
        // OK button.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.action_about_privacy)
                .setMessage(HtmlCompat.fromHtml(getString(R.string.text_youtube_terms_privacy), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * The message view is looked up only after super.onStart has shown the dialog, when its views
     * exist. getDialog() is non-null here because onCreateDialog always returns a dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        // the terms and privacy links open in the browser
        ((TextView) getDialog().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
