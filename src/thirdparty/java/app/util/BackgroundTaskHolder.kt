package app.util

// Library parts cut from app/util/BackgroundTaskHolder.kt (not compiled): the class header with the library interfaces, and the Glide, AppCompat, BottomSheet, Retrofit, AppSet, Crashlytics, Facebook members and constructors.

import android.content.ContentResolver
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import apierrors.HttpStatusException
import apierrors.NullBodyException
import appdelegate.ActivityDelegate
import appdelegate.ToolbarDelegate
import appset.AppSetIdHolder
import appsetid.AppSetIdClient
import clicks.ClickListenerWrapper
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import continuations.ResumableContinuation
import crashreport.CrashHandlerTask
import crashreport.CrashReportController
import feed.reader.app.api.youtube.YoutubeInterface
import fragmenthost.FragmentHostHolder
import gmsapi.StatusApiException
import headerparsing.ByteReader
import headerparsing.EndOfStreamException
import menu.MenuCallback
import menu.MenuTree
import menu.PresenterCallback
import modelloading.AssetFetcherFactory
import modelloading.Loader
import modelloading.LoaderFactory
import modelloading.LoaderRegistry
import modelloading.LocalStreamLoader
import modelloading.UriFetcherFactory
import modelloading.UriStreamLoader
import netpool.ConnectionPoolHolder
import restclient.ApiCall
import restclient.ApiCallback
import restclient.ApiResponse
import restclient.MethodInvocation
import app.ads.model.AdSettings
import sheets.SheetDialog
import sheets.SheetInsetsCallback
import state.SharedState
import taskscheduling.TaskScheduler
import toolbars.ToolbarMenuListener
import viewcompat.ApplyInsetsListener
import viewcompat.InsetsCompat
import viewcompat.MenuItemProvider
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
) : ApplyInsetsListener, LevelPlayBannerAdViewListener, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, ByteReader, com.bumptech.glide.load.data.g_2, ApiCallback, AdViewParentApi, PresenterCallback, Continuation<Any?, Any?>, MenuCallback, SuccessContinuation<Any?, Void>, LevelPlayInitListener {
	companion object {
		@JvmField
		var instance: BackgroundTaskHolder? = null

		@JvmStatic
		@Synchronized
		fun getInstance(): BackgroundTaskHolder {
			// Lazily creates one shared instance with type 0, which gets a SharedState target.
			return instance ?: synchronized(BackgroundTaskHolder::class.java) {
				var inst = instance
				if (inst == null) {
					inst = BackgroundTaskHolder(0)
					instance = inst
				}
				inst
			}
		}
	}

	override fun onFailure(call: ApiCall, e: Throwable) {
		(target as ResumableContinuation<Any?>).resumeWith(Result.failure(e))
	}

	/**
	 * Rewinds to position 0 so each caller reads from the start. position returns the same buffer
	 * object, not a copy.
	 */
	override fun a(): Any {
		val buffer = target as ByteBuffer
		buffer.position(0)
		return buffer
	}

	override fun onMenuClosed(menu: MenuTree, allMenusAreClosing: Boolean) {
		val actionBarView = target as ActivityDelegate
		val rootMenu = menu.rootMenu()
		// A submenu's panel is found through its root menu, not the submenu itself.
		val subMenu = if (rootMenu !== menu) rootMenu else menu
		val actionMenuPresenter = actionBarView.panels?.find { it != null && (it.menu === subMenu) }
		if (actionMenuPresenter != null) {
			// For a submenu, reports the root as closed first, then always closes its panel.
			if (rootMenu !== menu) {
				actionBarView.callOnPanelClosed(actionMenuPresenter.featureId, actionMenuPresenter, rootMenu)
				actionBarView.closePanel(actionMenuPresenter, true)
			} else {
				actionBarView.closePanel(actionMenuPresenter, allMenusAreClosing)
			}
		}
	}

	constructor(flag: Boolean) : this(22, AtomicBoolean(flag))

	override fun c() {}

	/**
	 * Drops the previous insets callback before creating a new one, so each dialog keeps at most
	 * one in the behavior's list. The contains check keeps it from being added twice.
	 */
	override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
		val segmentDialog = target as SheetDialog
		segmentDialog.insetsCallback?.let {
			segmentDialog.behavior.W_3.remove(it)
		}
		segmentDialog.insetsCallback = SheetInsetsCallback(segmentDialog.sheetContainer, insets)
		segmentDialog.insetsCallback!!.attachWindow(segmentDialog.window)
		val callbacks = segmentDialog.behavior.W_3
		if (!callbacks.contains(segmentDialog.insetsCallback)) {
			callbacks.add(segmentDialog.insetsCallback!!)
		}
		return insets
	}

	/**
	 * Big-endian: the first byte is the high one, e.g. 0x12 then 0x34 gives 0x1234. readByte
	 * throws at end of stream, so -1 never reaches this arithmetic.
	 */
	override fun readUShort(): Int {
		return readByte().toInt() shl 8 or readByte().toInt()
	}

	override fun openAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
		return com.bumptech.glide.load.data.j_2(assetManager, path, 0)
	}

	/**
	 * Only the root menu of an activity with an action bar reaches the window callback, and not
	 * once the activity is destroyed. Always returns true.
	 */
	override fun onPanelOpened(menu: MenuTree): Boolean {
		val actionBarActivity = target as ActivityDelegate
		if (menu === menu.rootMenu() && actionBarActivity.hasActionBar) {
			val window2 = actionBarActivity.window
			window2.callback?.let {
				if (!actionBarActivity.destroyed) {
					it.onMenuOpened(108, menu)
				}
			}
		}
		return true
	}

	override fun onMenuItemSelected(menu: MenuTree, item: MenuItem): Boolean {
		val listener = (target as ActionMenuView).A
		return if (listener != null) {
			val toolbar = (listener as ToolbarMenuListener).toolbar as Toolbar
			// Providers get the item first. The toolbar's click listener is asked only when none
			// of them handled it.
			val onMenuItemClick = (toolbar.G.providers as CopyOnWriteArrayList<*>).any {
				(it as MenuItemProvider).handleMenuItem(item)
			}
			if (onMenuItemClick) {
				true
			} else {
				val clickListener = toolbar.I
				clickListener != null && ((clickListener as ClickListenerWrapper).delegate as ToolbarDelegate).windowCallback.onMenuItemSelected(0, item)
			}
		} else {
			false
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		// Runs the view's superclass handling, not its own override
		AdView.`access$001`(target as AdView, newConfig)
	}

	/**
	 * Loops because InputStream.skip may skip fewer bytes than asked, or none. On zero it reads
	 * one byte to tell a stall from the end of the stream. A negative count skips nothing. Returns
	 * the bytes actually skipped, e.g. 10 asked with 4 left gives 4.
	 */
	override fun skip(byteCount: Long): Long {
		val inputStream = target as InputStream
		if (byteCount < 0L) {
			return 0L
		}
		var remaining = byteCount
		while (remaining > 0L) {
			var skipped = inputStream.skip(remaining)
			if (skipped <= 0L) {
				if (inputStream.read() == -1) break
				skipped = 1L
			}
			remaining -= skipped
		}
		return byteCount - remaining
	}

	override fun then(task: Task<Any?>): Any? {
		val taskResult = task
		val appSetIdHolder = target as AppSetIdHolder
		// Only failed, non-cancelled tasks are changed. Four status codes retry through the
		// client, 43000 and 15 become fixed messages, and every other outcome passes through
		// unchanged.
		return if (!taskResult.isSuccessful && !taskResult.isCanceled) {
			val ex = taskResult.exception
			if (ex is StatusApiException) {
				val errorCode = ex.status.statusCode
				if (errorCode == 43001 || errorCode == 43002 || errorCode == 43003 || errorCode == 17) {
					(appSetIdHolder.client as AppSetIdClient).getAppSetIdInfo()
				} else {
					if (errorCode == 43000) {
						Tasks.forException<Any?>(Exception("Failed to get app set ID due to an internal error. Please try again later."))
					} else {
						if (errorCode == 15) {
							Tasks.forException<Any?>(Exception("The operation to get app set ID timed out. Please try again later."))
						} else {
							taskResult
						}
					}
				}
			} else {
				taskResult
			}
		} else {
			taskResult
		}
	}

	override fun openUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
		return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 0)
	}

	override fun onCloseSubMenu(menu: MenuTree) {
		(target as ActionMenuView).v?.onCloseSubMenu(menu)
	}

	/**
	 * Types 5 and 6 build local stream loaders. Every other type builds a Uri loader backed by
	 * this holder.
	 */
	override fun build(factory: LoaderRegistry): Loader {
		return when (type) {
			5 -> LocalStreamLoader(target as AssetManager, 0, this)
			6 -> LocalStreamLoader(target as Resources, factory.build(Uri::class.java, InputStream::class.java))
			else -> UriStreamLoader(this)
		}
	}

	override fun onDataReady(call: ApiCall, response: ApiResponse) {
		val continuation = target as ResumableContinuation<Any?>
		// A non-success HTTP status fails with HttpStatusException. A success with a null body
		// fails with NullBodyException naming the invoked method.
		if (response.raw.isSuccessful()) {
			val result = response.body
			if (result != null) {
				continuation.resumeWith(Result.success(result))
			} else {
				val invocation = (call.request().tags as Map<*, *>)[MethodInvocation::class.java] as MethodInvocation?
				val method = invocation!!.method
				continuation.resumeWith(
					Result.failure(
						NullBodyException(
							"Response from " + YoutubeInterface::class.java.name + '.' + method.name + " was null but response body type was declared as non-null"
						)
					)
				)
			}
		} else {
			continuation.resumeWith(Result.failure(HttpStatusException(response)))
		}
	}

	/**
	 * Reads until len bytes arrive or the stream ends, so a short read returns the partial count,
	 * e.g. 3 of 8. When len is 0, nothing is read and 0 is returned without throwing.
	 */
	override fun readFully(bytes: ByteArray, len: Int): Int {
		var offset = 0
		var amount = 0
		while (offset < len) {
			amount = (target as InputStream).read(bytes, offset, len - offset)
			if (amount == -1) {
				break
			}
			offset += amount
		}
		// Throws only when the stream ended before a single byte was read.
		if (offset == 0 && amount == -1) {
			throw EndOfStreamException()
		}
		return offset
	}

	/**
	 * Types without a branch get a fresh SharedState. Types 13 and 20 leave target null.
	 */
	constructor(type: Int) : this(type, null) {
		when (type) {
			13 -> target = null
			14 -> target = HashMap<Any?, Any?>()
			// A synchronized set backed by weak keys, so entries vanish once their objects are
			// collected.
			17 -> target = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any?, Boolean>()))
			20 -> {}
			27 -> target = ConnectionPoolHolder(TaskScheduler.shared)
			else -> target = SharedState()
		}
	}

	override fun readByte(): Short {
		val byte = (target as InputStream).read()
		if (byte == -1) {
			throw EndOfStreamException()
		} else {
			return byte.toShort()
		}
	}

	fun flushPending() {
		(target as FragmentHostHolder).fragmentManager.executePendingActions()
	}

	constructor(function1: Function1<*, *>) : this(18, function1)

	/**
	 * Null settings only logs and completes with null. Otherwise the task completes once pending
	 * events are recorded and reports are sent.
	 */
	override fun then(value: Any?): Task<Void> {
		val adSettings = value as AdSettings?
		val crashlytics = (target as CrashHandlerTask).controller
		if (adSettings == null) {
			Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
			return Tasks.forResult(null)
		}
		val allOfReports = Tasks.whenAll(CrashReportController.recordPendingEvents(crashlytics), crashlytics.reportCoordinator.sendReports(null, crashlytics.backgroundWorker.executor))
		return allOfReports
	}

	constructor(controller: CrashHandlerTask?, name: String?) : this(26, controller)
