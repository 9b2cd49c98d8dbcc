package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import feed.reader.app.R;

/**
 * The YouTube terms and privacy consent; its buttons are ConsentClickListener actions (0 accept,
 * 1 decline).
 */
public class ConsentFragment extends DialogFragment {
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.action_about_privacy)
                .setMessage(HtmlCompat.fromHtml(getString(R.string.text_youtube_terms_privacy), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, new ConsentClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, new ConsentClickListener(this, 1))
                .create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // the terms and privacy links open in the browser
        ((TextView) getDialog().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
