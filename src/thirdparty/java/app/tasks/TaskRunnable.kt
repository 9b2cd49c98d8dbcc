/*
 * Runs one action on a single target object, chosen by a numeric kind. Kind 2 cancels work, kind 3
 * loads an emoji font and reports the built metadata to a callback, kind 4 binds short text from
 * the views of an activity, kind 5 restores a fragment's saved state once, and kind 6 writes a
 * snapshot of changed keys. Two locks carry shared state: the loader's lock guards its callback,
 * and the store's own monitor keeps the changed mark and the key copy consistent. In
 * deliverSnapshot, the queued task is cleared before the copy is taken.
 */
package app.tasks

// Library arms cut from app/tasks/TaskRunnable.kt (not compiled): kinds 2-6 and else.

import app.data.queries.MetadataStore
import app.util2.KeyMap
import app.util2.KeyWriter
import app.keys.WriteTarget
import app.jobs.CancellableWork
import app.emoji.FontLoader
import app.emoji.data.EmojiMetadataStore
import app.emoji.parse.MetadataParser
import app.fonts.typeface.TypefaceFactory
import app.screens.ScreenFragment
import app.events.ViewScanner
import app.events.ViewTree
import app.events.ViewTextRegistry
import app.events.ViewBinder
import app.events.util.ViewUtils
import app.privacy.SensitiveDataFilter
import app.safety.CrashGuard
import android.app.Activity
import android.graphics.Typeface
import android.os.Trace
import android.view.View
import com.google.android.gms.internal.measurement.v1_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import java.lang.ref.Reference
import java.nio.MappedByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
    /**
     * Writes the pending keys, if they are marked as changed, and clears the mark.
     */
    private fun deliverSnapshot() {
        // Clearing the queued task first lets a change made while this snapshot is written
        // schedule a fresh delivery instead of being dropped.
        val route = target as MetadataStore
        (route.queuedTask as AtomicReference<Any?>).set(null)
        // Assigned only inside the lock when the mark is set, so it is declared out here for the
        // write that follows the lock.
        var copy: Map<*, *>? = null
        // The mark test, the copy and the mark reset happen under one lock on the store, so a
        // change marked in between cannot be cleared without being copied.
        synchronized(route) {
            // The mark is the changed flag and the reference is the live key map; they are read
            // together from one holder.
            val ref = route.pendingKeys as AtomicMarkableReference<*>
            if (ref.isMarked) {
                val trie = ref.reference as KeyMap
                // The entries are copied under the map's own lock so the write below works on a
                // stable snapshot taken outside any lock.
                synchronized(trie) { copy = Collections.unmodifiableMap(HashMap(trie.entries)) }
                val refableniani = route.pendingKeys as AtomicMarkableReference<Any?>
                // The reference is kept and only the changed mark is cleared; a later change sets
                // the mark again.
                refableniani.set(refableniani.reference, false)
            }
        }
        // The copy is null when nothing was marked, so an unchanged map is never written.
        if (copy != null) {
            // The copy goes to the writer of the store's target, keyed by that target's id and
            // passed the store's keyScope.
            val emoji = route.target as WriteTarget
            (emoji.writer as KeyWriter).write(emoji.id as String, copy, route.keyScope)
        }
    }

    /**
     * Fetches the font outside the lock, then calls exactly one of onLoaded or onFailed under the
     * lock. cleanUp runs after the callback on both paths. For example, result code 1 throws
     * "fetchFonts result is not OK. (1)", and that exception reaches onFailed.
     */
    private fun runFontLoad() {
        val loader = target as FontLoader
        // A null callback means nobody waits for the result, so the font is not fetched at all.
        synchronized(loader.lock) {
            // The lock is held only for this check, so the callback can change while the font is
            // fetched.
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontInfo = loader.fetchFont()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                // result still pending; only the lock is taken
                synchronized(loader.lock) {}
            }
            // Any code other than zero, including the pending code two, ends in the failure path
            // below.
            if (resultCode != 0) {
                // Caught below, so a bad code reaches the callback as a failure rather than
                // escaping this method.
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // The nested sections are closed in finally blocks so the trace stays balanced even
            // when the typeface or buffer cannot be opened.
            val metadata = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface: Typeface? = TypefaceFactory.instance.createFromFonts(loader.context, arrayOf(fontInfo), 0)
                val buffer: MappedByteBuffer? = v1_2.i(loader.context, fontInfo.uri)
                // Both the typeface and the mapped buffer are needed to build the metadata; either
                // one missing is reported as a failure.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    // The last expression of this try is the value given to metadata.
                    EmojiMetadataStore(typeface, MetadataParser.parse(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font was loading.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadata)
            }
            loader.cleanUp()
        } catch (th: Throwable) {
            // Catching Throwable means errors as well as exceptions reach onFailed.
            synchronized(loader.lock) {
                loader.callback?.onFailed(th)
            }
            loader.cleanUp()
        }
    }

            /**
             * A null target cancels nothing.
             */
            2 -> (target as CancellableWork?)?.cancel(null)
            3 -> runFontLoad()

            4 -> {
                val scanner = target as ViewScanner
                // This action is skipped entirely once the crash guard has disabled the scanner.
                if (CrashGuard.isDisabled(ViewScanner::class.java)) {
                    // Returning here ends the whole dispatch for this run, not just the branch.
                    return
                }
                try {
                    val activityRef = scanner.activityRef as Reference<*>
                    // Both the root view and the activity must still be reachable through the weak
                    // reference; otherwise the scan does nothing.
                    val rootView = ViewUtils.getRootView(activityRef.get() as Activity?)
                    val activity = activityRef.get() as Activity?
                    if (rootView != null && activity != null) {
                        // The collected views are copied into a list and walked by index.
                        val views = ArrayList<View>(ViewTree.collectViews(rootView))
                        val viewCount = views.size
                        var k = 0
                        while (k < viewCount) {
                            val view = views[k] as View
                            // k moves forward before the filter, so the continue below cannot
                            // repeat the same view.
                            k++
                            if (SensitiveDataFilter.isSensitive(view)) {
                                continue
                            }
                            val text = ViewTree.getText(view) as String
                            // Only text between 1 and 300 characters is bound; empty and longer
                            // text is skipped.
                            if (text.length > 0 && text.length <= 300) {
                                val pathSet = ViewTextRegistry.entries as HashSet<*>
                                val activityName = activity.localClassName
                                // The view is bound with its root view and the activity's local
                                // class name.
                                ViewBinder.bind(view, rootView, activityName)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                } catch (th: Throwable) {
                    // Plain Exceptions are dropped by the catch above. Other throwables go to the
                    // crash guard under the ViewScanner class, the same key the disabled check
                    // reads.
                    CrashGuard.handleError(ViewScanner::class.java, th)
                }
            }
            5 -> {
                val fragment = target as ScreenFragment
                // The saved state is restored once and then dropped, so a second run restores
                // nothing.
                fragment.viewOwner.stateController.restore(fragment.savedState)
                fragment.savedState = null
            }
            /**
             * Writes the changed keys, if any.
             */
            6 -> deliverSnapshot()
            else -> LevelPlayNativeAd.c(target as LevelPlayNativeAd)

// WorkManager's Data.Builder.build() size check, as the minifier inlined it into TaskRunnable.run kind 1 (which now calls Data.Builder().putAll(map).build()):
import com.google.android.gms.internal.measurement.D1_2
                            D1_2.m(build)
