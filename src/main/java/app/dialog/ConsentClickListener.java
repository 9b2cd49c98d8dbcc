/*
 * Dialog button listener whose behaviour is fixed by an action code given at construction. Code 0
 * records in shared preferences that the terms and privacy notice was accepted, and every other
 * code dismisses the fragment's dialog if one is set.
 */
package app.dialog;

import app.dispatch.PrefsNameHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ConsentClickListener implements DialogInterface.OnClickListener {


    public final ConsentFragment fragment;
    public final int action;

    public ConsentClickListener(ConsentFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                final Context context = fragment.requireContext();
                // The preference file name comes from PrefsNameHelper for this context; apply()
                // updates the in-memory values at once and writes to disk in the background, so
                // the click never waits on I/O.
                SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PrefsNameHelper.getPrefsName(context), Context.MODE_PRIVATE).edit();
                prefsEditor.putBoolean("youtube_terms_and_privacy", true).apply();
                break;
            case 1:
                // Null-checked because the fragment may hold no dialog; codes 1, 2 and any other
                // value take this same dismiss path.
                if (fragment.dialog != null) {
                    fragment.dialog.dismiss();
                }
                break;
            case 2:
                if (fragment.dialog != null) {
                    fragment.dialog.dismiss();
                }
                break;
            default:
                if (fragment.dialog != null) {
                    fragment.dialog.dismiss();
                }
                break;
        }
    }
}
