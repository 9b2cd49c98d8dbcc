/*
 * Paging boundary callback that turns list events into network loads on the owning
 * SearchViewModel. Reaching the last stored item asks for the next page, and an empty list asks
 * for a first fetch, both keyed by id and uniqueId.
 */
package app.feed.viewmodel;

import androidx.paging.PagedList;
import feed.reader.app.db.entity.modules.youtube.YoutubeVideoEntity;

/** Kind 0 treats the id as a channel, any other kind as not a channel. */
public final class LoadCallback extends PagedList.BoundaryCallback {

    public final SearchViewModel owner;
    public final int id;
    public final String uniqueId;
    public final int kind;
    /**
     * SearchViewModel.observeMediator passes kind 0 for a channel and 1 otherwise, so kind only
     * selects the isChannel flag that is passed on.
     */
    public LoadCallback(SearchViewModel of, int id, String uniqueId, int kind){
        super();
        this.kind = kind;
        this.owner = of;
        this.id = id;
        this.uniqueId = uniqueId;
    }
    @Override
    public final void onItemAtEndLoaded(Object value) {
        switch (kind){
            case 0:{
                // The cast fails with ClassCastException if the paged item is not a
                // YoutubeVideoEntity; the item itself is not read further.
                YoutubeVideoEntity video = (YoutubeVideoEntity) value;
                String uniqueId = this.uniqueId;
                owner.loadMoreKindVideos(id, uniqueId, true);
                return;
            }
            default:{
                YoutubeVideoEntity video = (YoutubeVideoEntity) value;
                String uniqueId = this.uniqueId;
                owner.loadMoreKindVideos(id, uniqueId, false);
                return;
            }
        }
    }
    @Override
    public final void onZeroItemsLoaded() {
        switch (kind){
            case 0:{
                String uniqueId = this.uniqueId;
                owner.refreshKindVideos(id, uniqueId, true);
                return;
            }
            default:{
                String uniqueId = this.uniqueId;
                owner.refreshKindVideos(id, uniqueId, false);
                return;
            }
        }
    }
}
