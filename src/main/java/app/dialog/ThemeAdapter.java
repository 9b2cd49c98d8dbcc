/*
 * Supplies one grid cell per AppTheme constant for the theme picker. Position p stands for theme
 * id p + 1, and that id is passed to WorkTags for the theme's name and colour resource. Each cell
 * shows an oval swatch in the theme's colour. A checkmark appears only on the cell whose name
 * matches the app's current theme name. Cell views are recycled, and their child views are cached
 * in a ThemeViewHolder stored as the view's tag.
 */
package app.dialog;

import app.util.AppUtils;
import app.model.WorkTags;

import androidx.core.content.ContextCompat;

import feed.reader.app.model.AppTheme;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import feed.reader.app.R;

public final class ThemeAdapter extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;

    public ThemeAdapter(Context context1) {
        this.context = context1;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context1.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        // The grid length follows the enum, so WorkTags must accept every id from 1 to this count.
        return AppTheme.values().length;
    }

    @Override
    public final Object getItem(int position) {
        // Items are not exposed, so click handling has to work from the position alone, as
        // ThemeItemClickListener does.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The ids are one-based: position 0 is theme id 1, and the last position is the enum
        // length.
        int i = position + 1;
        // A holder is made only when a new view is inflated. A recycled view brings its own holder
        // through its tag.
        ThemeViewHolder themeViewHolder = view == null ? new ThemeViewHolder() : null;
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_theme, parent, false);
            themeViewHolder.swatch = view.findViewById(R.id.theme_color);
            themeViewHolder.checkmark = view.findViewById(R.id.img_check);
            view.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) view.getTag();
        }
        // A fresh drawable is made on every bind, so recycled cells never share one paint colour.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        Context context = this.context;
        if (themeViewHolder.checkmark != null) {
            // Hidden by default, the checkmark is shown on the single cell whose theme name equals
            // the current theme name. Its tint switches to a dark-theme colour so it stays
            // visible.
            if (AppUtils.getThemeName(context).equals(WorkTags.themeName(i))) {
                themeViewHolder.checkmark.setVisibility(View.VISIBLE);
                if (AppUtils.isDarkTheme(context)) {
                    themeViewHolder.checkmark.setColorFilter(ContextCompat.getColor(context, R.color.theme_check_dark));
                } else {
                    themeViewHolder.checkmark.setColorFilter(ContextCompat.getColor(context, 17170443));
                }
            } else {
                themeViewHolder.checkmark.setVisibility(View.GONE);
            }
        }
        if (themeViewHolder.swatch != null) {
            int color = ContextCompat.getColor(context, WorkTags.colorRes(i));
            // The LIGHT and BLACK themes override the resource colour with dedicated swatch
            // colours. If both checks could match, the later BLACK check would win.
            if ("LIGHT".equals(WorkTags.themeName(i))) {
                color = ContextCompat.getColor(context, R.color.theme_swatch_light);
            }
            if ("BLACK".equals(WorkTags.themeName(i))) {
                color = ContextCompat.getColor(context, R.color.theme_swatch_black);
            }
            drawable.getPaint().setColor(color);
            themeViewHolder.swatch.setBackground(drawable);
        }
        return view;
    }
}
