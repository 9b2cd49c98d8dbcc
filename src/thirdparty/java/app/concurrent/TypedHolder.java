/*
 * Multi-role holder: each constructor sets a kind and stores collaborators in value and buffer,
 * and each method casts those two fields to what its role needs. Kind 4 is a text accumulator: one
 * piece stays a String in value, and more pieces move into a pooled StringBuilder in buffer, which
 * takeString and reset hand back to the pool. Other instances act as Glide fetch callbacks, an
 * LRU-backed disk cache key builder, action mode callbacks, a RecyclerView bounds search, a
 * network callback that hops onto an executor, and a WorkManager dependency query. A method called
 * on an instance built for another role fails its cast.
 */
package app.concurrent;

// Library parts cut from app/concurrent/TypedHolder.java (not compiled): every kind but 14 (Glide, AppCompat action mode, RecyclerView, Retrofit, jsoup, WorkManager, Dagger).

import app.data.queries.RoomSqliteQuery;

import app.dao.EntryDaoProvider;
import app.ui.fragments.ParseResultsTask;
import app.text.Joining;

import app.search.SearchResultDao;

import app.ads.AdBannerLoader;

import app.imaging.decode.DecodeCallbacks;
import app.imaging.decode.RecyclableBufferedInputStream;
import app.imaging.digest.DigestContainer;
import app.imaging.engine.DataCacheKey;
import app.imaging.engine.DiskCacheStrategy;
import app.imaging.engine.FetcherCallback;
import app.imaging.engine.SourceGenerator;
import app.imaging.key.Key;
import app.imaging.loader.LoadData;
import app.imaging.pool.BitmapPool;
import app.imaging.pools.FactoryPools;
import app.imaging.util.ExceptionCatchingInputStream;
import app.imaging.util.HexUtil;
import app.imaging.util.LruCache;

import app.net.Call;
import app.net.Callback;
import app.net.ExecutorCallbackCall;
import app.net.Response;

import app.inject.Factory;
import app.provider.Provider;
import app.model.ComponentStore;
import app.component.Component;
import app.store.Store;
import app.compat.ActionModeAnimListener;
import app.compat.CompatDelegate;

import app.view.ActionModeWrapper;
import app.view.CompatActionMode;
import app.view.compat.InsetsCompat;
import app.view.compat.ViewAnimator;
import app.view.compat.ViewCompatUtil;

import app.menu.MenuBuilder;
import app.menu.MenuWrapper;

import app.collection.ArrayMap;
import app.collection.SimpleArrayMap;
import android.animation.Animator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.D0_2;
import androidx.recyclerview.widget.a0_2;
import androidx.work.impl.WorkDatabase_Impl;

import com.bumptech.glide.load.data.d_2;
import com.bumptech.glide.load.data.e_2;
import com.google.android.gms.internal.ads.Fd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
/**
 * Any constructor can be paired with any method, so callers must pair them correctly. Only the
 * cast inside each method checks that value and buffer hold what it expects.
 */
public final class TypedHolder implements d_2, DecodeCallbacks, Callback, Factory, OnCompleteListener {
    /**
     * Of the shown methods, only toString reads kind. Every other method relies on the types
     * stored in value and buffer.
     */
    public int kind;
    /**
     * For the text accumulator this holds the single String piece, or the last takeString result.
     * In the other roles it holds the main collaborator.
     */
    public Object value;
    /**
     * For the text accumulator this holds the pooled StringBuilder once there are two or more
     * pieces. In the other roles it holds the second collaborator.
     */
    public Object buffer;

    /**
     * Removes the finished source from the pending map so that it is not kept after its task
     * completes.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ((Map) ((SearchResultDao) this.buffer).pendingTasks).remove((TaskCompletionSource) this.value);
    }

    /**
     * Raises the mark limit to the whole current buffer, so reading the bounds first cannot
     * invalidate the mark the full decode later resets to.
     */
    @Override // app.imaging.decode.DecodeCallbacks
    public void onObtainBounds() {
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) this.value;
        // The write is made under the stream's own monitor, so it is ordered with other code that
        // synchronizes on the same stream.
        synchronized (stream) {
            stream.markLimit = stream.buf.length;
        }
    }

    @Override // com.bumptech.glide.load.data.d_2
    public void b(Exception ex) {
        SourceGenerator generator = (SourceGenerator) this.buffer;
        LoadData loadData = (LoadData) this.value;
        // Compared by identity, so a load that has since been replaced on the generator reports
        // nothing.
        LoadData current = generator.loadData;
        // Only report if this load is still the active one.
        if (current != null && current == loadData) {
            SourceGenerator generator2 = (SourceGenerator) this.buffer;
            LoadData loadData2 = (LoadData) this.value;
            FetcherCallback callback = generator2.callback;
            DataCacheKey key = generator2.originalKey;
            e_2 fetcher = loadData2.fetcher;
            // A failure is reported under the generator's original key. The success path in g
            // reports the load's source key instead.
            callback.onDataFetcherFailed(key, ex, fetcher, fetcher.d());
        }
    }

    @Override // com.bumptech.glide.load.data.d_2
    public void g(Object obj) {
        SourceGenerator generator = (SourceGenerator) this.buffer;
        LoadData loadData = (LoadData) this.value;
        LoadData current = generator.loadData;
        if (current != null && current == loadData) {
            SourceGenerator generator2 = (SourceGenerator) this.buffer;
            LoadData loadData2 = (LoadData) this.value;
            DiskCacheStrategy strategy = generator2.helper.diskCacheStrategy;
            // Cacheable non-null data is held and the work is rescheduled, so it goes through the
            // data cache first. Anything else is handed straight to the callback with the original
            // key.
            if (obj != null && strategy.isDataCacheable(loadData2.fetcher.d())) {
                generator2.dataToCache = obj;
                generator2.callback.reschedule(2);
                return;
            }
            FetcherCallback callback = generator2.callback;
            Key sourceKey = loadData2.sourceKey;
            e_2 fetcher = loadData2.fetcher;
            // The source key identifies the data, and the original key is passed along beside it.
            callback.onDataFetcherReady(sourceKey, obj, fetcher, fetcher.d(), generator2.originalKey);
        }
    }

    @Override // app.inject.Factory
    public Object get() {
        // Each call gets fresh values from both providers and builds a new ComponentStore.
        Component component = (Component) ((Provider) this.value).get();
        Store store = (Store) ((Provider) this.buffer).get();
        // Nothing is cached here, so two calls give two distinct ComponentStore objects.
        return new ComponentStore(component, store);
    }

    @Override // app.imaging.decode.DecodeCallbacks
    public void onDecodeComplete(BitmapPool pool, Bitmap bitmap) {
        try {
            // A read error recorded on the stream during decode comes out here, after decoding has
            // returned a bitmap.
            IOException exception = ((ExceptionCatchingInputStream) this.buffer).exception;
            // On a stream error the decoded bitmap goes back to the pool before the error is
            // rethrown, so it is not lost.
            if (exception != null) {
                if (bitmap != null) {
                    pool.put(bitmap);
                }
                throw exception;
            }
        } catch (Throwable thrown) {
            // rethrow lets the checked IOException leave this method, which declares no throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Walks from fromIndex towards toIndex, excluding toIndex. It returns the first child matching
     * preferredFlags, otherwise the last child matching acceptableFlags, or null. Equal indices
     * give null, and 0 disables a flag set.
     */
    public View findViewByRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        D0_2 flags = (D0_2) this.buffer;
        a0_2 callback = (a0_2) this.value;
        int parentStart = callback.d();
        int parentEnd = callback.c();
        // Example: from 0 to 3 checks children 0, 1 and 2; from 3 to 0 checks children 3, 2 and 1.
        int step = toIndex > fromIndex ? 1 : -1;
        View view = null;
        while (fromIndex != toIndex) {
            View child = ((a0_2) this.value).a == 0 ? ((a0_2) this.value).b.u(fromIndex) : ((a0_2) this.value).b.u(fromIndex);
            int childStart = ((a0_2) this.value).b(child);
            int childEnd = ((a0_2) this.value).a(child);
            // One flags object is reused for every child, so its bounds are overwritten on each
            // step.
            flags.b = parentStart;
            flags.c = parentEnd;
            flags.d = childStart;
            flags.e = childEnd;
            if (preferredFlags != 0) {
                flags.a = preferredFlags;
                if (flags.a()) {
                    // The first preferred match ends the walk at once, without checking later
                    // children.
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                flags.a = acceptableFlags;
                if (flags.a()) {
                    // Each acceptable match overwrites the earlier one, so the last one in walk
                    // order is returned.
                    view = child;
                }
            }
            fromIndex += step;
        }
        return view;
    }

    public void destroyActionMode(CompatActionMode mode) {
        Fd fd = (Fd) this.value;
        ((ActionMode.Callback) fd.b).onDestroyActionMode(fd.b(mode));
        CompatDelegate delegate = (CompatDelegate) this.buffer;
        if (delegate.actionModePopup != null) {
            // Removes a still pending show, so the popup cannot appear after the mode is
            // destroyed.
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator fadeAnim = delegate.fadeAnim;
            if (fadeAnim != null) {
                // A running fade is cancelled so that two animations do not fight over alpha.
                fadeAnim.cancel();
            }
            // Fade the action mode view out.
            ViewAnimator animator = ViewCompatUtil.animate(delegate.actionModeView);
            animator.alpha(0.0F);
            delegate.fadeAnim = animator;
            animator.setListener(new ActionModeAnimListener(2, this));
        }
        // Cleared before onActionModeDestroyed runs, so that hook already sees no active mode.
        delegate.actionMode = null;
        ViewGroup viewGroup = delegate.subDecor;
        WeakHashMap weakHashMap = ViewCompatUtil.animatorMap;
        // Insets are requested again once the mode view no longer needs room.
        InsetsCompat.requestApplyInsets(viewGroup);
        delegate.onActionModeDestroyed();
    }

    /**
     * Text accumulator for kind 4. A single piece stays a String in value. The second piece moves
     * it into a pooled builder in buffer and clears value, so at most one of the two is set.
     */
    public void appendString(String appendString) {
        // Example: appending "a" sets value to "a". Appending "b" moves both into a builder
        // holding "ab" and clears value. Appending "c" makes the builder "abc".
        StringBuilder layoutParams;
        if (this.buffer != null) {
            layoutParams = (StringBuilder) this.buffer;
            layoutParams.append(appendString);
        } else if (this.value != null) {
            this.buffer = Joining.borrowBuilder();
            ((StringBuilder) this.buffer).append((String) this.value);
            this.value = null;
            layoutParams = (StringBuilder) this.buffer;
            layoutParams.append(appendString);
        } else {
            this.value = appendString;
        }
    }


    /**
     * The LRU is locked only around get and put. Two threads missing the same key may both compute
     * it, and both store the same string.
     */
    public String getCacheKey(Key key) {
        String cacheKey;
        synchronized (((LruCache) this.value)) {
            cacheKey = (String) ((LruCache) this.value).get(key);
        }
        if (cacheKey == null) {
            // The container comes from the pool in buffer, and the finally block returns it even
            // if updating or digesting throws.
            DigestContainer container = (DigestContainer) ((EntryDaoProvider) this.buffer).acquire();
            try {
                key.updateDiskCacheKey(container.messageDigest);
                byte[] digest = container.messageDigest.digest();
                // Byte i writes its high nibble at chars[2i] and its low nibble at chars[2i+1]. A
                // 32-byte digest fills 64 chars. The shared array is locked for the whole encode
                // and copy.
                char[] chars = HexUtil.SHA_256_CHARS;
                // Hex-encode the digest into the shared buffer.
                synchronized (chars) {
                    for (int i = 0; i < digest.length; i++) {
                        byte b = digest[i];
                        int index = i * 2;
                        char[] hexChars = HexUtil.HEX_CHARS;
                        // The & 255 mask makes signed bytes index correctly. Example: b = -85
                        // gives 171, then 171 >>> 4 = 10 and -85 & 15 = 11, so HEX_CHARS[10] and
                        // HEX_CHARS[11] are written.
                        chars[index] = hexChars[(b & 255) >>> 4];
                        chars[index + 1] = hexChars[b & 15];
                    }
                    // new String copies the whole shared array, so the key's length is always
                    // chars.length, and the copy is independent of later encodes.
                    cacheKey = new String(chars);
                }
            } finally {
                ((EntryDaoProvider) this.buffer).release(container);
            }
        }
        // Also runs on a hit, storing the same value again.
        synchronized (((LruCache) this.value)) {
            ((LruCache) this.value).put(key, cacheKey);
        }
        return cacheKey;
    }

    /**
     * Insets are requested before preparing. Menu wrappers are cached per menu, so the same menu
     * always gets the same wrapper.
     */
    public boolean prepareActionMode(CompatActionMode mode, Menu menu) {
        ViewGroup viewGroup = ((CompatDelegate) this.buffer).subDecor;
        WeakHashMap weakHashMap = ViewCompatUtil.animatorMap;
        InsetsCompat.requestApplyInsets(viewGroup);
        Fd fd = (Fd) this.value;
        ActionMode.Callback callback = (ActionMode.Callback) fd.b;
        ActionModeWrapper wrapper = fd.b(mode);
        // The map is keyed by the Menu passed in, so a different Menu object gets a new wrapper.
        SimpleArrayMap menus = (SimpleArrayMap) fd.d;
        Menu menu2 = (Menu) menus.get(menu);
        if (menu2 == null) {
            // The menu is cast to MenuBuilder, so any other Menu implementation throws here.
            menu2 = new MenuWrapper((Context) fd.a, (MenuBuilder) menu);
            menus.put(menu, menu2);
        }
        return callback.onPrepareActionMode(wrapper, menu2);
    }

    /**
     * Same single-String-then-builder rule as appendString, for one char.
     */
    public void append(char appendChar) {
        if (this.buffer != null) {
            ((StringBuilder) this.buffer).append(appendChar);
        } else if (this.value != null) {
            this.buffer = Joining.borrowBuilder();
            ((StringBuilder) this.buffer).append((String) this.value);
            this.value = null;
            ((StringBuilder) this.buffer).append(appendChar);
        } else {
            this.value = String.valueOf(appendChar);
        }
    }

    @Override
    public String toString() {
        Object value;
        switch (this.kind) {
            // Returns the builder text, else the single stored piece, else an empty string.
            case 4:
                if (this.buffer != null) {
                    value = ((StringBuilder) this.buffer).toString();
                } else {
                    value = this.value;
                    if (value == null) {
                        value = "";
                    }
                }
                return (String) value;
            default:
                return super.toString();
        }
    }

    /**
     * Fills the shared flags with parent and child bounds and tests them against a fixed flag set.
     * Not for concurrent use.
     */
    public boolean isViewInBounds(View view) {
        D0_2 flags = (D0_2) this.buffer;
        a0_2 callback = (a0_2) this.value;
        int parentStart = callback.d();
        int parentEnd = callback.c();
        int childStart = callback.b(view);
        int childEnd = callback.a(view);
        flags.b = parentStart;
        flags.c = parentEnd;
        flags.d = childStart;
        flags.e = childEnd;
        // The test uses this fixed flag set instead of the preferred and acceptable sets that
        // findViewByRange takes.
        flags.a = 24579;
        return flags.a();
    }

    @Override // app.net.Callback
    public void onResponse(Call call, Response response) {
        // The result is delivered on the call's callback executor. Tag 1 marks a response and tag
        // 2 a failure.
        Executor executor = ((ExecutorCallbackCall) this.buffer).callbackExecutor;
        Callback callback = (Callback) this.value;
        // This instance, the user callback and the response all go to ParseResultsTask, which runs
        // on the executor instead of the thread that received the response.
        executor.execute(new ParseResultsTask(this, callback, response, 1));
    }

    @Override // app.net.Callback
    public void onFailure(Call call, Throwable throwable) {
        Executor executor = ((ExecutorCallbackCall) this.buffer).callbackExecutor;
        Callback callback = (Callback) this.value;
        executor.execute(new ParseResultsTask(this, callback, throwable, 2));
    }

    /**
     * Turns the builder into a String and returns the builder to the pool. The result stays in
     * value, so later appends continue from it.
     */
    public String takeString() {
        // Example: after appending "a" and "b", this returns "ab", leaves value as "ab" and buffer
        // null, and a following append of "c" starts a new builder holding "abc".
        String result;
        if (this.buffer != null) {
            this.value = ((StringBuilder) this.buffer).toString();
            Joining.releaseBuilder((StringBuilder) this.buffer);
            this.buffer = null;
            result = (String) this.value;
        } else {
            result = this.value != null ? (String) this.value : "";
        }
        return result;
    }

    public ArrayList getWorkSpecIdsByPrerequisite(String str) {
        // The cursor is closed and the query released in the finally block even when reading
        // fails.
        RoomSqliteQuery query = RoomSqliteQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        // Room's argument indexes are 1-based, so the prerequisite id goes in slot 1.
        query.bindString(1, str);
        Database database = (WorkDatabase_Impl) this.value;
        // Throws when called on the main thread.
        database.checkNotMainThread();
        Cursor cursor = CursorUtil.query(database, query, false);
        try {
            // The list is sized to the row count up front. No matching rows give an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is the only column selected, work_spec_id.
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public boolean hasContent() {
        // Appending an empty string to an empty accumulator sets value to "", so this already
        // returns true.
        return this.buffer != null || this.value != null;
    }

    /**
     * Afterwards both fields are null and hasContent is false. Builders over 8192 chars are not
     * pooled, which keeps large buffers out of the pool.
     */
    public void reset() {
        // Example: a 9000-char builder is dropped, and a 100-char builder is cleared and pushed
        // back to the pool.
        if (this.buffer != null) {
            StringBuilder sb = (StringBuilder) this.buffer;
            String[] padding = Joining.padding;
            // Only large builders are dropped; smaller ones go back to the pool.
            if (sb.length() <= 8192) {
                ((StringBuilder) this.buffer).delete(0, ((StringBuilder) this.buffer).length());
                Joining.builderPool.push((StringBuilder) this.buffer);
            }
            this.buffer = null;
        }
        this.value = null;
    }

    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
        // buffer starts null, which for the accumulator means at most one piece is stored.
        this.buffer = null;
    }

    /**
     * The flag is ignored; it only selects this overload.
     */
    public TypedHolder(int kind, Object value, Object buffer, boolean flag) {
        this.kind = kind;
        this.value = value;
        this.buffer = buffer;
    }

    /**
     * The same fields as the four-argument constructor, taken in a different order and with no
     * flag.
     */
    public TypedHolder(Object buffer, int kind, Object value) {
        this.kind = kind;
        this.buffer = buffer;
        this.value = value;
    }

    /**
     * Kind 4 starts with both fields null, an empty accumulator. Kind 6 gets a reference and a
     * map. Any other kind gets a 1000-entry LRU and a pool of 10.
     */
    public TypedHolder(int type) {
        this.kind = type;
        switch (type) {
            case 4:
                return;
            case 6:
                this.value = new AtomicReference();
                this.buffer = new ArrayMap(0);
                break;
            default:
                // getCacheKey reads value as an LruCache, which this default layout supplies.
                this.value = new LruCache(1000L);
                this.buffer = FactoryPools.threadSafe(10, new AdBannerLoader());
                break;
        }
    }

    public TypedHolder(WorkDatabase_Impl database) {
        this.kind = 0;
        this.value = database;
        // getWorkSpecIdsByPrerequisite reads value as the WorkDatabase_Impl. buffer holds an
        // InsertionAdapter over the same database.
        this.buffer = new InsertionAdapter(database, 0);
    }

    public TypedHolder(a0_2 callback) {
        this.kind = 8;
        this.value = callback;
        D0_2 flags = new D0_2();
        // flags.a starts at 0. findViewByRange and isViewInBounds set it before every test, and
        // both read value as a0_2 and buffer as this D0_2.
        flags.a = 0;
        this.buffer = flags;
    }

    public TypedHolder(Animator animator) {
        this.kind = 12;
        this.value = null;
        // The animator sits in buffer, and value starts null.
        this.buffer = animator;
    }

    /** Throws a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure turns the cast to T into no check at run time, so the original throwable
        // is rethrown unchanged. The RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
