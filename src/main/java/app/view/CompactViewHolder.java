/*
 * Holds the views of one compact list row and forwards taps and context-menu requests on that row
 * to the adapter's listener fragment as adapter positions. The constructor looks up the child
 * views once and registers itself on the row view for both events. Neither event does anything
 * while the adapter has no listener.
 */
package app.view;

import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseFragment;

import feed.reader.app.R;

public final class CompactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    public final FeedAdapter adapter;
    public final ViewGroup container;
    public final TextView dateView;
    public final ViewGroup thumbLayout;
    public final ImageView thumbView;
    public final TextView titleView;
    public final TextView subtitleView;

    public CompactViewHolder(FeedAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Views are looked up once here so that binding never searches the hierarchy again; an id
        // missing from the inflated layout leaves its field null.
        this.container = (ViewGroup) view.findViewById(R.id.container);
        this.thumbLayout = (ViewGroup) view.findViewById(R.id.thumbLayout);
        this.thumbView = (ImageView) view.findViewById(R.id.thumbView);
        this.titleView = (TextView) view.findViewById(R.id.titleView);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitleView);
        this.dateView = (TextView) view.findViewById(R.id.dateView);
        view.setOnClickListener(this);
        view.setOnCreateContextMenuListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The listener is cast to OnItemClickListener, so it must implement that interface. The
        // position may be RecyclerView.NO_POSITION (-1) when the holder is not bound, and it is
        // passed on unchanged.
        BaseFragment baseFragment = this.adapter.listener;
        if (baseFragment != null) {
            ((OnItemClickListener) baseFragment).onItemClick(getAdapterPosition());
        }
    }

    @Override // android.view.View.OnCreateContextMenuListener
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        BaseFragment baseFragment = this.adapter.listener;
        if (baseFragment != null) {
            ((OnItemClickListener) baseFragment).onItemContextMenu(getAdapterPosition());
        }
    }
}
