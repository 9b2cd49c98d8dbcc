/*
 * Runs entry searches and shows their results in a paged list. startSearch clears old results and
 * enqueues a unique FeedSearchWorker job with the query and, when the fragment has non-empty
 * arguments, its feed_id. onViewCreated builds a paged LiveData over the entry_search table,
 * merges it into the view model's entries, and observes that and the search work tag. The query is
 * kept in a field and in saved state so onPrepareMenu can put it back into the expanded
 * SearchView.
 */
package app.ui.entries

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import feed.reader.app.db.AppDatabase
import feed.reader.app.service.feed.FeedSearchWorker
import feed.reader.app.ui.view.RecyclerEmptyErrorView
import app.util.AppUtils
import app.adapter.PrefChangeDispatcher
import app.view.FeedAdapter
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.dao.SearchLoaderFactory
import androidx.room.RoomSQLiteQuery
import androidx.lifecycle.ViewModelProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequest.Builder as OneTimeWorkRequestBuilder
import androidx.work.Data
import androidx.work.WorkManager
import app.ui.fragments.SearchActionExpandListener
import app.ui.fragments.SearchFocusListener
import observers.ChromeCallback
import entries.EntrySearchViewModel
import org.jsoup.parser.Parser
import app.ui.base.BaseFragment
import androidx.core.view.MenuProvider
import search.SearchListener
import java.io.StringReader
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import feed.reader.app.R

open class EntrySearchFragment : BaseFragment(), MenuProvider {
    @JvmField
    var viewModel: EntrySearchViewModel? = null
    @JvmField
    var entryAdapter: FeedAdapter? = null
    @JvmField
    var listResults: RecyclerEmptyErrorView? = null
    @JvmField
    var searchView: SearchView? = null
    @JvmField
    var progressBar: ProgressBar? = null
    /**
     * Set by startSearch and restored in onCreateView from saved state; onPrepareMenu shows it
     * again in the SearchView.
     */
    @JvmField
    var query: String? = null
    /**
     * Stays null when the arguments are missing or empty; startSearch adds feed_id to the work
     * input only when this is set.
     */
    @JvmField
    var searchArguments: Bundle? = null
    /**
     * Registered on each onResume and unregistered in onDestroyView.
     */
    @JvmField
    val pagingCallback = PrefChangeDispatcher(14, this)

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = this.arguments
        if (args != null && !args.isEmpty) {
            this.searchArguments = this.arguments
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_entry_search, container, false)
        if (savedInstanceState != null) {
            // A missing key restores an empty string rather than null.
            this.query = savedInstanceState.getString("search_query", "")
        }

        listResults = view.findViewById(R.id.recycler_view)
        progressBar = view.findViewById(R.id.progressBar)
        entryAdapter = FeedAdapter(this.requireContext(), this)
        entryAdapter!!.notifyDataSetChanged()
        listResults!!.setLayoutManager(LinearLayoutManager(this.requireContext()))
        listResults!!.setItemAnimator(DefaultItemAnimator())
        listResults!!.setAdapter(entryAdapter)
        return view
    }

    final override fun onDestroy() {
        // Search results are cleared when the fragment is destroyed for good so a later search
        // starts empty; they are kept across a configuration change.
        if (activity?.isChangingConfigurations != true) {
            viewModel!!.clearResults()
        }

        super.onDestroy()
    }

    final override fun onDestroyView() {
        AppUtils.unregisterPreferenceListener(this.requireContext(), this.pagingCallback)
        super.onDestroyView()
    }

    final override fun onResume() {
        super.onResume()
        AppUtils.registerPreferenceListener(this.requireContext(), this.pagingCallback)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current query so onCreateView can restore it after recreation.
        outState.putString("search_query", this.query)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val provider = ViewModelProvider(
            this.viewModelStore,
            this.defaultViewModelProviderFactory,
            this.defaultViewModelCreationExtras
        )
        val modelClass = EntrySearchViewModel::class
        val modelName = modelClass.qualifiedName
        if (modelName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        } else {
            val searchViewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$modelName",
                modelClass
            ) as EntrySearchViewModel
            viewModel = searchViewModel
            val entryDao = (searchViewModel.dbHolder.value as AppDatabase).entrySearchDao()
            // GROUP BY url collapses duplicate urls into one row, ordered newest first by
            // dateMillis. SQLite picks which duplicate supplies the other columns.
            val queryString = "SELECT id, feedId, postId, title, feedTitle, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser, timeStamp FROM entry_search GROUP BY url ORDER BY dateMillis DESC"
            // Zero bind arguments, because the query has no placeholders.
            val roomQuery = RoomSQLiteQuery.acquire(queryString, 0)
            val sourceFactory = SearchLoaderFactory(entryDao, roomQuery, 0)
            // Pages of 20 rows, with 60 rows (three pages) requested on the first load.
            val pagingConfig = PagedList.Config.Builder().setPageSize(20).setInitialLoadSizeHint(60).build()
            val fetchExecutor = searchViewModel.executorHolder.value as ExecutorService
            // Page loads run on the view model's executor rather than the main thread.
            val pagedData = LivePagedListBuilder(sourceFactory, pagingConfig)
                .setFetchExecutor(fetchExecutor)
                .build()
            val searchResults = searchViewModel.entries
            // The paged list becomes a source of the entries mediator, and ChromeCallback handles
            // each new list.
            searchResults.addSource(pagedData, ChromeCallback(1, searchResults))
            val currentViewModel = this.viewModel!!
            currentViewModel.entries.observe(this.viewLifecycleOwner, FeedTabsObserver(this, 0))
            currentViewModel.workManager.getWorkInfosByTagLiveData("tag_x_feed_search_work").observe(
                this.viewLifecycleOwner, FeedTabsObserver(this, 1)
            )
            // Passing the view lifecycle owner removes the menu provider when the view is
            // destroyed.
            this.requireActivity().addMenuProvider(this, this.viewLifecycleOwner)
            return
        }
    }

    /**
     * Adds no items, so onPrepareMenu acts only when action_search is already present in the menu.
     */
    final override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
    }

    /**
     * Each prepare expands the search action again and re-attaches the query, focus and expand
     * listeners.
     */
    final override fun onPrepareMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            searchItem.expandActionView()
            searchItem.setOnActionExpandListener(SearchActionExpandListener(1, this))
            searchView = searchItem.actionView as SearchView?
            searchView?.let {
                it.setOnQueryTextListener(SearchListener(this))
                it.setOnQueryTextFocusChangeListener(SearchFocusListener(3, this))
                if (!TextUtils.isEmpty(query)) {
                    searchView?.setQuery(query, false)
                }
            }
        }
    }

    /**
     * Returns false, so item selections are left to other handlers.
     */
    final override fun onMenuItemSelected(item: MenuItem): Boolean {
        return false
    }

    companion object {
        const val DEFAULT_INT: Int = 0x0

        /**
         * Queries shorter than two characters are ignored: "a" does nothing, while "ab" starts a
         * search. Unique work with REPLACE means a new search replaces any pending or running
         * search job with the same name. A failure while logging to Firebase Analytics is
         * swallowed after the work is enqueued.
         */
        @JvmStatic
        fun startSearch(fragment: EntrySearchFragment, query: String?) {
            if (!TextUtils.isEmpty(query) && query!!.length > 1) {
                fragment.query = query
                fragment.viewModel!!.clearResults()
                val searchViewModel = fragment.viewModel!!
                val bundle = fragment.searchArguments
                val context = searchViewModel.getApplication<Application>().applicationContext
                val map = LinkedHashMap<String, Any>()
                map["search_query"] = query
                if (bundle != null && !bundle.isEmpty) {
                    map["feed_id"] = bundle.getInt("feed_id")
                }

                val data = Data.Builder().putAll(map).build()
                val workBuilder = OneTimeWorkRequestBuilder(
                    FeedSearchWorker::class.java
                )
                workBuilder.setInputData(data)
                val feedSearchWorkRequest =
                    (workBuilder.addTag("tag_x_feed_search_work") as OneTimeWorkRequestBuilder).build() as OneTimeWorkRequest
                WorkManager.getInstance(context).beginUniqueWork(
                    "feed_x_search_work_name",
                    ExistingWorkPolicy.REPLACE,
                    feedSearchWorkRequest
                ).enqueue()

                val fragmentContext = fragment.requireContext()
                try {
                    val analytics = FirebaseAnalytics.getInstance(fragmentContext)
                    val params = Bundle()
                    params.putString("search_term", query)
                    analytics.logEvent("search", params)
                } catch (ignored: Exception) {
                }
            }
        }

        /**
         * Returns an empty string for null, empty or unparsable input. Only the first 2048
         * characters are parsed as HTML, and the extracted text is cut to 156 characters plus an
         * ellipsis. For example, 300 characters of text give a 157-character result.
         */
        @JvmStatic
        fun toSummary(content: String?): String {
            return if (!TextUtils.isEmpty(content)) {
                try {
                    val summary = if (content!!.length <= 2048) content else content.substring(0, 2048)
                    val document = Parser.htmlParser().parseInput(StringReader(summary), "")
                    val description = document.text()
                    if (description.length > 156) description.substring(
                        0,
                        156
                    ) + "\u2026" else description
                } catch (ignored: Exception) {
                    ""
                }
            } else {
                ""
            }
        }
    }


}
