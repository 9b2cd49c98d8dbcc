/*
 * Bundles many unrelated callback and factory roles into one class: the kind number picks which
 * role an instance plays, and target holds the object that role reads or drives, so each method
 * casts target to the type its role expects. HTTP results flow from onResult and onFailure into
 * either a CallFuture or a ResumableContinuation. Notification lookups all go through
 * getNotificationParam over a Bundle target, and the app-event session methods share one HashMap
 * under the instance monitor. Calling a method whose role does not match the target throws
 * ClassCastException, so each method must be used only on an instance built with the matching
 * target.
 */
package app.wrapper

import app.accessibility.ViewCommand
import app.backend.CreationContextFactory
import app.boundary.FlowFactory
import app.clock.ClockSource
import app.components.ComponentFactory
import app.components.ComponentInstance
import app.connection.ConnectionStatus
import app.coroutine.ResumableContinuation
import app.crash.CrashShield
import app.deps.DependencyProvider
import app.device.DeviceIdentity
import app.errors.HttpStatusException
import app.event.Event
import app.event.EventListener
import app.http.Failure
import app.http.HttpBody
import app.inject.ObjectProvider
import app.json.JsonStreamReader
import app.loader.AssetFetcherFactory
import app.loader.DataLoader
import app.loader.DataLoaderFactory
import app.loader.LoaderRegistry
import app.loader.ResourceLoader
import app.loader.UnitLoader
import app.loader.UriFetcherFactory
import app.loader.UriLoader
import app.mediation.NativeAdMapper
import app.model.WorkData
import app.net.BodyConverter
import app.net.CallFuture
import app.net.CardViewHolder
import app.net.HttpCall
import app.net.HttpResponse
import app.options.KeyUpdater
import app.payload.PayloadSource
import app.result.ResultSupport
import app.runtime.RuntimeFactory
import app.runtime.RuntimeInstance
import app.search.Encodings
import app.session.SessionContext
import app.settings.StoreSettings
import app.store.Store
import app.util.BackgroundTaskHolder
import app.uptime.UptimeClock
import app.webkit.ProviderFactory

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout

import com.bumptech.glide.load.data.DataFetcher
import com.facebook.FacebookSdk
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.PersistedEvents
import com.facebook.appevents.SessionEventsState
import com.google.android.gms.common.api.internal.D_2
import com.google.android.gms.common.api.internal.P_2
import com.google.android.gms.internal.measurement.D1_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.gson.n_2
import com.google.gson.y_2
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONArray
import org.json.JSONException

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.MissingFormatArgumentException
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Multi-purpose adapter whose behaviour is selected by [kind]; [target] holds the wrapped object.
 */
class Dispatcher(val kind: Int, var target: Any?) : ViewCommand, ObjectProvider, MediaViewListener, LevelPlayBannerAdViewListener,
    DataLoaderFactory, AssetFetcherFactory, UriFetcherFactory, PayloadSource, RuntimeFactory, CardViewHolder, BodyConverter, EventListener,
    OnCompleteListener<Any?>, ComponentFactory, D_2, KeyUpdater, ProviderFactory {

    companion object {
        /**
         * Volatile makes a Dispatcher assigned on one thread visible to readers on other threads
         * without extra locking.
         */
        @Volatile
        @JvmField
        var instance: Dispatcher? = null

        @JvmStatic
        fun stripGcmPrefix(str: String): String {
            // "gcm.n." is six characters long, so substring(6) drops exactly the prefix, turning
            // "gcm.n.title" into "title". Any other key is returned unchanged.
            return if (str.startsWith("gcm.n.")) {
                str.substring(6)
            } else str
        }

        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // Checks both spellings of the same flag: "gcm.n.e" and, through replace,
            // "gcm.notification.e". Only the exact string "1" counts, so "true" or a missing key
            // yields false.
            return "1" == bundle.getString("gcm.n.e") || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }
    }
    override fun onFailure(call: HttpCall, e: Throwable) {
        // Kind 12 instances wrap a CallFuture, and every other kind is assumed to wrap a
        // ResumableContinuation. The failure is passed on unchanged either way.
        when(kind){
            12 -> (target as CallFuture).completeExceptionally(e)
            else -> (target as ResumableContinuation).resumeWith(ResultSupport.createFailure(e))
        }
    }

    /**
     * Intentionally empty: events reaching this listener are dropped.
     */
    override fun onEvent(event: Event) {

    }

    override fun getSupportedFeatures2(): Array<String?> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun parseJson(responseBody: Any?): Any? {
        responseBody as HttpBody

        // Reuses the reader cached on the body if one exists. Otherwise it builds one from the
        // body's source and the content type's charset, falling back to Encodings.DEFAULT_CHARSET
        // when there is no content type or charset, and caches it on the body.
        val failure = responseBody.reader ?: Failure(responseBody.source(), responseBody.contentType()?.charset(Encodings.DEFAULT_CHARSET) ?: Encodings.DEFAULT_CHARSET).also { responseBody.reader = it }
        val jsonReader = JsonStreamReader(failure)

        jsonReader.mode = 2

        try {
            // target is the y_2 supplied by the gson constructor, which stores it under kind 14.
            val result = (target as y_2).b(jsonReader)
            // After the value is read, the next token must be 10. Anything else means input was
            // left over, and n_2 is thrown rather than silently ignoring it.
            if (jsonReader.peekToken() != 10) {
                throw n_2("JSON document was not fully consumed.")
            }
            return result
        } finally {
            // The body is closed in finally, so it is released whether parsing succeeds, throws
            // n_2 or fails inside the adapter.
            responseBody.close()
        }
    }

    /**
     * Synchronized on this, the same monitor used by getOrCreateSession, so a batch of events is
     * merged without other session-map calls interleaving. The re-entry into getOrCreateSession is
     * allowed because JVM monitors are re-entrant.
     */
    @Synchronized
    fun flushEvents(eventsToPersist: PersistedEvents) {
        var entries: Set<Map.Entry<AccessTokenAppIdPair, List<AppEvent>>>? = null
        // If CrashShield already marks the object as crashing, or reading its entries throws,
        // entries stays null and the elvis on the loop returns without doing anything.
        if (!CrashShield.isObjectCrashing(eventsToPersist)) {
            try {
                entries = eventsToPersist.events.entries as Set<Map.Entry<AccessTokenAppIdPair, List<AppEvent>>>
            } catch (th: Throwable) {
                CrashShield.handleThrowable(eventsToPersist, th)
            }
        }
        for ((accessTokenAppId, appEvents) in entries ?: return) {
            // A null session, meaning no state could be built for this pair, silently drops that
            // pair's events while the other pairs continue.
            val session: SessionEventsState? = getOrCreateSession(accessTokenAppId)
            if (session != null) {
                for (event in appEvents) {
                    session.addEvent(event)
                }
            }
        }
    }

    override fun createWebView(view: WebView?): WebViewProviderBoundaryInterface {
        // The raw provider object returned by the factory is wrapped by FlowFactory.castToBoundary
        // into the WebViewProviderBoundaryInterface type before being returned.
        return FlowFactory.castToBoundary(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    override fun swipeOutView(child: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        // Only views the behavior accepts are moved. Otherwise false is returned and the view is
        // left untouched.
        if (behavior.canSwipeDismissView(child)) {
            // Dismiss towards the left edge depending on swipe direction and layout direction
            val touchingStartEdge = if (child.layoutDirection == 1) {
                behavior.swipeDirection == 0
            } else {
                behavior.swipeDirection == 1
            }

            // The view is shifted by its full width, for example -300 or +300 pixels for a
            // 300-pixel-wide child, and then made fully transparent.
            val translationDelta = if (touchingStartEdge)
                -child.getWidth() else child.getWidth()
            child.offsetLeftAndRight(translationDelta)
            child.setAlpha(0.0f)
            return true
        }
        return false
    }

    /**
     * Builds a [WorkData] from the collected values.
     */
    fun newSnapshot(): WorkData {
        // Wraps the map that copyValues filled into a WorkData, passes it to D1_2.m, and returns
        // that same instance.
        with(WorkData(target as LinkedHashMap<String, Any?>)) {
            D1_2.m(this)
            return this
        }
    }

    override fun updateDigest(key: ByteArray, value: Any?, messageDigest: MessageDigest) {
        // Expects a Long value; any other type throws ClassCastException before the digest is
        // touched.
        val number = value as Long
        messageDigest.update(key)
        // The 8-byte buffer from the kind 9 constructor is shared by all calls, so access is
        // serialized. Resetting the position to 0 lets putLong write bytes 0..7 again. Without the
        // reset, a second call would overflow the buffer.
        synchronized(target as ByteBuffer) {
            (target as ByteBuffer).position(0)
            // The key bytes are fed to the digest first, then the 8 bytes of the long, so both the
            // key and the value affect the hash.
            messageDigest.update((target as ByteBuffer).putLong(number).array())
        }
    }

    override fun createDataSource(request: LoaderRegistry): DataLoader {
        // Kind 6 reads from an AssetManager target and passes this as the fetcher factory. Kind 7
        // reads from a Resources target. Every other kind builds a UriLoader that gets its
        // fetchers from this.
        return when(kind){
            6 -> ResourceLoader(target as AssetManager,0, this)
            7 -> ResourceLoader(target as Resources, UnitLoader.instance)
            else -> UriLoader(this)
        }
    }

    override fun get(): Any? {
        // A new object is built on each call, so nothing is cached. Kind 10 and kind 18 read a
        // Context out of their runtime or component instance, and every other kind asks a
        // DependencyProvider for a Store.
        return when (kind) {
            10 -> {
                val context = (target as RuntimeInstance).value as Context
                val clock = ClockSource(17)
                val uptimeClock = UptimeClock()
                CreationContextFactory(context, clock, uptimeClock)
            }
            18 -> {
                val context = (target as ComponentInstance).value as Context
                SessionContext(context)
            }
            else -> {
                val store = (target as DependencyProvider<*>).get() as Store
                StoreSettings(store)
            }
        }
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // Same wrapping as createWebView, applied to the factory's statics object.
        return FlowFactory.castToBoundary(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun onResult(call: HttpCall, result: HttpResponse) {
        when(kind){
            12 -> {
                with(target as CallFuture){
                    // Success is judged by the raw response. A non-successful status completes
                    // exceptionally with an HttpStatusException holding the whole response, even
                    // when a body is present.
                    if (result.raw.isSuccessful()) {
                        complete(result.body)
                    } else {
                        completeExceptionally(HttpStatusException(result))
                    }
                }
            }
            else -> {
                with(target as ResumableContinuation){
                    if (result.raw.isSuccessful()){
                        resumeWith(result.body)
                    } else {
                        resumeWith(ResultSupport.createFailure(HttpStatusException(result)))
                    }
                }
            }
        }
    }

    @Synchronized
    fun getSessionFor(accessTokenAppIdPair: AccessTokenAppIdPair): SessionEventsState? {
        // This is a plain lookup that never creates a session, unlike getOrCreateSession. It
        // returns null for an unknown pair.
        return (target as HashMap<AccessTokenAppIdPair, SessionEventsState>)[accessTokenAppIdPair]
    }

    /**
     * Returns true when the value is "1" or parses as a true boolean.
     */
    fun getBooleanValue(theKey: String): Boolean {
        // parseBoolean ignores case and returns false for null, so "TRUE" and "1" give true, while
        // "yes" or a missing key give false.
        val stringValue = getNotificationParam(theKey)
        return "1" == stringValue || java.lang.Boolean.parseBoolean(stringValue)
    }

    override fun k(result: ConnectionStatus) {
        // The connection result is stored and f() is run while the lock in field i is held. The
        // unlock sits in finally, so it runs even if f() throws.
        with(target as P_2) {
            i.lock()
            try {
                this.f = result
                f()
            } finally {
                i.unlock()
            }
        }
    }

    override fun createFetcher(assets: AssetManager, assetPath: String): DataFetcher<*> {
        // Each call returns a new fetcher for the given asset path. target is not used.
        return com.bumptech.glide.load.data.j_2(assets, assetPath, 1)
    }

    /**
     * Sums up the number of events between all AccessTokenAppId driven session.
     */
    @get:Synchronized
    val totalEventCount: Int
        get() {
            // Counts pending events across every session, for example 3 + 0 + 5 = 8 for three
            // sessions.
            var count = 0
            val sessions: Collection<SessionEventsState> = (target as HashMap<AccessTokenAppIdPair, SessionEventsState>).values
            for (sessionEventsState in sessions) {
                // Each session is locked on its own monitor while it is read. A session flagged as
                // crashing is skipped by return@synchronized, which leaves only that lambda, so
                // counting continues with the next session.
                synchronized(sessionEventsState) {
                    if (CrashShield.isObjectCrashing(sessionEventsState)) return@synchronized
                    try {
                        count += sessionEventsState.accumulatedEvents.size
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(sessionEventsState, th)
                    }
                }
            }
            return count
        }

    /**
     * Parses the value of the key as an int.
     *
     * @return 缺省返回 null
     */
    fun getIntValue(theKey: String): Int? {
        // Empty and null values both give null without logging. A value like "4x" logs a warning
        // using the stripped key and also returns null.
        val stringValue = getNotificationParam(theKey)
        if (!TextUtils.isEmpty(stringValue)) {
            return try {
                stringValue!!.toInt()
            } catch (e: NumberFormatException) {
                val message =
                    "Couldn't parse value of " + stripGcmPrefix(theKey) + "(" + stringValue + ") into an int"
                Log.w("NotificationParams", message)
                null
            }
        }
        return null
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {

    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {

    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {

    }

    override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {

    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {

    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        (target as RelativeLayout).visibility = View.VISIBLE
    }

    /**
     * Counts the latch down once per completed task whatever its outcome, so a waiter blocked on
     * the latch is released after the expected number of tasks finish.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as CountDownLatch).countDown()
    }

    override fun onEnterFullscreen(view: MediaView) {
    }

    override fun onExitFullscreen(view: MediaView) {
    }

    override fun onFullscreenBackground(view: MediaView) {
    }

    override fun onFullscreenForeground(view: MediaView) {
    }

    override fun onPause(view: MediaView) {
    }

    override fun onPlay(view: MediaView) {
    }

    override fun onVolumeChange(view: MediaView, volumePercentage: Float) {
    }

    override fun getPayload(): String? {
        // Kind 19 instances hold a Map here, so this cast succeeds only for a String or null
        // target.
        return target as String?
    }

    /**
     * Called when the connection is suspended with the given cause.
     */
    override fun q(cause: Int) {
        // Runs under the lock in field i. The early return still unlocks through finally.
        with(target as P_2) {
            val lock = i
            lock.lock()
            try {
                // If h is not already set and the stored status g is successful, this path sets h,
                // reports the suspension through c, and skips the reset below.
                if (!h) {
                    val status = g
                    if (status != null && status.isSuccess()) {
                        h = true
                        c.onConnectionSuspended(cause)
                        return
                    }
                }
                // In every other case h is cleared, the cause is forwarded to a, and both stored
                // statuses are dropped.
                h = false
                a.q(cause)
                g = null
                f = null
            } finally {
                lock.unlock()
            }
        }
    }

    fun getLocalizedString(resources: Resources, packageName: String, str: String): String? {
        // A literal value under the key wins. Only when it is empty does the method fall back to
        // the key plus "_loc_key", which names a string resource in packageName.
        val stringValue = getNotificationParam(str)
        if (!TextUtils.isEmpty(stringValue)) {
            return stringValue
        }
        val stringValue2 = getNotificationParam(str + "_loc_key")
        if (TextUtils.isEmpty(stringValue2)) {
            return null
        }
        // getIdentifier returns 0 when no such resource exists. That case is logged and yields
        // null, so the caller uses its own default.
        val id = resources.getIdentifier(stringValue2, "string", packageName)
        if (id == 0) {
            val key = stripGcmPrefix(str + "_loc_key")
            val message = key + " resource not found: " + str + " Default value will be used."
            Log.w("NotificationParams", message)
            return null
        }
        // Format arguments come from a JSON array under the key plus "_loc_args". For example,
        // ["Ann", "3"] becomes {"Ann", "3"}, and optString turns any non-string element into its
        // string form.
        val jsonArray = getJsonArray(str + "_loc_args")
        var strArr: Array<String>? = null
        if (jsonArray != null) {
            strArr = Array(jsonArray.length()) { jsonArray.optString(it) }
        }
        if (strArr == null) {
            return resources.getString(id)
        }
        return try {
            // If the resource string needs more arguments than were supplied, the
            // MissingFormatArgumentException is caught, logged and turned into null instead of
            // propagating.
            resources.getString(id, *strArr)
        } catch (e: MissingFormatArgumentException) {
            val message2 =
                "Missing format argument for " + stripGcmPrefix(str) + ": " + Arrays.toString(strArr) + " Default value will be used."
            Log.w("NotificationParams", message2, e)
            null
        }
    }

    /**
     * 将 JsonArray 作为 key 的值返回.首先查看参数，然后查看通知。
     *
     * @return 缺省返回 null
     */
    fun getJsonArray(theKey: String): JSONArray? {
        // Empty and null values return null quietly. Malformed JSON is logged with the stripped
        // key and also returns null.
        val stringValue = getNotificationParam(theKey)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return JSONArray(stringValue)
            } catch (e: JSONException) {
                val message =
                    "Malformed JSON for key " + stripGcmPrefix(theKey) + ": " + stringValue + ", falling back to default"
                Log.w("NotificationParams", message)
            }
        }
        return null
    }

    @Synchronized
    fun getOrCreateSession(accessTokenAppId: AccessTokenAppIdPair): SessionEventsState? {
        // A missing session is created only when com.facebook.internal.i.a returns a state for the
        // application context. It is then paired with the anonymous device id from DeviceIdentity.
        var session = (target as HashMap<AccessTokenAppIdPair, SessionEventsState>)[accessTokenAppId]
        if (session == null) {
            val applicationContext: Context? = FacebookSdk.getApplicationContext()
            val state = com.facebook.internal.i.a(applicationContext)
            if (state != null) {
                session = SessionEventsState(state, DeviceIdentity.anonymousDeviceId(applicationContext))
            }
        }
        if (session == null) {
            return null
        }
        (target as HashMap<AccessTokenAppIdPair, SessionEventsState>)[accessTokenAppId] = session
        return session
    }

    fun getNotificationParam(theKey: String): String? {
        var key = theKey
        val bundle = target as Bundle
        // The fallback is tried only when the exact key is absent and starts with "gcm.n.".
        // "gcm.n.body" is then looked up as "gcm.notification.body". If neither key exists,
        // getString on the original key returns null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val shortKey = if (!key.startsWith("gcm.n.")) key else key.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(shortKey)) {
                key = shortKey
            }
        }
        return bundle.getString(key)
    }

    override fun createUriFetcher(uri: Uri): DataFetcher<*> {
        // Each call returns a new fetcher bound to the ContentResolver target and the given uri.
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 1)
    }

    override fun v(e: Bundle?) {
        // Runs under the lock in field i. The first bundle received is stored as e, and later
        // non-null bundles are merged into it with putAll, so keys from later calls overwrite
        // earlier ones. The status then becomes SUCCESS and f() runs before unlocking.
        with(target as P_2) {
            i.lock()
            try {
                val bundle2 = this.e
                if (bundle2 == null) {
                    this.e = e
                } else if (e != null) {
                    bundle2.putAll(e)
                }
                f = ConnectionStatus.SUCCESS
                f()
            } finally {
                i.unlock()
            }
        }
    }

    /**
     * The getter is synchronized on this, but the returned key set is a live view of the map, not
     * a copy.
     */
    @get:Synchronized
    val stateKeys: Set<AccessTokenAppIdPair>
        get() = (target as HashMap<AccessTokenAppIdPair, SessionEventsState>).keys

    fun copyFilteredBundle(): Bundle {
        val bundle = target as Bundle
        // The copy starts with every entry, and then removes any key that neither starts with
        // "google.c.a." nor equals "from". For example, {from, google.c.a.e, title} becomes {from,
        // google.c.a.e}.
        val out = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                out.remove(key)
            }
        }
        return out
    }

    /**
     * Each entry is written into the LinkedHashMap target as soon as it is checked. An entry with
     * an unsupported type throws IllegalArgumentException, and entries handled before it stay in
     * the map.
     */
    fun copyValues(values: HashMap<String, Any?>) {
        for (key in values.keys) {
            val value = values[key]
            var to: Any? = null
            // A null value is stored as null without any type check.
            if (value != null) {
                when (value.javaClass.kotlin) {
                    in setOf(Boolean::class, Byte::class, Int::class, Long::class, Float::class, Double::class, String::class) -> {
                        to = value
                    }
                    in setOf(BooleanArray::class, ByteArray::class, IntArray::class, LongArray::class, FloatArray::class, DoubleArray::class) -> {
                        // Primitive arrays are copied element by element into boxed arrays, so an
                        // IntArray [1, 2] is stored as an Array<Int> [1, 2] that does not share
                        // memory with the caller's array.
                        to = when (value.javaClass.kotlin) {
                            BooleanArray::class -> BooleanArray((value as BooleanArray).size) { i -> value[i] }.toTypedArray()
                            ByteArray::class -> ByteArray((value as ByteArray).size) { i -> value[i] }.toTypedArray()
                            IntArray::class -> IntArray((value as IntArray).size) { i -> value[i] }.toTypedArray()
                            LongArray::class -> LongArray((value as LongArray).size) { i -> value[i] }.toTypedArray()
                            FloatArray::class -> FloatArray((value as FloatArray).size) { i -> value[i] }.toTypedArray()
                            DoubleArray::class -> DoubleArray((value as DoubleArray).size) { i -> value[i] }.toTypedArray()
                            else -> null
                        }
                    }
                    in setOf(Array<Boolean>::class, Array<Byte>::class, Array<Int>::class, Array<Long>::class, Array<Float>::class, Array<Double>::class, Array<String>::class) -> {
                        to = value
                    }
                    else -> {
                        throw IllegalArgumentException("Key $key has invalid type ${value.javaClass.kotlin}")
                    }
                }
            }
            (target as LinkedHashMap<String, Any?>).put(key, to)
        }
    }

    override fun onComplete(view: MediaView?) {
        // The video-complete notice goes to the mapper's adCallback only when one is set.
        // Otherwise it is dropped.
        val eventListener = (target as NativeAdMapper).adCallback
        eventListener?.onVideoComplete()
    }

    /**
     * Leaves target null, for kinds whose methods never read target.
     */
    constructor(kind: Int, unusedFlag: Boolean): this(kind, null)

    /**
     * Kind 19 stores an unmodifiable snapshot of the holder's values. Later changes to the holder
     * are not seen here.
     */
    constructor(backgroundTaskHolder: BackgroundTaskHolder): this(19, Collections.unmodifiableMap(HashMap(backgroundTaskHolder.values as HashMap<String, Any?>)))

    /**
     * Kind 14 keeps only the adapter that parseJson uses. The gson argument is not stored.
     */
    constructor(gson: com.google.gson.j_2, adapter: y_2): this(14, adapter)

    /**
     * The target is chosen by kind: an 8-byte buffer for updateDigest (9), the session map (20), a
     * weakly keyed set (21), an AtomicBoolean (25), the map for copyValues (28), and a HashSet for
     * any other number.
     */
    constructor(scopes: Int): this(scopes, when (scopes) {
        9 -> ByteBuffer.allocate(Long.SIZE_BYTES) // 8
        20 -> HashMap<AccessTokenAppIdPair, SessionEventsState>()
        21 -> Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
        25 -> AtomicBoolean(false)
        28 -> LinkedHashMap<String, Any?>()
        else -> HashSet<Any>()
    })

    /**
     * Kind 15 copies the bundle, so later changes to the caller's bundle do not affect lookups
     * here.
     */
    constructor(bundle: Bundle): this(15, Bundle(bundle))

}
