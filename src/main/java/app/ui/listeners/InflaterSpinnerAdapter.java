package app.ui.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.support.InflaterHelper;
import app.view.ContextThemeWrapper;
import app.widget.ThemedSpinnerAdapter;

/**
 * Array adapter whose drop-down rows can use a theme apart from the spinner's own, as chosen
 * through setDropDownViewTheme.
 */
public final class InflaterSpinnerAdapter extends ArrayAdapter implements ThemedSpinnerAdapter {
    public final InflaterHelper inflaterCache;

    public InflaterSpinnerAdapter(Context context, String[] strArr) {
        super(context, android.R.layout.simple_list_item_1, strArr);
        this.inflaterCache = new InflaterHelper(context, 10);
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; only a new row is inflated with the chosen inflater.
        if (view == null) {
            InflaterHelper helper = this.inflaterCache;
            // Prefer the themed drop-down inflater when one is set.
            LayoutInflater inflater = (LayoutInflater) helper.dropDownInflater;
            if (inflater == null) {
                inflater = (LayoutInflater) helper.inflater;
            }
            view = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        try {
            // Removes every "WEB:" marker from the item. A non-String item or a missing text1 view
            // is logged, and the row is returned unchanged.
            textView.setText(((String) getItem(i)).replace("WEB:", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override // app.widget.ThemedSpinnerAdapter
    public final Resources.Theme getDropDownViewTheme() {
        LayoutInflater layoutInflater = (LayoutInflater) this.inflaterCache.dropDownInflater;
        if (layoutInflater == null) {
            // Null means no separate drop-down theme is set.
            return null;
        }
        return layoutInflater.getContext().getTheme();
    }

    @Override // app.widget.ThemedSpinnerAdapter
    public final void setDropDownViewTheme(Resources.Theme theme) {
        InflaterHelper helper = this.inflaterCache;
        Context context = (Context) helper.context;
        // Null clears the drop-down theme. The context's own theme reuses the plain inflater, and
        // any other theme gets an inflater over a wrapped context.
        if (theme == null) {
            helper.dropDownInflater = null;
        } else if (theme.equals(context.getTheme())) {
            helper.dropDownInflater = (LayoutInflater) helper.inflater;
        } else {
            helper.dropDownInflater = LayoutInflater.from(new ContextThemeWrapper(context, theme));
        }
    }
}
