/*
 * Handles the result of a Google Play services Task in one of two ways, chosen by mode. Mode 0
 * marks the remote config fetch as complete and syncs the config on success. Any other mode hands
 * a successful task to BackgroundTask on a new single-thread executor.
 */
package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ContextCompletionListener(
	val context: Context,
	val mode: Int,
) : OnCompleteListener<Any?>, OnFailureListener {

	override fun onComplete(task: Task<Any?>) {
		when (mode) {
			0 -> {
				// The flag is written before the success check, so it is set even when the task
				// did not succeed.
				val context = context
				AppUtils.getPreferences(context).edit().putBoolean("is_remote_config_fetch_complete", true).apply()
				if (task.isSuccessful) {
					AppUtils.syncRemoteConfig(context)
				}
			}
			else -> {
				if (task.isSuccessful) {
					val executorService: Executor = Executors.newSingleThreadExecutor()
					Executors.newFixedThreadPool(3)
					Handler(Looper.getMainLooper())
					// Every successful completion creates a fresh executor for this single run.
					executorService.execute(BackgroundTask(context, task))
				}
			}
		}
	}

	/**
	 * Sets the same completion flag for any failure, whatever the mode.
	 */
	override fun onFailure(exception: Exception) {
		AppUtils.getPreferences(context).edit().putBoolean("is_remote_config_fetch_complete", true).apply()
	}
}
