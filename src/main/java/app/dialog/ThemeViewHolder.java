/*
 * Caches the checkmark and swatch views of one theme grid cell.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

public final class ThemeViewHolder {
    public ImageView checkmark;
    public View swatch;
}
