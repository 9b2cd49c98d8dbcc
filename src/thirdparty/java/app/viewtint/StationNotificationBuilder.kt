package app.viewtint

import app.dao.Dispatcher
import app.data.queries.SourceApplicationInfo
import net.eltaria.CallContext
import ui.styleables.StyleableAttrs
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Looper
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import com.facebook.C_2
import com.facebook.FacebookSdk
import com.google.android.gms.internal.ads.Br
import com.google.android.gms.internal.ads.Hx
import com.google.android.gms.internal.ads.Kc
import com.google.android.gms.internal.ads.Tx
import com.google.android.gms.internal.ads.Ur
import com.google.android.gms.internal.ads.bp
import com.google.android.gms.internal.ads.jH
import com.google.android.gms.internal.ads.jx
import com.google.android.gms.internal.ads.xC
import http.Address
import routes.RouteDatabase
import util.CollectionUtil
import viewcompat.ViewAttributeCompat
import viewcompat.ViewTintCompat
import widget.DrawableTintManager
import widget.DrawableUtils
import java.net.Proxy
import java.net.URI
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.PriorityQueue
import java.util.UUID

/**
 * Holder whose slots and counter serve several helpers: background tinting of a view,
 * ordering of pending samples by timestamp, persisting session info, choosing proxies
 * for an address, creating a notification channel and forwarding an integer state
 * to a listener when it changes.
 */
class StationNotificationBuilder {

    @JvmField
    var buildType: Any? = null

    @JvmField
    var pickMedia: Any? = null

    @JvmField
    var networkTimeNanos: Any? = null

    @JvmField
    var model: Any? = null

    @JvmField
    var startMeasuringNanos2: Any? = null

    @JvmField
    var rotation: Int = 0

    constructor(looper: Looper, secondLooper: Looper, clock: Ur, listener: jx) {
        val initial = 0
        buildType = clock.a(looper, null)
        pickMedia = clock.a(secondLooper, null)
        // The last state starts as Int 0, so a first updateState(0) does not notify.
        networkTimeNanos = initial
        model = initial
        startMeasuringNanos2 = listener
    }

    constructor(tx: Tx) {
        this.buildType = tx
        pickMedia = ArrayDeque<Br>()
        networkTimeNanos = ArrayDeque<Hx>()
        model = PriorityQueue<Hx>()
        rotation = -1
    }

    constructor(sessionStartTime: Long?, sessionEndTime: Long?) {
        val sessionId = UUID.randomUUID()
        buildType = sessionStartTime
        pickMedia = sessionEndTime
        networkTimeNanos = sessionId
    }

    constructor(address: Address, routeDatabase: RouteDatabase, callContext: CallContext?) {
        this.buildType = address
        this.pickMedia = routeDatabase
        networkTimeNanos = emptyList<Proxy>()
        // Both fields start as the same empty list, but only networkTimeNanos is replaced below,
        // so model keeps the empty list.
        model = networkTimeNanos
        startMeasuringNanos2 = ArrayList<Any>()

        // Proxies are chosen for the address's URL
        val url = address.url
        val uri: URI = url.toUri()

        // Get proxies
        val proxies: List<Proxy> = if (uri.host == null) {
            // No host? Don't use proxies — direct connection
            CollectionUtil.immutableListOf(Proxy.NO_PROXY)
        } else {
            val selected = address.proxySelector.select(uri)
            // A selector returning null or nothing falls back to a direct connection, so the proxy
            // list is never empty.
            if (selected.isNullOrEmpty()) {
                CollectionUtil.immutableListOf(Proxy.NO_PROXY)
            } else {
                CollectionUtil.toImmutableList(selected)
            }
        }
        this.networkTimeNanos = proxies
        // hasPending compares rotation with the list size. With one proxy it stays true until
        // rotation reaches 1, unless startMeasuringNanos2 still has entries.
        this.rotation = 0
    }

    constructor(view: View) {
        rotation = -1
        buildType = view
        pickMedia = DrawableTintManager.get()
    }

    // constructor(activity: FragmentActivity), the radio notification channel, is the app's: now app.radio.StationNotificationBuilder.

    /**
     * Applies the current tint settings to the associated view's background.
     * This method ensures that the background tint is only applied if the view
     * actually has a background.
     */
    fun applyBackgroundTint() {
        val view: View = buildType as View
        val background: Drawable? = view.getBackground()
        // Without a background nothing is tinted. The stored tints remain and apply on a later
        // call.
        if (background != null) {
            // Precedence: the tint the view reports through ViewTintCompat, checked only when
            // networkTimeNanos is set, then model, then networkTimeNanos.
            var compositeDisable: C_2?
            if (networkTimeNanos as C_2? != null) {
                if (startMeasuringNanos2 as C_2? == null) {
                    startMeasuringNanos2 = C_2(0)
                }
                // The scratch object is reused and reset on every call, so values from an earlier
                // call never carry over.
                compositeDisable = startMeasuringNanos2 as C_2
                compositeDisable.c = null
                compositeDisable.b = false
                compositeDisable.d = null
                compositeDisable.a = false
                val viewTintList: ColorStateList? = ViewTintCompat.getBackgroundTintList(view)
                if (viewTintList != null) {
                    compositeDisable.b = true
                    compositeDisable.c = viewTintList
                }
                val viewTintMode: PorterDuff.Mode? = ViewTintCompat.getBackgroundTintMode(view)
                if (viewTintMode != null) {
                    compositeDisable.a = true
                    compositeDisable.d = viewTintMode
                }
                if (compositeDisable.b || compositeDisable.a) {
                    DrawableTintManager.tintDrawable(background, compositeDisable, view.getDrawableState())
                    return
                }
            }
            compositeDisable = model as C_2?
            if (compositeDisable != null) {
                DrawableTintManager.tintDrawable(background, compositeDisable, view.getDrawableState())
                return
            }
            compositeDisable = networkTimeNanos as C_2?

            if (compositeDisable != null) {
                DrawableTintManager.tintDrawable(background, compositeDisable, view.getDrawableState())
            }
        }
    }

    val tintList: ColorStateList?
        /**
         * Retrieves the current tint list.
         *
         * @return The current [ColorStateList] for tinting, or null if no tint list has been set.
         */
        get() {
            // This reads model only, the values from setTintList and setTintMode, never the
            // resource tint in networkTimeNanos.
            val tintInfo = model as C_2?
            if (tintInfo != null) {
                return tintInfo.c as ColorStateList?
            }
            return null
        }

    val tintMode: PorterDuff.Mode?
        /**
         * Retrieves the current tint mode.
         *
         * @return The current [PorterDuff.Mode] for tinting, or null if no tint mode has been set.
         */
        get() {
            val tintInfo = model as C_2?
            if (tintInfo != null) {
                return tintInfo.d as PorterDuff.Mode?
            }
            return null
        }

    /**
     * This needs the Address constructor. Other constructors leave networkTimeNanos and
     * startMeasuringNanos2 holding other types or null, and the casts fail.
     */
    fun hasPending() =
        rotation < (networkTimeNanos as List<*>).size || !(startMeasuringNanos2 as ArrayList<*>).isEmpty()

    /**
     * Loads tint settings from the provided XML attributes and style.
     * This method reads the background tint and tint settings from the XML layout
     * attributes and applies them to the view.
     *
     * @param attrs The XML attributes set (nullable).
     * @param defStyleAttr The default style attribute resource.
     */
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val view: View = buildType as View
        val context: Context = view.getContext()

        val attributes: IntArray = StyleableAttrs.switchAttrs
        val a: Dispatcher = Dispatcher.obtainStyledAttributesWithDefStyle(context, attrs, attributes, defStyleAttr)
        val aaa = a.pickMedia as TypedArray

        val target = buildType as View
        ViewAttributeCompat.saveAttributeDataForStyleable(
            target,
            target.getContext(),
            attributes,
            attrs,
            a.pickMedia as TypedArray,
            defStyleAttr
        )

        try {
            if (aaa.hasValue(0)) {
                // rotation holds the background resource id, and it stays -1 when none is given.
                rotation = aaa.getResourceId(0, -1)
                val manager = pickMedia as DrawableTintManager
                val managerContext = view.getContext()
                val resourceId = rotation
                val tintList: ColorStateList? = synchronized(manager) {
                    manager.resourceManager.getTintList(managerContext, resourceId)
                }
                if (tintList != null) {
                    this.setBackgroundTintList(tintList)
                }
            }

            if (aaa.hasValue(1)) {
                // Indexes 1 and 2 set the tint on the view itself, which applyBackgroundTint reads
                // back.
                ViewTintCompat.setBackgroundTintList(view, a.getColorStateListAttr(1))
            }

            if (aaa.hasValue(2)) {
                ViewTintCompat.setBackgroundTintMode(view, DrawableUtils.parseTintMode(aaa.getInt(2, -1), null))
            }

        } finally {
            // Recycling in finally releases the styled attributes even when a lookup throws.
            a.recycleAttributes()
        }
    }

    /**
     * Resets the builder state.
     */
    fun reset() {
        rotation = -1
        // Only the resource tint is cleared. Tints set with setTintList or setTintMode in model
        // stay.
        setBackgroundTintList(null)
        applyBackgroundTint()
    }

    /**
     * Sets the background tint from a resource ID.
     *
     * @param resourceId The resource ID of the color to be used for the background tint.
     */
    fun setBackgroundTintResource(resourceId: Int) {
        rotation = resourceId
        // With no manager the tint is cleared, the same as a resource with no tint list.
        val manager = pickMedia as DrawableTintManager?
        val tintList: ColorStateList?
        if (manager != null) {
            val context = (buildType as View).getContext()
            tintList = synchronized(manager) {
                manager.resourceManager.getTintList(context, resourceId)
            }
        } else {
            tintList = null
        }
        setBackgroundTintList(tintList)
        applyBackgroundTint()
    }

    fun setBackgroundTintList(tintList: ColorStateList?) {
        if (tintList != null) {
            if (networkTimeNanos as C_2? == null) {
                networkTimeNanos = C_2(0)
            }
            val tintInfo = networkTimeNanos as C_2
            tintInfo.c = tintList
            tintInfo.b = true
        } else {
            // A null list removes the whole networkTimeNanos entry, not just its list.
            networkTimeNanos = null
        }
        applyBackgroundTint()
    }

    /**
     * Sets the tint list for the view's background. The tint will be applied immediately.
     *
     * @param tintList The color state list to be used for the background tint.
     */
    fun setTintList(tintList: ColorStateList?) {
        if (model as C_2? == null) {
            model = C_2(0)
        }
        val tintInfo = model as C_2
        tintInfo.c = tintList
        tintInfo.b = true
        applyBackgroundTint()
    }

    /**
     * Sets the tint mode for the view's background. The tint will be applied immediately.
     *
     * @param tintMode The PorterDuff mode to be used for the background tint.
     */
    fun setTintMode(tintMode: PorterDuff.Mode?) {
        if (model as C_2? == null) {
            model = C_2(0)
        }
        val tintInfo = model as C_2
        tintInfo.d = tintMode
        tintInfo.a = true
        applyBackgroundTint()
    }

    /**
     * Records start, end, interruption_count and sessionIDs of a session to
     * SharedPreference, together with the source application info if present.
     */
    fun saveSessionInfo() {
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
        val editor = sharedPreferences.edit()

        // A missing start or end time is stored as 0.
        val sessionStartTime = buildType as Long?
        editor.putLong(
            "com.facebook.appevents.SessionInfo.sessionStartTime",
            sessionStartTime ?: 0L
        )
        val sessionEndTime = pickMedia as Long?
        editor.putLong(
            "com.facebook.appevents.SessionInfo.sessionEndTime",
            sessionEndTime ?: 0L
        )
        // The session constructor leaves rotation at 0, so the count is 0 unless rotation is
        // changed afterwards.
        editor.putInt(
            "com.facebook.appevents.SessionInfo.interruptionCount",
            rotation
        )
        // networkTimeNanos must hold the UUID from the session constructor, or this cast fails.
        editor.putString(
            "com.facebook.appevents.SessionInfo.sessionId",
            (networkTimeNanos as UUID).toString()
        )

        // apply makes the values visible in memory at once and writes them to disk asynchronously.
        editor.apply()

        // The session constructor never sets startMeasuringNanos2, so this block runs only if it
        // is assigned afterwards.
        val sourceApplicationInfo = startMeasuringNanos2 as SourceApplicationInfo?
        if (sourceApplicationInfo != null) {
            val sourceApplicationSharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(
                    FacebookSdk.getApplicationContext()
                )
            val sourceApplicationEditor = sourceApplicationSharedPrefs.edit()
            sourceApplicationEditor.putString(
                "com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage",
                sourceApplicationInfo.callingPackage
            )
            sourceApplicationEditor.putBoolean(
                "com.facebook.appevents.SourceApplicationInfo.openedByApplink",
                sourceApplicationInfo.openedByApplink
            )
            sourceApplicationEditor.apply()
        }
    }

    /**
     * Queues a sample for writing to the given output.
     *
     * @param timeUs The time at which the sample occurred.
     * @param sample The buffer containing the sample data to write; its data is copied.
     */
    fun queueSample(timeUs: Long, sample: Br) {
        val timestampedMutableSamples = model as PriorityQueue<Hx>

        // Here rotation is the pending-holder limit: 0 hands every sample straight to the Tx, and
        // -1 means no limit and no trimming.
        if (rotation != 0) {
            if (rotation != -1
                && timestampedMutableSamples.size >= rotation
            ) {
                // When the queue is full and this sample is earlier than the head, trimming would
                // write it out first anyway, so it is passed on directly without being queued.
                val earliestHolder = timestampedMutableSamples.peek() as Hx
                if (timeUs < earliestHolder.b) {
                    (buildType as Tx).a(timeUs, sample)
                    return
                }
            }

            // Samples released by trimTo are reused from this deque. A new Br is made only when
            // the deque is empty.
            val freeSamples = pickMedia as ArrayDeque<Br>
            val mutableSample: Br =
                if (freeSamples.isEmpty()) Br() else freeSamples.pop()

            mutableSample.g(sample.s())
            System.arraycopy(
                sample.a, sample.b, mutableSample.a, 0,
                mutableSample.s()
            )
            // Only the most recent holder is checked for a matching timestamp. An earlier
            // timestamp that repeats later gets a holder of its own.
            val currentMutableSampleHolder = startMeasuringNanos2 as Hx?
            if (currentMutableSampleHolder != null && timeUs == currentMutableSampleHolder.b) {
                // We are a match.
                currentMutableSampleHolder.a.add(mutableSample)
                return
            }

            // We're not a match. Create a new holder.
            val freeHolders = networkTimeNanos as ArrayDeque<Hx>
            val newTimestampedMutableSample = if (freeHolders.isEmpty()) Hx() else freeHolders.pop()
            Kc.E(timeUs != -9223372036854775807L)
            val holderSamples = newTimestampedMutableSample.a
            // Recycled holders come back cleared by trimTo, so their list is expected to be empty.
            Kc.L(holderSamples.isEmpty())
            newTimestampedMutableSample.b = timeUs
            holderSamples.add(mutableSample)
            timestampedMutableSamples.add(newTimestampedMutableSample)
            startMeasuringNanos2 = newTimestampedMutableSample

            // Adding a holder may exceed the limit by one. With a limit of 2 and three holders
            // pending, trimTo polls one of them.
            if (rotation != (-1)) {
                trimTo(rotation)
            }
            return
        }
        (buildType as Tx).a(timeUs, sample)
    }

    fun setMaxCount(maxPendingSampleCount: Int) {
        // Only non-negative limits are accepted here, so -1 is set only by the Tx constructor.
        Kc.L(maxPendingSampleCount >= 0)
        rotation = maxPendingSampleCount
        trimTo(maxPendingSampleCount)
    }

    /**
     * Writes out the earliest pending holders until at most [sample] of them remain.
     */
    fun trimTo(sample: Int) {
        while (true) {
            val pendingHolders = model as PriorityQueue<Hx>
            if (pendingHolders.size <= sample) {
                return
            }
            val mutableSampleHolder = pendingHolders.poll() as Hx
            var i = 0
            val holderSamples = mutableSampleHolder.a
            while (i < holderSamples.size) {
                (buildType as Tx).a(mutableSampleHolder.b, holderSamples.get(i) as Br)
                (pickMedia as ArrayDeque<Br>).push(holderSamples.get(i) as Br)
                i++
            }
            holderSamples.clear()
            // Drop the latest-holder reference when that holder is recycled, so later samples with
            // the same timestamp do not join a holder that is back in the free deque.
            val latestHolder = startMeasuringNanos2 as Hx?
            if (latestHolder != null && latestHolder.b == mutableSampleHolder.b) {
                startMeasuringNanos2 = null
            }
            (networkTimeNanos as ArrayDeque<Hx>).push(mutableSampleHolder)
        }
    }

    /**
     * Stores the new value and notifies the listener when it differs from the previous one.
     */
    fun updateState(value: Any?) {
        val previous = networkTimeNanos
        networkTimeNanos = value
        // The listener runs only on a change: 3 to 3 does nothing, 3 to 4 notifies. The new value
        // is stored first even if the Int cast below fails.
        if (previous!! != value) {
            val owner = startMeasuringNanos2 as jx
            val newValue = value as Int
            val player = owner.b as jH
            player.m1()
            player.i1(1, 10, newValue)
            player.i1(2, 10, newValue)
            val event = xC(27)
            val listeners: bp = player.m
            listeners.c(21, event)
            listeners.b()
        }
    }
}
