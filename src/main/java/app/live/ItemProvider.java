package app.live;

import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The paged-list differ of a list adapter (AsyncPagedListDiffer) under the name the adapters
 * use, with their name for its item lookup.
 */
public class ItemProvider extends AsyncPagedListDiffer {

    @SuppressWarnings("unchecked")
    public ItemProvider(RecyclerView.Adapter adapter, DiffUtil.ItemCallback diffCallback) {
        super(adapter, diffCallback);
    }

    public Object get(int index) {
        return getItem(index);
    }
}
