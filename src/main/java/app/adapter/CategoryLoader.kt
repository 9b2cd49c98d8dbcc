/*
 * Runnable that performs one of several actions chosen by an integer code, casting payload and
 * argument to whatever that code expects. Code 0 loads modules off the main thread and posts a new
 * CategoryLoader with code 1 to the UI thread, carrying the same holder and the loaded list, so
 * the two cases form one pipeline. Code 1 builds one video page per labelled YouTube module in the
 * fragment's pager and tabs. Code 2 copies matching feed entries into the search table, skipping
 * URLs already stored. Code 22 starts app background work and code 23 builds and installs the
 * database.
 */
package app.adapter

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import feed.reader.app.StartActivity
import feed.reader.app.db.AppDatabase
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Executors
import app.concurrent.ExecutorHolder
import androidx.room.util.performBlocking
import app.dialog.LayoutFragment
import feed.reader.app.db.entity.feed.EntrySearchEntity as EntrySearch
import feed.reader.app.db.entity.feed.EntryEntity as FeedEntry
import entries.EntrySearchViewModel
import feed.reader.app.db.entity.modules.ModuleMavEntity as MavModule
import app.search.EntryQueries
import com.google.android.material.tabs.TabLayoutMediator
import app.tasks.WeakContextHolder
import app.tasks.TaskRunnable
import app.ui.fragments.VideoListFragment
import app.util.BackgroundTask
import app.util.BackgroundTaskHolder

/**
 * payload and argument are untyped; each taskType case casts them to the types it expects, so a
 * caller must pair the code with matching objects.
 */
class CategoryLoader(
    val payload: Any?,
    val taskType: Int,
    val argument: Any?,
) : Runnable {

    override fun run() {
        // Runs the action selected by taskType on the captured payload and argument.
        when (taskType) {
            0 -> {
                val taskHolder = payload as BackgroundTaskHolder
                val fragment = argument as MavModuleFragment
                try {
                    // Runs the query on the calling thread; the resulting list becomes the
                    // argument of the code 1 task.
                    val mavModules = taskHolder.queryAllFeeds()
                    // requireActivity throws when the fragment has no activity, and the empty
                    // catch then ends the task, so nothing is posted to a screen that is gone.
                    if (fragment.requireActivity().isDestroyed || !fragment.isAdded()) return

                    // Case 1 does not receive this fragment; it gets it again through the holder's
                    // weak target.
                    fragment.requireActivity()
                        .runOnUiThread(CategoryLoader(taskHolder, 1, mavModules))
                } catch (_: Exception) { }
            }

            1 -> {
                val taskHolder = payload as BackgroundTaskHolder
                val mavModules = argument as List<MavModule>?
                try {
                    // The fragment may have been collected, detached or lost its view between the
                    // two cases; in that case nothing is shown.
                    val fragment = (taskHolder.target as WeakReference<MavModuleFragment>).get() ?: return
                    if (!fragment.isAdded() || fragment.isViewDestroyed) return

                    val pageTitles = ArrayList<String>()

                    // Pages are added straight into the adapter's own fragments list, which the
                    // cast makes writable with any element type.
                    val entryAdapter = EntryAdapter(fragment)
                    val fragments = entryAdapter.fragments as ArrayList<Any>
                    // Stays null unless at least one YouTube page was built, and that decides tab
                    // visibility at the end.
                    var videoListFragment: VideoListFragment? = null

                    if (mavModules == null || mavModules.isEmpty()) {
                        videoListFragment = null
                    } else {
                        for (mavModule in mavModules) {
                            val pageTitle = mavModule.title
                            // Unlabelled modules add neither a title nor a page. A labelled
                            // sub_module_youtube module adds both, so titles match pages by index.
                            if (!TextUtils.isEmpty(pageTitle)) {

                                if (mavModule.subModuleId.equals(
                                        "sub_module_youtube",
                                        ignoreCase = true
                                    )
                                ) {
                                    // These three module values reach the page only through its
                                    // argument bundle under the keys below.
                                    val kindId = mavModule.id
                                    val uniqueId = mavModule.uniqueId
                                    val isChannel = mavModule.isChannel

                                    videoListFragment = VideoListFragment()
                                    val bundle = Bundle()
                                    bundle.putInt("kind_id", kindId)
                                    bundle.putString("unique_id", uniqueId)
                                    bundle.putInt("is_channel", isChannel)
                                    videoListFragment!!.setArguments(bundle)
                                    fragments.add(videoListFragment!!)
                                    pageTitles.add(pageTitle)
                                }
                            }
                        }
                    }


                    // With no pages, one LayoutFragment with an empty title keeps the pager from
                    // being empty; for example modules [untitled, titled non-YouTube] add nothing
                    // and land here.
                    if (fragments.size == 0) {
                        fragments.add(LayoutFragment())
                        pageTitles.add("")
                    }

                    fragment.viewPager.adapter = entryAdapter

                    // Titles are added with every page, including the fallback, so this holds
                    // whenever this point is reached.
                    if (pageTitles.isNotEmpty()) {
                        // The adapter is set first because TabLayoutMediator needs the pager to
                        // have an adapter when attach is called.
                        TabLayoutMediator(
                            fragment.tabLayout,
                            fragment.viewPager,
                            TabTitleFormatter(0, pageTitles),
                        ).attach()
                    }

                    // Tabs show only when a YouTube page exists; the fallback LayoutFragment alone
                    // leaves them hidden.
                    if (videoListFragment != null) {
                        fragment.tabLayout.visibility = View.VISIBLE
                    } else {
                        fragment.tabLayout.visibility = View.GONE
                    }
                } catch (_: Exception) { }
            }

            2 -> {
                val viewModel = payload as EntrySearchViewModel
                val searchQuery = argument as String?
                val holder = viewModel.repository

                try {
                    // performBlocking runs the EntryQueries block on the database and blocks the
                    // calling thread until it returns, so this case has to run off the main
                    // thread.
                    val queryResults = performBlocking(
                        (holder.target as AppDatabase).entryDao().database,
                        true,
                        false,
                        EntryQueries(searchQuery, 2)
                    ) as List<*>?
                    if (queryResults != null && queryResults.isNotEmpty()) {
                        val resultList = ArrayList<EntrySearch>()

                        for (i in 0 until queryResults.size) {
                            try {
                                // A row that is not a FeedEntry throws here and only that row is
                                // skipped by the inner catch, not the whole batch.
                                val feedEntry = queryResults[i] as FeedEntry
                                val searchEntry = EntrySearch()
                                searchEntry.postId = feedEntry.postId
                                searchEntry.date = feedEntry.date
                                searchEntry.feedId = feedEntry.feedId
                                searchEntry.feedTitle = feedEntry.feedTitle
                                searchEntry.dateMillis = feedEntry.dateMillis
                                searchEntry.streamData = feedEntry.streamData
                                searchEntry.title = feedEntry.title
                                searchEntry.excerpt = feedEntry.excerpt
                                searchEntry.content = feedEntry.content
                                searchEntry.author = feedEntry.author
                                // timeStamp records when the search copy was made, unlike date and
                                // dateMillis, which come from the entry.
                                searchEntry.timeStamp = System.currentTimeMillis()
                                searchEntry.url = feedEntry.url
                                searchEntry.thumbUrl = feedEntry.thumbUrl
                                searchEntry.isUnread = feedEntry.isUnread
                                searchEntry.isBookmarked = feedEntry.isBookmarked
                                searchEntry.isShowInHome = feedEntry.isShowInHome
                                searchEntry.isHidden = feedEntry.isHidden
                                searchEntry.isVisitWebsite = feedEntry.isVisitWebsite
                                searchEntry.isOpenInBrowser = feedEntry.isOpenInBrowser

                                try {
                                    // Looks up a stored search row by URL; a hit skips this entry,
                                    // so repeating a search does not add duplicates, while a
                                    // failing lookup lets the entry through.
                                    val existing = performBlocking(
                                        (holder.target as AppDatabase).entrySearchDao().database,
                                        true,
                                        false,
                                        EntryQueries(searchEntry.url, 7)
                                    ) as EntrySearch?
                                    if (existing != null) {
                                        continue
                                    }
                                } catch (_: Exception) { }
                                resultList.add(searchEntry)
                            } catch (_: Exception) { }
                        }

                        // One insertAll per search; for example 5 results with 2 URLs already
                        // stored insert 3 rows, and 0 new rows skip the call.
                        if (resultList.isNotEmpty()) {
                            val dao = (holder.target as AppDatabase).entrySearchDao()
                            dao.insertAll(resultList)
                        }
                    }
                } catch (_: Exception) { }
            }




















            22 -> {
                val callback = payload as WeakContextHolder
                val activity = argument as StartActivity
                try {
                    val applicationContext = activity.applicationContext
                    // Runs before the background task is queued, so that task starts after this
                    // preparation has returned.
                    StartActivity.prepare(applicationContext)
                    val executor = Executors.newSingleThreadExecutor()
                    val threadPoolExecutor = Executors.newFixedThreadPool(3)
                    val handler = Handler(Looper.getMainLooper())

                    // BackgroundTask with code 3 is handed to a pool of three threads and runs
                    // apart from this runnable.
                    threadPoolExecutor.execute(
                        BackgroundTask(
                            applicationContext,
                            3
                        )
                    )

                    // The callback is posted to the UI thread only while the activity is neither
                    // destroyed nor finishing.
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        activity.runOnUiThread(TaskRunnable(1, callback))
                    }
                } catch (e: Exception) {

                }
            }

            23 -> {
                val context = payload as Context
                val executor = argument as ExecutorHolder
                try {
                    // The new database is built with the given executor and then installed for the
                    // context; if either step throws, nothing is reported.
                    val newInstance = AppDatabase.create(context, executor)
                    AppDatabase.install(context, newInstance)
                } catch (e: Exception) {

                }
            }






        }
    }
}
