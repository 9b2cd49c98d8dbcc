/*
 * Caches one suggestion row's text view, stored as the view tag.
 */
package app.ui.adapters;

import android.widget.TextView;

public final class TitleViewHolder
{
    public TextView titleView;
}
