/*
 * Holds one listener object that plays several roles, and each role expects a different kind of
 * object in target. As a banner listener, target must be a RelativeLayout; as an init listener, it
 * must be a BaseActivity. For queryAllFeeds, target must be a WeakReference to a
 * MavModuleFragment. If a role gets the wrong kind of target, the cast throws, and only
 * queryAllFeeds catches that failure.
 */
package app.util

import android.widget.RelativeLayout
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import queries.QueryFunction as QueryBlock
import androidx.room.util.performBlocking
import feed.reader.app.MyApplication
import feed.reader.app.db.AppDatabase
import feed.reader.app.ui.activities.BaseActivity
import app.adapter.MavModuleFragment
import java.lang.ref.WeakReference
import android.view.View

// One implementation shared by several callbacks; type selects the role and target holds the object it works on.
open class BackgroundTaskHolder(
	val type: Int,
	var target: Any?,
) : LevelPlayBannerAdViewListener, LevelPlayInitListener {

	/**
	 * Wraps the fragment in a WeakReference with type 1, which is the target form queryAllFeeds
	 * expects, so the holder does not keep a destroyed fragment alive.
	 */
	constructor(fragment: MavModuleFragment?) : this(1, WeakReference(fragment))

	override fun onAdClicked(info: LevelPlayAdInfo) {}

	override fun onAdDisplayFailed(info: LevelPlayAdInfo, error: LevelPlayAdError) {}

	override fun onAdDisplayed(info: LevelPlayAdInfo) {}

	override fun onAdLeftApplication(info: LevelPlayAdInfo) {}

	/**
	 * A failed load does nothing, so the banner container keeps whatever visibility it already
	 * had.
	 */
	override fun onAdLoadFailed(error: LevelPlayAdError) {}

	/**
	 * The banner container is shown only after a load succeeds.
	 */
	override fun onAdLoaded(info: LevelPlayAdInfo) {
		(target as RelativeLayout).setVisibility(View.VISIBLE)
	}

	override fun onInitFailed(error: LevelPlayInitError) {}

	/**
	 * Records a successful init as a preference flag on the application context; a failed init
	 * writes nothing.
	 */
	override fun onInitSuccess(configuration: LevelPlayConfiguration) {
		AppUtils.getPreferences((target as BaseActivity).applicationContext).edit().putBoolean("on_ironSource_initialized", true).apply()
	}

	fun queryAllFeeds(): List<*>? {
		try {
			// get() returns null once the fragment has been collected, and the null check below
			// then skips the query.
			val fragment = (target as WeakReference<*>).get() as MavModuleFragment?
			if (fragment != null && fragment.isAdded() && !fragment.removing) {
				val feedDao = ((fragment.requireContext().applicationContext as MyApplication).getRepository().target as AppDatabase).feedDao()
				// Runs the feed query synchronously on the calling thread through Room's blocking
				// helper, so the caller should not be the main thread.
				return performBlocking(feedDao.database, true, false, QueryBlock(18)) as List<*>
			}
		} catch (e: Exception) {
			// Any failure yields no result
		}
		// Reached when the fragment is gone, is not added or is being removed, or when the cast or
		// the query throws.
		return null
	}
}
