package app.util

import app.util.AppUtils as PreferenceHelper
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import dbcallback.OpenHelperCallback
import sqlitehelper.OpenHelper
import sqlitehelper.OpenHelperConfiguration
import sqlitehelper.OpenHelperFactory
import sqlitehelperimpl.FrameworkOpenHelper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ContextCompletionListener(
	val context: Context,
	val mode: Int,
) : OnCompleteListener<Any?>, OnFailureListener, OpenHelperFactory {

	override fun createDatabase(configuration: OpenHelperConfiguration): OpenHelper {
		val name = configuration.name as String?
		val callback = configuration.callback as OpenHelperCallback
		// Null or empty names are rejected before any helper is built.
		val builder = if (name == null || name.isEmpty()) {
			throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
		} else {
			FrameworkOpenHelper(context, name, callback, true, true)
		}
		return builder
	}

	override fun onComplete(task: Task<Any?>) {
		when (mode) {
			0 -> {
				val context = context
				// Marks the fetch complete whether or not it succeeded. Only a successful fetch is
				// synced.
				PreferenceHelper.getPreferences(context).edit().putBoolean("is_remote_config_fetch_complete", true).apply()
				if (task.isSuccessful) {
					PreferenceHelper.syncRemoteConfig(context)
				}
			}
			else -> {
				// Only a successful task is handed to BackgroundTask, on a new single-thread
				// executor.
				if (task.isSuccessful) {
					val executorService: Executor = Executors.newSingleThreadExecutor()
					Executors.newFixedThreadPool(3)
					Handler(Looper.getMainLooper())
					executorService.execute(BackgroundTask(context, task))
				}
			}
		}
	}

	/**
	 * A failure also marks the fetch complete, matching the mode 0 completion path.
	 */
	override fun onFailure(exception: Exception) {
		PreferenceHelper.getPreferences(context).edit().putBoolean("is_remote_config_fetch_complete", true).apply()
	}
}
