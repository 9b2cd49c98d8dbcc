/*
 * Dispatches one deferred action per instance. run matches kind against the cases 0, 1 and 7 to 10
 * and casts target to the type that case expects, so a mismatched pair throws ClassCastException
 * and any other kind does nothing. Case 0 clears a first-run flag and starts a CategoryLoader on a
 * new background thread. Case 1 leaves the start screen for a launch URL or for the next activity.
 * The remaining cases load banner ads or finish an activity, each first checking that its activity
 * is neither destroyed nor finishing.
 */
package app.tasks

import app.dispatch.PrefsNameHelper
import app.util.AppUtils
import androidx.work.OneTimeWorkRequest.Builder as OneTimeWorkRequestBuilder
import androidx.work.OneTimeWorkRequest
import androidx.work.Data
import app.adapter.CategoryLoader
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import feed.reader.app.StartActivity
import feed.reader.app.service.TemplateClients
import feed.reader.app.ui.activities.BaseDetailActivity
import feed.reader.app.ui.activities.feed.EntryDetailActivity
import feed.reader.app.ui.activities.youtube.YoutubePlayerFsActivity
import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.os.Bundle
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val r1 = target as StartActivity
                if (!r1.isDestroyed) {
                    if (!r1.isFinishing) {
                        // Clears the first-run flag in the preferences file named by
                        // PrefsNameHelper before any loading starts; apply writes to disk
                        // asynchronously.
                        r1.getSharedPreferences(PrefsNameHelper.getPrefsName(r1), Context.MODE_PRIVATE).edit().putBoolean("is_splash_delay_first_run", false).apply()
                        // The activity is wrapped weakly, read back at once to confirm it is still
                        // live, and then passed to CategoryLoader along with the holder.
                        val mWeakStartActivity = WeakContextHolder(r1)
                        try {
                            val mAct = mWeakStartActivity.reference.get() as StartActivity?
                            if (mAct != null && !mAct.isDestroyed && !mAct.isFinishing) {
                                // Each run of case 0 creates a new single-thread executor, so the
                                // loader runs off the main thread.
                                val executor: Executor = Executors.newSingleThreadExecutor()
                                Executors.newFixedThreadPool(3)
                                val mHandler = Handler(Looper.getMainLooper())
                                executor.execute(CategoryLoader(mWeakStartActivity, 22, mAct))
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
            1 -> {
                // Case 1 expects a WeakContextHolder; if the activity was collected or is closing,
                // nothing happens.
                val mainActivity = (target as WeakContextHolder).reference.get() as StartActivity?
                if (mainActivity != null && !mainActivity.isDestroyed && !mainActivity.isFinishing) {
                    try {
                        val extras: Bundle? = mainActivity.intent?.extras
                        if (extras != null) {
                            // Only the key launchURL with a non-empty value counts. The first
                            // match opens it with a VIEW intent and finishes the activity,
                            // returning before the navigation below. Any exception here, such as
                            // no app handling the URI, is swallowed and normal navigation
                            // continues.
                            for (str in extras.keySet()) {
                                val `obj` = extras.get(str)
                                if (!TextUtils.isEmpty(str) && str == "launchURL" && `obj` != null && !TextUtils.isEmpty(`obj`.toString())) {
                                    val intent2 =
                                        Intent("android.intent.action.VIEW", Uri.parse(`obj`.toString()))
                                    mainActivity.startActivity(intent2)
                                    mainActivity.finish()
                                    return
                                }
                            }
                        }
                    } catch (unused: Exception) {
                    }
                    val intent: Intent = Intent()
                    intent.addFlags(335577088)
                    intent.setFlags(65536)
                    // MainActivity is chosen only when shouldShowUpdateDialog is true and
                    // isVpnActive is false; every other combination goes to NoneActivity.
                    if (AppUtils.shouldShowUpdateDialog(mainActivity) && !AppUtils.isVpnActive(mainActivity)) {
                        intent.setClass(mainActivity, feed.reader.app.ui.activities.MainActivity::class.java)
                        try {
                            // Queues a one-off TemplateClients worker with
                            // is_refresh_template_clients set to true. The unique name with KEEP
                            // leaves any pending or running request of that name in place and
                            // drops this one. Enqueue failures are ignored and navigation still
                            // proceeds.
                            val feedClientNameModel = LinkedHashMap<String, Any?>()
                            feedClientNameModel.put("is_refresh_template_clients", java.lang.Boolean.TRUE)
                            val build = Data.Builder().putAll(feedClientNameModel).build()
                            val oneTimeWorkRequestBuilder =
                                OneTimeWorkRequestBuilder(TemplateClients::class.java)
                            oneTimeWorkRequestBuilder.setInputData(build)
                            val o = (oneTimeWorkRequestBuilder.build() as OneTimeWorkRequest)
                            WorkManager.getInstance(mainActivity).beginUniqueWork(
                                "refresh_temp_client_name_work",
                                ExistingWorkPolicy.KEEP, o
                            ).enqueue()
                        } catch (unused2: Exception) {
                        }
                    } else {
                        intent.setClass(mainActivity, feed.reader.app.ui.activities.NoneActivity::class.java)
                    }
                    // Finishing right after starting the next screen removes the start activity
                    // from the back stack.
                    mainActivity.startActivity(intent)
                    mainActivity.finish()
                }

            }
            7 -> {
                val r1 = target as BaseDetailActivity
                // Banner ads load only when the is_temporary_hide_ad preference is false or
                // absent.
                if (!r1.isDestroyed && !r1.isFinishing && !AppUtils.getPreferences(r1).getBoolean("is_temporary_hide_ad", false)) {
                    r1.loadBannerAds()
                }
            }
            // Cases 8 to 10 each finish their own activity type, skipping it if it is already
            // finishing or destroyed.
            8 -> {
                val r1 = target as EntryDetailActivity
                if (!r1.isDestroyed && !r1.isFinishing) {
                    r1.finish()
                }
            }
            9 -> {
                val r1 = target as YoutubePlayerFsActivity
                if (!r1.isDestroyed && !r1.isFinishing) {
                    r1.finish()
                }
            }
            10 -> {
                val r1 = target as YoutubeSearchActivity
                if (!r1.isDestroyed && !r1.isFinishing) {
                    r1.finish()
                }
            }
        }
    }
}
