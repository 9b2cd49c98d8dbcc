/*
 * On a tap in the theme grid it closes the picker and saves the tapped theme's name under
 * "theme_app" in the app's shared preferences, whose file name comes from PrefsNameHelper.
 */
package app.dialog;

import app.dispatch.PrefsNameHelper;
import app.model.WorkTags;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemePickerDialog fragment;

    public ThemeItemClickListener(ThemePickerDialog dialog) {
        this.fragment = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // This uses the same one-based offset as ThemeAdapter, so the name saved matches the cell
        // that was drawn: position 0 saves theme id 1.
        int themeId = position + 1;
        ThemePickerDialog pickerDialog = this.fragment;
        Dialog dialog = pickerDialog.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        Context context = pickerDialog.requireContext();
        // Mode 0 is private access. apply writes in the background and doesn't report failure.
        context.getSharedPreferences(PrefsNameHelper.getPrefsName(context), 0).edit().putString("theme_app", WorkTags.themeName(themeId)).apply();
    }
}
