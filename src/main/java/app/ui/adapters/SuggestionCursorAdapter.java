/*
 * Shows a cursor of suggestions as one-line rows, starting with no cursor and no auto-requery.
 * newView inflates the platform's simple list item and caches its text view in a TitleViewHolder
 * tag, and bindView reuses that tag to show column 1.
 */
package app.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public final class SuggestionCursorAdapter extends CursorAdapter
{
    /**
     * Column order matters here: bindView reads column 1 by position, which is title in this
     * order.
     */
    public final String[] projection;

    public SuggestionCursorAdapter(Context c)
    {
        super(c, null, false);
        projection = new String[]{"_id", "title"};
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        TitleViewHolder holder = new TitleViewHolder();
        holder.titleView = (TextView) v.findViewById(android.R.id.text1);
        v.setTag(holder);
        return v;
    }


    @Override
    public void bindView(View v, Context context, Cursor cursor)
    {
        TitleViewHolder holder = (TitleViewHolder) v.getTag();
        String query = cursor.getString(1);
        holder.titleView.setText(query);
    }

}
