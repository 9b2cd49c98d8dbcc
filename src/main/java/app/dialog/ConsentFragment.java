/*
 * Builds the consent dialog from its base class's terms dialog and adds the two answer buttons.
 * Each button is tied back to this fragment by a ConsentClickListener. The created dialog is kept
 * in dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import dialogs.LegalDocsDialog;

/**
 * The YouTube terms and privacy consent; its buttons are ConsentClickListener actions (0 accept,
 * 1 decline).
 */
public class ConsentFragment extends LegalDocsDialog {
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = termsDialog()
                .setPositiveButton(android.R.string.ok, new ConsentClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, new ConsentClickListener(this, 1))
                .create();
        return dialog;
    }
}
