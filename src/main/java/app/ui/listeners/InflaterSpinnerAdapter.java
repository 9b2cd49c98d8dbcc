/*
 * Shows a string array in a spinner, using the platform one-line list item layout for both the
 * closed view and the drop-down rows. Drop-down rows are inflated through an AppCompat
 * ThemedSpinnerAdapter.Helper, which also holds the theme set and read through the
 * ThemedSpinnerAdapter methods. Each row shows its string with every "WEB:" substring removed, so
 * "WEB:News" displays as "News".
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import android.widget.ThemedSpinnerAdapter;

import androidx.appcompat.widget.ThemedSpinnerAdapter.Helper;

public final class InflaterSpinnerAdapter extends ArrayAdapter implements ThemedSpinnerAdapter {
    public final Helper inflaterCache;

    public InflaterSpinnerAdapter(Context context, String[] strArr) {
        super(context, android.R.layout.simple_list_item_1, strArr);
        this.inflaterCache = new Helper(context);
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is; only a null view is inflated, and passing false leaves
        // the new row unattached so the spinner can add it itself.
        if (view == null) {
            // Prefer the themed drop-down inflater when one is set.
            LayoutInflater inflater = this.inflaterCache.getDropDownViewInflater();
            view = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // A null or non-String item throws here; the trace is printed and the row is still
        // returned with its previous or default text.
        try {
            textView.setText(((String) getItem(i)).replace("WEB:", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override // android.widget.ThemedSpinnerAdapter
    public final Resources.Theme getDropDownViewTheme() {
        return this.inflaterCache.getDropDownViewTheme();
    }

    @Override // android.widget.ThemedSpinnerAdapter
    public final void setDropDownViewTheme(Resources.Theme theme) {
        this.inflaterCache.setDropDownViewTheme(theme);
    }
}
