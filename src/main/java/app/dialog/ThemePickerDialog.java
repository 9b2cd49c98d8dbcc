/*
 * Builds the theme chooser as a Material alert dialog whose only content is a grid. ThemeAdapter
 * fills the grid with one swatch per theme, and ThemeItemClickListener, given this fragment,
 * dismisses the dialog and saves the tapped theme. Sizes are given in dp and converted to pixels
 * for the current screen.
 */
package app.dialog;

import app.util.AppUtils;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.GridView;
import feed.reader.app.R;
import android.view.Gravity;

public class ThemePickerDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        GridView gridView = new GridView(requireContext());
        // -1 is MATCH_PARENT for both width and height.
        gridView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        gridView.setHorizontalSpacing(AppUtils.dpToPx(requireContext(), 16.0f));
        gridView.setVerticalSpacing(AppUtils.dpToPx(requireContext(), 16.0f));
        gridView.setColumnWidth(AppUtils.dpToPx(requireContext(), 56.0f));
        int padding = AppUtils.dpToPx(requireContext(), 22.0f);
        gridView.setPadding(padding, padding, padding, padding);
        // With clipping off, cells can draw into the 22dp padding instead of being cut at its
        // edge.
        gridView.setClipToPadding(false);
        // A transparent selector hides the default press highlight, so only the checkmark shows
        // which theme is chosen.
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        // -1 is AUTO_FIT, so the column count is as many 56dp columns, with 16dp gaps, as fit the
        // dialog's width.
        gridView.setNumColumns(-1);
        gridView.setAdapter(new ThemeAdapter(requireContext()));
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        dialogBuilder.setView(gridView);
        dialogBuilder.setTitle(getString(R.string.title_choose_theme));
        return dialogBuilder.create();
    }
}
