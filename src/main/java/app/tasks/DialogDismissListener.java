package app.tasks;

import android.content.DialogInterface;

// dismisses the dialog when a button is clicked
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (dialog != null)
            dialog.dismiss();
    }
}
