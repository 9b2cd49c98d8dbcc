/*
 * Holds what the entry search screen keeps across configuration changes: the repository taken from
 * the application, a lazily resolved database, a two-thread executor, the WorkManager and a
 * mediator LiveData for the results. clearResults hands the index wipe to that executor, so the
 * executor is created on its first use.
 */
package entries

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.work.WorkManager
import app.concurrent.ExecutorHolder
import feed.reader.app.MyApplication
import java.util.concurrent.ExecutorService

/**
 * The entry search screen's model: the entry_search results ([entries], a paged list), the
 * search work and the database they come from.
 */
open class EntrySearchViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val repository = (application as MyApplication).getRepository()

    @JvmField
    val dbHolder = lazy { repository.target }

    @JvmField
    val executorHolder: Lazy<ExecutorService> = lazy { ExecutorHolder(2).executor }

    @JvmField
    val workManager = WorkManager.getInstance(application.applicationContext)

    @JvmField
    val entries = MediatorLiveData<Any?>()

    // Empties entry_search off the main thread.
    fun clearResults() {
        executorHolder.value.execute { repository.clearSearchIndex() }
    }
}
