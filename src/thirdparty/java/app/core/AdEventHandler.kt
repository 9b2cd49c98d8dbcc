/*
 * Packs many unrelated roles into one class: each constructor stores a type tag and fills five
 * untyped slots (primary, secondary, tertiary, quaternary, extra), and each method casts those
 * slots back to the types its role stored. A method is therefore only usable on an instance built
 * by the matching constructor; on any other instance its casts fail with ClassCastException. The
 * roles visible here are an HTTP request builder (setUrl, setMethod, putStringPref, putInstance,
 * then build), a persisted string queue (loadQueue), a font request printout (toString), a timed
 * cue source (the constructor taking C2_2, then d, zza and zzb(index)), a throttled flags fetch, a
 * cached file reader, a state map feeding flows, a service client that hands one message to a
 * blocking queue, and web-message session registration. Another group covers ad load success and
 * failure callbacks and providers, all dispatched on type. Slots are not guarded in general; only
 * the synchronized blocks below protect shared state.
 */
package app.core

import K2.h_2
import K2.j_2
import K2.m_2
import K2.s_2
import Z4.T_2
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.DeadObjectException
import android.os.HandlerThread
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.D_2
import androidx.lifecycle.F_2
import app.live.StringUtils
import com.google.android.gms.ads.internal.client.zzbd
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.zzg
import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.internal.ads.A2_2
import com.google.android.gms.internal.ads.Ah
import com.google.android.gms.internal.ads.C2_2
import com.google.android.gms.internal.ads.CE
import com.google.android.gms.internal.ads.Cb
import com.google.android.gms.internal.ads.Ch
import com.google.android.gms.internal.ads.Cw
import com.google.android.gms.internal.ads.Ep
import com.google.android.gms.internal.ads.Ez
import com.google.android.gms.internal.ads.F2_2
import com.google.android.gms.internal.ads.Hn
import com.google.android.gms.internal.ads.Hs
import com.google.android.gms.internal.ads.Hz
import com.google.android.gms.internal.ads.I8_2
import com.google.android.gms.internal.ads.Jt
import com.google.android.gms.internal.ads.Jv
import com.google.android.gms.internal.ads.Kc
import com.google.android.gms.internal.ads.Kl
import com.google.android.gms.internal.ads.Ks
import com.google.android.gms.internal.ads.Lb
import com.google.android.gms.internal.ads.Lq
import com.google.android.gms.internal.ads.M4_2
import com.google.android.gms.internal.ads.Nj
import com.google.android.gms.internal.ads.O8_2
import com.google.android.gms.internal.ads.Oq
import com.google.android.gms.internal.ads.Pg
import com.google.android.gms.internal.ads.Pv
import com.google.android.gms.internal.ads.QE
import com.google.android.gms.internal.ads.Qq
import com.google.android.gms.internal.ads.Rn
import com.google.android.gms.internal.ads.Ud
import com.google.android.gms.internal.ads.Wi
import com.google.android.gms.internal.ads.Z5_2
import com.google.android.gms.internal.ads.a6_2
import com.google.android.gms.internal.ads.bj
import com.google.android.gms.internal.ads.br
import com.google.android.gms.internal.ads.bt
import com.google.android.gms.internal.ads.c6_2
import com.google.android.gms.internal.ads.ct
import com.google.android.gms.internal.ads.dt
import com.google.android.gms.internal.ads.en
import com.google.android.gms.internal.ads.fw
import com.google.android.gms.internal.ads.gn
import com.google.android.gms.internal.ads.gw
import com.google.android.gms.internal.ads.h2_2
import com.google.android.gms.internal.ads.hj
import com.google.android.gms.internal.ads.hn
import com.google.android.gms.internal.ads.hr
import com.google.android.gms.internal.ads.hw
import com.google.android.gms.internal.ads.ij
import com.google.android.gms.internal.ads.iv
import com.google.android.gms.internal.ads.iw
import com.google.android.gms.internal.ads.j8_2
import com.google.android.gms.internal.ads.jl
import com.google.android.gms.internal.ads.jv
import com.google.android.gms.internal.ads.kt
import com.google.android.gms.internal.ads.kv
import com.google.android.gms.internal.ads.lt
import com.google.android.gms.internal.ads.mv
import com.google.android.gms.internal.ads.mw
import com.google.android.gms.internal.ads.n8
import com.google.android.gms.internal.ads.nv
import com.google.android.gms.internal.ads.ou
import com.google.android.gms.internal.ads.pE
import com.google.android.gms.internal.ads.pl
import com.google.android.gms.internal.ads.qh
import com.google.android.gms.internal.ads.qt
import com.google.android.gms.internal.ads.rE
import com.google.android.gms.internal.ads.rh
import com.google.android.gms.internal.ads.ru
import com.google.android.gms.internal.ads.sj
import com.google.android.gms.internal.ads.su
import com.google.android.gms.internal.ads.t2_2
import com.google.android.gms.internal.ads.uh
import com.google.android.gms.internal.ads.vf
import com.google.android.gms.internal.ads.vv
import com.google.android.gms.internal.ads.wf
import com.google.android.gms.internal.ads.wi
import com.google.android.gms.internal.ads.wk
import com.google.android.gms.internal.ads.wv
import com.google.android.gms.internal.ads.xt
import com.google.android.gms.internal.ads.yh
import com.google.android.gms.internal.ads.yw
import com.google.android.gms.internal.ads.zE
import com.google.android.gms.internal.ads.zh
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.regex.Pattern
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import r8.x_2
import t3.N0_2

/**
 * One instance can stand behind many of these interfaces at once; which overrides are meaningful
 * depends on the type tag set at construction.
 */
class AdEventHandler : M2.b_2, c5.b_2, h2_2, zzg, Ez, b3.b_2, b3.c_2, r8.e_2, F_2 {
	@JvmField
	val type: Int
	@JvmField
	var primary: Any? = null
	@JvmField
	var secondary: Any? = null
	@JvmField
	var tertiary: Any? = null
	@JvmField
	var quaternary: Any? = null
	@JvmField
	var extra: Any? = null
	/**
	 * Request-builder role: tags start as an empty map, the method defaults to GET, and tertiary
	 * holds the header collection used by putStringPref and build. primary, the URL, stays null
	 * until setUrl, and build throws before that.
	 */
	constructor() {
		this.type = 20
		this.extra = LinkedHashMap<Any?, Any?>()
		this.secondary = "GET"
		this.tertiary = S1.e_2(1)
	}
	
	/**
	 * Flags role: primary is a fresh lock object that fetchFlags uses only to guard lazy creation
	 * of the preferences in tertiary. The application context is stored rather than the context
	 * passed in.
	 */
	constructor(context: Context, flagsClient: Lb?, versionInfo: VersionInfoParcel?) {
		this.type = 6
		this.primary = Any()
		this.secondary = context.applicationContext
		this.extra = versionInfo
		this.quaternary = flagsClient
	}
	
	/**
	 * dataFile goes in quaternary, the file readFileBytes reads; extra is left null, so the first
	 * readFileBytes call loads and caches the bytes.
	 */
	constructor(owner: Z5_2?, baseFile: File?, dataFile: File?, outputFile: File?) {
		this.type = 15
		this.primary = owner
		this.secondary = baseFile
		this.tertiary = outputFile
		this.quaternary = dataFile
	}
	
	/**
	 * Fills the slots in argument order and takes the tag from kind. Tags such as 1, 4, 9, 10 and
	 * 11, which get and the callbacks branch on, are set by no dedicated constructor, so they come
	 * from this one or the next.
	 */
	constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
		this.type = kind
		this.primary = first
		this.secondary = second
		this.tertiary = third
		this.quaternary = fourth
		this.extra = fifth
	}
	
	/**
	 * Same as the previous constructor except that the first argument goes to extra and the rest
	 * move up one slot; the flag only selects this overload and is never read.
	 */
	constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int, flag: Boolean) {
		this.type = kind
		this.primary = second
		this.secondary = third
		this.tertiary = fourth
		this.quaternary = fifth
		this.extra = first
	}
	
	/**
	 * Leaves every slot null, unlike the no-argument constructor, which also sets up tags, method
	 * and headers.
	 */
	constructor(flag: Boolean) {
		this.type = 20
	}
	
	/**
	 * n sends its value through the task executor in secondary; primary starts null.
	 */
	constructor(taskExecutor: v1.a_2?, lock: Any?, mapper: t.a_2?, mediator: D_2?) {
		this.type = 21
		this.secondary = taskExecutor
		this.tertiary = lock
		this.quaternary = mapper
		this.extra = mediator
		this.primary = null
	}
	
	/**
	 * extra holds a key joined with hyphens: authority a, package p and query q give "a-p-q".
	 * toString prints the fields for this role.
	 */
	constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<*>) {
		this.type = 3
		this.secondary = providerAuthority
		this.primary = providerPackage
		this.tertiary = query
		this.quaternary = certificates
		this.extra = "$providerAuthority-$providerPackage-$query"
	}
	
	/**
	 * root.g fills a sorted set, and its values are copied into a long array in ascending order
	 * with duplicates already dropped by the set. zza returns the array's length and zzb(index)
	 * reads from it.
	 */
	constructor(root: C2_2, styles: HashMap<*, *>, regionMap: HashMap<*, *>?, imageMap: HashMap<*, *>?) {
		this.type = 5
		this.primary = root
		this.quaternary = regionMap
		this.extra = imageMap
		this.tertiary = Collections.unmodifiableMap(styles)
		val eventTimes = TreeSet<Long>()
		var index = 0
		root.g(eventTimes, false)
		val times = LongArray(eventTimes.size)
		val iterator = eventTimes.iterator()
		while (iterator.hasNext()) {
			times[index] = iterator.next()
			index++
		}
		this.secondary = times
	}
	
	/**
	 * primary holds the current values, and tertiary and quaternary map keys to the flows that
	 * putState pushes to. The initial map is copied, so later changes to the caller's map are not
	 * seen.
	 */
	constructor(initialState: Map<String, Any?>) {
		this.type = 22
		this.primary = LinkedHashMap(initialState)
		this.secondary = LinkedHashMap<Any, Any?>()
		this.tertiary = LinkedHashMap<Any, Any?>()
		this.quaternary = LinkedHashMap<Any, Any?>()
		this.extra = f.d_2(3, this)
	}
	
	/**
	 * Builds four objects from the application context and the executor; the three r1.a_2
	 * instances differ only in their last argument, 0, 1 or 2.
	 */
	constructor(context: Context, taskExecutor: t1.i?) {
		this.type = 18
		val applicationContext = context.applicationContext
		val chargingTracker = r1.a_2(applicationContext, taskExecutor, 0)
		val applicationContext1 = context.applicationContext
		val batteryTracker = r1.a_2(applicationContext1, taskExecutor, 1)
		val applicationContext2 = context.applicationContext
		val networkTracker = r1.g_2(applicationContext2, taskExecutor)
		val applicationContext3 = context.applicationContext
		val storageTracker = r1.a_2(applicationContext3, taskExecutor, 2)
		this.primary = context
		this.secondary = chargingTracker
		this.tertiary = batteryTracker
		this.quaternary = networkTracker
		this.extra = storageTracker
	}
	
	/**
	 * Falls back to the given context when it has no application context. The first Pg goes to
	 * tertiary and the second to secondary.
	 */
	constructor(context: Context, first: Pg?, second: Pg?, callback: Hn?) {
		this.type = 7
		this.primary = if (context.applicationContext != null) context.applicationContext else context
		this.tertiary = first
		this.secondary = second
		this.extra = null
		this.quaternary = callback
	}
	
	/**
	 * Starts a dedicated HandlerThread whose looper the client uses and passes this as both of its
	 * listeners, then connects at once. The outcome comes later through onConnected,
	 * onConnectionFailed or onConnectionSuspended, which feed the queue in quaternary. The queue
	 * is assigned before the connect call, so it exists by the time a callback on the started
	 * thread reads it.
	 */
	constructor(context: Context, packageName: String?, requestType: String?) {
		this.type = 14
		this.secondary = packageName
		this.tertiary = requestType
		val thread = HandlerThread("GassClient")
		this.extra = thread
		thread.start()
		val client: b3.g_2 = fw(9200000, context, thread.looper, this, this)
		this.primary = client
		this.quaternary = LinkedBlockingQueue<Any?>()
		client.checkAvailabilityAndConnect()
	}
	
	/**
	 * Throws IllegalStateException unless the activation flag yh.y.b is set. Throws
	 * UnsupportedOperationException when the WebView lacks the web message listener feature.
	 */
	constructor(partner: n8?, webView: WebView?) {
		this.type = 13
		val sessions = HashMap<String, jv>()
		this.quaternary = sessions
		this.extra = wv()
		if (!yh.y.b) {
			throw IllegalStateException("Method called before OM SDK activation")
		}
		this.primary = partner
		this.secondary = webView
		// tertiary holds a reference object whose get returns the tracked view. When it does not
		// already point at this WebView, every existing session is moved to the new view and the
		// reference is replaced.
		val reference = this.tertiary as Pv?
		if ((if (reference == null) null else reference.get() as View?) !== webView) {
			for (session in sessions.values) {
				session.b(webView)
			}
			this.tertiary = Pv(webView)
		}
		if (!I8.i.f("WEB_MESSAGE_LISTENER")) {
			throw UnsupportedOperationException("The JavaScriptSessionService cannot be supported in this WebView version.")
		}
		// Any listener already registered under the same name is removed first, so building this
		// twice on one WebView leaves a single listener.
		val view = this.secondary as WebView
		if (!j1.m_2.d.b()) {
			throw j1.m_2.a()
		}
		(i1.e_2.c(view).b as WebViewProviderBoundaryInterface).removeWebMessageListener("omidJsSessionService")
		// The listener is built around this instance and is registered under omidJsSessionService
		// for every origin ("*").
		val listener = Cw(28, this)
		i1.e_2.a(this.secondary as WebView, "omidJsSessionService", HashSet(Arrays.asList("*")), listener)
	}
	
	/**
	 * The queue lives in quaternary and is stored under the preference key in secondary, with
	 * items joined by the separator in tertiary; loadQueue is the entry point that fills it.
	 */
	constructor(preferences: SharedPreferences?, executor: ScheduledThreadPoolExecutor?) {
		this.type = 2
		this.quaternary = ArrayDeque<String>()
		this.primary = preferences
		this.secondary = "topic_operation_queue"
		this.tertiary = ","
		this.extra = executor
	}
	
	companion object {
		@JvmStatic
		fun loadQueue(preferences: SharedPreferences?, executor: ScheduledThreadPoolExecutor?): AdEventHandler {
			val handler = AdEventHandler(preferences, executor)
			val queue = handler.quaternary as ArrayDeque<String>
			synchronized(queue) {
				queue.clear()
				val string = (handler.primary as SharedPreferences).getString(handler.secondary as String, "")
				// A missing or empty value returns an empty queue, and so does a value with no
				// separator at all: a stored "a" loads nothing.
				if (TextUtils.isEmpty(string) || !string!!.contains(handler.tertiary as String)) {
					return handler
				}
				// The separator is applied as a regular expression, trailing empty items included
				val items = Pattern.compile(handler.tertiary as String).split(string, -1)
				if (items.isEmpty()) {
					Log.e("FirebaseMessaging",
						"Corrupted queue. Please check the queue contents and item separator provided")
				}
				for (item in items) {
					if (!TextUtils.isEmpty(item)) {
						queue.add(item)
					}
				}
			}
			return handler
		}
		
		@JvmStatic
		fun createEmptyMessage(): M4_2 {
			val builder = M4_2.W()
			builder.f()
			M4_2.E(builder.b as M4_2, 32768L)
			return builder.c() as M4_2
		}
		
		@JvmStatic
		fun buildVersionInfo(context: Context, versionInfo: VersionInfoParcel): JSONObject {
			val json = JSONObject()
			try {
				if (O8_2.b.n() as Boolean) {
					json.put("package_name", context.packageName)
				}
				json.put("js", versionInfo.afmaVersion)
				json.put("mf", O8_2.c.n())
				json.put("cl", "761682454")
				json.put("rapid_rc", "dev")
				json.put("rapid_rollup", "HEAD")
				json.put("admob_module_version", 12451000)
				json.put("dynamite_local_version", 252130000)
				json.put("dynamite_version", j3.d_2.d(context, "com.google.android.gms.ads.dynamite", false))
				json.put("container_version", 12451000)
			} catch (ignored: JSONException) {
			}
			return json
		}
		
		@JvmStatic
		fun addSession(handler: AdEventHandler, sessionId: String) {
			val creativeType = kv.DEFINED_BY_JAVASCRIPT
			val impressionType = mv.DEFINED_BY_JAVASCRIPT
			val owner = nv.JAVASCRIPT
			var index = 0
			val configuration = mw.a(creativeType, impressionType, owner, owner, false)
			val partner = handler.primary as n8
			val webView = handler.secondary as WebView
			val contentType = iv.HTML
			val sessionContext = t2_2(partner, webView, null, null, contentType)
			val session = jv(configuration, sessionContext, sessionId)
			(handler.quaternary as HashMap<String, jv>)[sessionId] = session
			val reference = handler.tertiary as Pv?
			session.b(if (reference == null) null else reference.get() as View?)
			// Each recorded obstruction is added with its view and purpose unless the session's f
			// flag is set. The session's c is called only after all obstructions have been
			// handled.
			val obstructions = (handler.extra as wv).a
			val size = obstructions.size
			while (index < size) {
				val item = obstructions[index]
				index++
				val obstruction = item as vv
				val view = obstruction.a.get() as View?
				val purpose = obstruction.c
				if (session.f) {
					continue
				}
				session.b.a(view, purpose)
			}
			session.c()
		}
	}
	
	private fun noOp() {}
	
	/**
	 * For type 3, prints authority, package and query, then each certificate list with its byte
	 * arrays in Base64. Flag 0 is Base64.DEFAULT, which ends each encoded array with a line break.
	 * Every other type uses the default toString.
	 */
	override fun toString(): String {
		if (this.type != 3) {
			return super.toString()
		} else {
			val certificates = this.quaternary as List<*>
			val stringBuilder = StringBuilder()
			stringBuilder.append("FontRequest {mProviderAuthority: " + this.secondary)
			stringBuilder.append(", mProviderPackage: " + primary)
			stringBuilder.append(", mQuery: " + this.tertiary)
			stringBuilder.append(", mCertificates:")
			for (index in 0 until certificates.size) {
				stringBuilder.append(" [")
				val anotherList = certificates[index] as List<*>
				for (inner in 0 until anotherList.size) {
					stringBuilder.append(" \"")
					val array = anotherList[inner] as ByteArray
					stringBuilder.append(Base64.encodeToString(array, 0))
					stringBuilder.append("\"")
				}
				stringBuilder.append(" ]")
			}
			stringBuilder.append("}")
			stringBuilder.append("mCertificatesArray: 0")
			return stringBuilder.toString()
		}
	}
	
	fun setUrl(url: String) {
		var url2 = url
		if (url2.regionMatches(0, "ws:", 0, 3, ignoreCase = true)) {
			url2 = "http:" + url2.substring(3)
		} else if (url2.regionMatches(0, "wss:", 0, 4, ignoreCase = true)) {
			url2 = "https:" + url2.substring(4)
		}
		val builder = Cb()
		builder.c(null, url2)
		this.primary = builder.a()
	}
	
	/**
	 * A null tag removes any entry for the class. Otherwise type.cast throws ClassCastException if
	 * the tag is not an instance of the class, and the tag is stored keyed by the class, replacing
	 * any earlier one.
	 */
	fun putInstance(type: Class<*>, tag: Any?) {
		if (tag == null) {
			(this.extra as LinkedHashMap<Any?, Any?>).remove(type)
			return
		}
		
		if ((this.extra as LinkedHashMap<Any?, Any?>).isEmpty()) {
			this.extra = LinkedHashMap<Any, Any>()
		}
		val map = this.extra as LinkedHashMap<Any?, Any?>
		map[type] = type.cast(tag)!!
	}
	
	/**
	 * Stores the value, then pushes it to any flow registered for the key in tertiary and in
	 * quaternary. A null value is sent as the nullSymbol marker, so the flows never receive a raw
	 * null.
	 */
	fun putState(value: Any?, key: String) {
		val nullSymbol = l8.c_2.b
		(this.primary as LinkedHashMap<String?, Any?>)[key] = value
		val flow = (this.tertiary as LinkedHashMap<Any?, Any?>)[key] as k8.y_2?
		if (flow != null) {
			(flow as k8.A_2).f(null, value ?: nullSymbol)
		}
		val otherFlow = (this.quaternary as LinkedHashMap<Any?, Any?>)[key] as k8.y_2?
		if (otherFlow != null) {
			(otherFlow as k8.A_2).f(null, value ?: nullSymbol)
		}
	}
	
	/**
	 * Reads the file at most once and keeps the result in extra; each call returns a fresh copy,
	 * so callers cannot alter the cache. An IOException leaves extra null, so the next call tries
	 * the read again.
	 */
	fun readFileBytes(): ByteArray? {
		if (this.extra == null) {
			val file = this.quaternary as File
			var stream: FileInputStream? = null
			var bytes: ByteArray? = null
			try {
				val input = FileInputStream(file)
				stream = input
				// Read in chunks that double in size up to 8 KiB
				val chunks = ArrayList<pE>()
				// Each pass fills its buffer unless the stream ends, with sizes 256, 512, 1024,
				// 2048, 4096 and then 8192. A pass that reads nothing joins the chunks; a 300-byte
				// file gives chunks of 256 and 44, then an empty pass.
				var chunkSize = 256
				while (true) {
					val buffer = ByteArray(chunkSize)
					var offset = 0
					while (offset < chunkSize) {
						val read = input.read(buffer, offset, chunkSize - offset)
						if (read == -1) {
							break
						}
						offset += read
					}
					val chunk: pE? = if (offset == 0) null else rE.q(buffer, 0, offset)
					if (chunk == null) {
						bytes = rE.p(chunks).b()
						break
					}
					chunks.add(chunk)
					chunkSize = Math.min(chunkSize + chunkSize, 8192)
				}
			} catch (e: IOException) {
				bytes = null
			} finally {
				// Runs on every path; stream is still null here if the file could not be opened.
				f3.c_2.d(stream)
			}
			this.extra = bytes
		}
		val cached = this.extra as ByteArray?
		if (cached == null) {
			return null
		}
		return Arrays.copyOf(cached, cached.size)
	}
	
	/**
	 * Lazily opens the preferences under the lock in primary; if they are missing, the last update
	 * counts as 0. Otherwise the JSON goes through the client in quaternary, Ud is chained with
	 * executor vf.g, and the chained result is returned.
	 */
	fun fetchFlags(): c4.b_2 {
		synchronized(this.primary!!) {
			if ((this.tertiary as SharedPreferences?) == null)
				this.tertiary = (this.secondary as Context).getSharedPreferences("google_ads_flags_meta", 0)
		}
		val preferences = this.tertiary as SharedPreferences?
		val lastUpdate = preferences?.getLong("js_last_update", 0L)
			?: 0L
		// Skip the request while the last update is recent enough
		if (System.currentTimeMillis() - lastUpdate < (O8_2.d.n() as Long)) {
			return Hz.b
		}
		val context = this.secondary as Context
		val versionInfo = this.extra as VersionInfoParcel
		return Jv.I((this.quaternary as Lb).a(buildVersionInfo(context, versionInfo)), Ud(0, this), vf.g)
	}
	
	/**
	 * Wraps the value in an N0_2 with tag 10 and hands it to the executor in secondary, instead of
	 * handling it inline.
	 */
	override fun n(value: Any?) {
		(secondary as v1.a_2).a(N0_2(this, 10, value))
	}
	
	/**
	 * Asks the connected service for a response, converts raw bytes into a message when only bytes
	 * came back, and puts the message on the queue. Any error during the call queues the empty
	 * message instead. Either way, the client is then disconnected and the handler thread quit.
	 */
	override fun onConnected(bundle: Bundle?) {
		val queue = this.quaternary as LinkedBlockingQueue<Any?>
		val thread = this.extra as HandlerThread
		var service: a6_2? = null
		try {
			service = (this.primary as fw).getService() as iw
		} catch (e: IllegalStateException) {
		} catch (e: DeadObjectException) {
		}
		if (service != null) {
			try {
				val request = gw(1, this.secondary as String?, this.tertiary as String?)
				val parcel = service.X()
				c6_2.c(parcel, request)
				val reply = service.i1(parcel, 1)
				val response = c6_2.a(reply, hw.CREATOR) as hw
				reply.recycle()
				// The response carries either a parsed message in b or raw bytes in c. The bytes
				// are parsed once and c is cleared; parse and null errors become
				// IllegalStateException, which the outer catch turns into the empty fallback.
				if (response.b == null) {
					try {
						val payload = response.c
						response.b = M4_2.l0(payload, zE.b)
						response.c = null
					} catch (e: QE) {
						throw IllegalStateException(e)
					} catch (e: NullPointerException) {
						throw IllegalStateException(e)
					}
				}
				response.b()
				queue.put(response.b)
			} catch (e: Throwable) {
				try {
					queue.put(createEmptyMessage())
				} catch (interrupted: InterruptedException) {
				} catch (other: Throwable) {
					zzc()
					thread.quit()
					throw other
				}
			}
			zzc()
			thread.quit()
			return
		}
	}
	
	/**
	 * A failed connection still queues the empty message, so a waiting consumer is not left
	 * blocked; an interruption of the put is ignored.
	 */
	override fun onConnectionFailed(result: Z2.b_2) {
		try {
			(quaternary as LinkedBlockingQueue<Any?>).put(createEmptyMessage())
		} catch (e: InterruptedException) {
		}
	}
	
	/**
	 * Same fallback as for a failed connection.
	 */
	override fun onConnectionSuspended(cause: Int) {
		try {
			(quaternary as LinkedBlockingQueue<Any?>).put(createEmptyMessage())
		} catch (e: InterruptedException) {
		}
	}
	
	/**
	 * Throws IllegalArgumentException for an empty method, and for POST, PUT, PATCH, PROPPATCH or
	 * REPORT without a body. When a body is given, j_2.z must accept the method.
	 */
	fun setMethod(method: String, e: x_2?) {
		require(!method.isEmpty()) { "method.isEmpty() == true" }
		if (e == null) {
			require(!(method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT")) { StringUtils.concat("method ", method, " must have a request body.") }
		} else {
			require(com.facebook.appevents.j_2.z(method)) { StringUtils.concat("method ", method, " must not have a request body.") }
		}
		this.secondary = method
		this.quaternary = e
	}
	
	/**
	 * Runs the j3.e_2 checks on name and value before touching the collection in tertiary, then
	 * calls f with the name and b with the pair, in that order. build later reads the collection
	 * through d.
	 */
	fun putStringPref(name: String?, value: String) {
		val headers = tertiary as S1.e_2
		j3.e_2.b(name)
		j3.e_2.d(value, name)
		headers.f(name)
		headers.b(name, value)
	}
	
	/**
	 * Returns the cues for timeUs: image cues first, in the order root.h collected them, then one
	 * text cue per region in ascending region id order, because regionTexts is a TreeMap.
	 */
	override fun d(timeUs: Long): ArrayList<Any?> {
		val styles = this.tertiary as Map<*, *>
		val regionMap = this.quaternary as HashMap<Any?, Any?>
		val imageMap = this.extra as HashMap<Any?, Any?>
		val root = primary as C2_2
		val imageCues = ArrayList<Pair<*, *>>()
		val regionId = root.h
		root.h(timeUs, regionId, imageCues)
		val regionTexts = TreeMap<String, Any?>()
		root.j(timeUs, false, regionId, regionTexts)
		root.i(timeUs, styles, regionMap, regionId, regionTexts)
		val cues = ArrayList<Any?>()
		val size = imageCues.size
		for (index in 0 until size) {
			val pair = imageCues[index]
			// Image pairs whose id has no encoded string in imageMap produce no cue.
			val encoded = imageMap[pair.second] as String?
			if (encoded != null) {
				// Decoding the image and creating the bitmap are repeated on every call. The cue
				// takes its position, line, size and vertical type from its region.
				val bytes = Base64.decode(encoded, 0)
				val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
				val region = regionMap[pair.first] as F2_2
				val position = region.b
				val line = region.c
				val lineType = region.e
				val width = region.f
				val height = region.g
				val verticalType = region.j
				cues.add(sj(null, null, null, bitmap, line, 0, lineType, position, 0, Int.MIN_VALUE, -3.4028235E38f, width, height,
					verticalType, 0.0f, 0))
			}
		}
		for (entry in regionTexts.entries) {
			val region = regionMap[entry.key] as F2_2
			val cueBuilder = entry.value as ij
			val text = cueBuilder.a
			val builder = text as SpannableStringBuilder
			// Text covered by A2_2 spans is deleted along with the spans, before the whitespace
			// cleanup.
			for (span in builder.getSpans(0, builder.length, A2_2::class.java)) {
				builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
			}
			// Collapse runs of spaces and trim spaces around line breaks
			var start = 0
			while (start < builder.length) {
				val next = start + 1
				if (builder[start] == ' ') {
					var end = next
					while (end < builder.length && builder[end] == ' ') {
						end++
					}
					// Deleting the spaces after the first keeps exactly one: "a   b" becomes "a
					// b".
					val extraSpaces = end - next
					if (extraSpaces > 0) {
						builder.delete(start, extraSpaces + start)
					}
				}
				start = next
			}
			if (builder.length > 0 && builder[0] == ' ') {
				builder.delete(0, 1)
			}
			var position = 0
			while (position < builder.length - 1) {
				val next = position + 1
				// After collapsing, at most one space can follow a newline, so a single deletion
				// is enough.
				if (builder[position] == '\n' && builder[next] == ' ') {
					builder.delete(next, position + 2)
				}
				position = next
			}
			if (builder.length > 0 && builder[builder.length - 1] == ' ') {
				builder.delete(builder.length - 1, builder.length)
			}
			position = 0
			while (position < builder.length - 1) {
				val next = position + 1
				if (builder[position] == ' ' && builder[next] == '\n') {
					builder.delete(position, next)
				}
				position = next
			}
			// A single trailing newline is removed at the end. " hi \n" passes through the steps
			// above as "hi \n", then "hi\n", and ends as "hi".
			if (builder.length > 0 && builder[builder.length - 1] == '\n') {
				builder.delete(builder.length - 1, builder.length)
			}
			// The region's geometry is copied onto the builder just before building, replacing
			// whatever the builder held.
			cueBuilder.e = region.c
			cueBuilder.f = region.d
			cueBuilder.g = region.e
			cueBuilder.h = region.b
			cueBuilder.l = region.f
			cueBuilder.k = region.i
			cueBuilder.j = region.h
			cueBuilder.n = region.j
			cues.add(cueBuilder.a())
		}
		return cues
	}
	
	/**
	 * Throws IllegalStateException unless setUrl ran first. The tags are copied into an
	 * unmodifiable map, so later putInstance calls do not change a request that is already built.
	 */
	fun build(): R4.o_2 {
		val url = primary as r8.o_2?
		if (url == null) {
			throw IllegalStateException("url == null")
		}
		val method = secondary as String?
		val headers = (tertiary as S1.e_2).d()
		val body = quaternary as x_2?
		val tags = extra as LinkedHashMap<Any?, Any?>
		val immutableTags: Map<*, *> = if (tags.isEmpty()) {
			emptyMap<Any?, Any?>()
		} else {
			Collections.unmodifiableMap(LinkedHashMap(tags))
		}
		return R4.o_2(url, method, headers, body, immutableTags)
	}

	// c(response) and h(e), the OkHttp callback of type 19 (full-article fetch), are the app's: now callbacks.EntryPageCallback.

	fun schedule(event: H2.a_2, callback: H2.g_2?) {
		val runtime = extra as s_2
		val transportContext = primary as j_2
		val name = secondary as String?
		val transformer = quaternary as H2.e_2?
		if (transformer == null) {
			throw NullPointerException("Null transformer")
		}
		val encoding = tertiary as H2.c_2?
		val scheduler = runtime.c
		val prioritized = transportContext.b(event.b)
		val builder = h_2()
		builder.f = HashMap<Any?, Any?>()
		builder.d = runtime.a.d()
		builder.e = runtime.b.d()
		builder.a = name
		builder.c = m_2(encoding, transformer.apply(event.a) as ByteArray)
		builder.b = null
		val productData = event.c
		if (productData != null) {
			builder.g = productData.a
		}
		val internalEvent = builder.b()
		val defaultScheduler = scheduler as P2.c_2
		defaultScheduler.b.execute(P2.a_2(defaultScheduler, prioritized, callback, internalEvent, 0))
	}
	
	/**
	 * Creates a new object from the slot providers on every call. Type 1 unwraps five providers
	 * and type 4 reads the app from primary plus four providers. Every other type unwraps four and
	 * passes extra through as-is when it is already a b5.a_2, otherwise wrapped in c5.a_2.
	 */
	override fun get(): Any {
		when (type) {
			1 -> {
				val executor = (primary as G7.a_2).get() as Executor
				val backendRegistry = (secondary as G7.a_2).get() as L2.e_2
				val workScheduler = (tertiary as l7.p_2).get() as Q2.d_2
				val eventStore = (quaternary as G7.a_2).get() as R2.d_2
				val guard = (extra as G7.a_2).get() as S2.c_2
				return P2.c_2(executor, backendRegistry, workScheduler, eventStore, guard)
			}
			4 -> {
				val app = (primary as c5.c_2).a as d4.f_2
				val installations = (secondary as G7.a_2).get() as L4.e_2
				val settings = (tertiary as G7.a_2).get() as d5.j_2
				val lifecycle = (quaternary as G7.a_2).get() as Z4.l
				val backgroundContext = (extra as G7.a_2).get() as M7.k_2
				return T_2(app, installations, settings, lifecycle, backgroundContext)
			}
			else -> {
				val backgroundContext = (primary as G7.a_2).get() as M7.k_2
				val installations = (secondary as G7.a_2).get() as L4.e_2
				val appInfo = (tertiary as G7.a_2).get() as Z4.b_2
				val settingsFetcher = (quaternary as G7.a_2).get() as d5.g_2
				val provider = extra as G7.a_2
				val lazyValue: b5.a_2 = if (provider is b5.a_2) provider else c5.a_2(provider)
				return d5.e_2(backgroundContext, installations, appInfo, settingsFetcher, lazyValue)
			}
		}
	}

	/**
	 * The number of distinct event times collected by the cue-source constructor.
	 */
	override fun zza(): Int {
		return (secondary as LongArray).size
	}
	
	override fun zzb() {}
	
	/**
	 * Type 8 does nothing. Any other type treats primary as the client and disconnects it only
	 * while it is connected or connecting, so a second call does nothing.
	 */
	override fun zzc() {
		when (type) {
			8 -> {
			}
			else -> {
				val client: b3.g_2? = primary as fw?
				if (client != null && (client.isConnected() || client.isConnecting())) {
					client.disconnect()
				}
			}
		}
	}
	
	/**
	 * Builds the request and a new zh builder from the component's graph and stores a wrapper of
	 * it in the holder under the holder's lock. Only after that does it pass the result of h0 to
	 * primary.
	 */
	override fun zza(view: View?) {
		val holder = quaternary as Qq
		val component = (extra as Lq).e as Cw
		val adConfig = secondary as xt
		val adRequest = tertiary as qt
		val listener = gn(Oq(25, adRequest), null, 1)
		val request = Jt(adConfig, adRequest, null)
		val graph = (component.b as pl) as Ah
		val builder = zh(graph.b, graph.c, request, listener)
		val wrapper = yw(25, builder)
		synchronized(holder) {
			holder.a = wrapper
		}
		val loaded = builder.h0()
		(primary as wf).zzc(loaded)
	}
	
	/**
	 * Event times are in ascending order, so index 0 is the earliest; an index outside the array
	 * throws.
	 */
	override fun zzb(index: Int): Long {
		return (secondary as LongArray)[index]
	}
	
	/**
	 * Success callback for the ad loader roles. Each branch holds the loader's lock, points the
	 * ad's listener wrapper at the loader's listener (for 10 and 11 only when the matching flag is
	 * on), forwards the ad to primary, and reports a success event. The event goes to the tracker
	 * in secondary when I8_2.c is on and a tracker exists; otherwise it is filled and written to
	 * the loader's sink.
	 */
	override fun zzb(value: Any?) {
		when (type) {
			9 -> {
				val loader = extra as Rn
				val ad = value as Wi
				synchronized(loader) {
					val listener = ad.g.a
					val adapter = (loader.d as Jt).c as br
					(listener.b as wk).b = adapter
					(primary as yw).b(ad)
					(loader.b as rh).a().execute(bj(this, 1))
					val tracker = if (I8_2.c.n() as Boolean) secondary as ru? else null
					if (tracker != null) {
						tracker.g(ad.a.b)
						tracker.e(ad.f.a)
						val event = tertiary as ou
						event.f(true)
						tracker.a(event)
						tracker.h()
					} else {
						val sink = loader.e as su
						val event = tertiary as ou
						event.b(ad.a.b)
						event.g(ad.f.a)
						event.f(true)
						sink.b(event.zzm())
					}
				}
				return
			}
			10 -> {
				val ad = value as Wi
				val loader = extra as Ks
				synchronized(loader) {
					// j is cleared as soon as a result arrives, before the ad is forwarded.
					loader.j = null
					val flag = j8_2.t8
					if (zzbd.zzc().a(flag) as Boolean) {
						val listener = ad.g.a
						val adListener = loader.d
						(listener.b as wk).d = adListener
					}
					(primary as hr).b(ad)
					val tracker = if (I8_2.c.n() as Boolean) secondary as ru? else null
					if (tracker != null) {
						tracker.g(ad.a.b)
						tracker.e(ad.f.a)
						val event = tertiary as ou
						event.f(true)
						tracker.a(event)
						tracker.h()
					} else {
						val sink = loader.h
						val event = tertiary as ou
						event.b(ad.a.b)
						event.g(ad.f.a)
						event.f(true)
						sink.b(event.zzm())
					}
				}
				return
			}
			11 -> {
				val ad: Wi = value as jl
				val loader = extra as dt
				synchronized(loader) {
					loader.i = null
					val flag = j8_2.u8
					if (zzbd.zzc().a(flag) as Boolean) {
						val listener = ad.g.a
						val adListener = loader.d
						val wrapper = listener.b as wk
						wrapper.b = adListener
						wrapper.e = loader.e
					}
					(primary as hr).b(ad)
					// The flag is read a second time here, so the two tasks run only if it is
					// still on.
					if (zzbd.zzc().a(flag) as Boolean) {
						loader.b.execute(ct(this, 0))
						loader.b.execute(ct(this, 1))
					}
					val tracker = if (I8_2.c.n() as Boolean) secondary as ru? else null
					if (tracker != null) {
						tracker.g(ad.a.b)
						tracker.e(ad.f.a)
						val event = tertiary as ou
						event.f(true)
						tracker.a(event)
						tracker.h()
					} else {
						val sink = loader.g
						val event = tertiary as ou
						event.b(ad.a.b)
						event.g(ad.f.a)
						event.f(true)
						sink.b(event.zzm())
					}
				}
				return
			}
			else -> {
				val loader = extra as lt
				val ad: Wi = value as en
				synchronized(loader) {
					val listener = ad.g.a
					val adListener = loader.d
					(listener.b as wk).e = adListener
					(primary as hr).b(ad)
					val executor = loader.b
					val metadataListener = loader.d
					executor.execute(Kl(16, metadataListener))
					loader.d.onAdMetadataChanged()
					val tracker = if (I8_2.c.n() as Boolean) secondary as ru? else null
					if (tracker != null) {
						tracker.g(ad.a.b)
						tracker.e(ad.f.a)
						val event = tertiary as ou
						event.f(true)
						tracker.a(event)
						tracker.h()
					} else {
						val sink = loader.g
						val event = tertiary as ou
						event.b(ad.a.b)
						event.g(ad.f.a)
						event.f(true)
						sink.b(event.zzm())
					}
				}
				return
			}
		}
	}
	
	/**
	 * Failure counterpart of zzb(value): logs when V5 is on and turns the throwable into an error
	 * with Kc.n. It then notifies listeners, records the error through CE.m under a
	 * loader-specific label, calls zza_2 on primary, and reports a failed event through the
	 * tracker or the sink. Only the type-9 branch runs without holding the loader's lock.
	 */
	override fun zza(e: Throwable) {
		when (type) {
			9 -> {
				val event = tertiary as ou
				val flag = j8_2.V5
				if (zzbd.zzc().a(flag) as Boolean) {
					zze.zzb("Native ad failed to load", e)
				}
				val component = quaternary as qh
				val error = Kc.n(e, (component.G.zzb() as hj).l)
				(component.C.zzb() as Nj).L(error)
				val loader = extra as Rn
				(loader.b as rh).a().execute(Ep(this, 5, error))
				CE.m(error.zza, "NativeAdLoader.onFailure", e)
				(primary as yw).zza_2()
				if (I8_2.c.n() as Boolean) {
					val tracker = secondary as ru?
					if (tracker != null) {
						tracker.c(error)
						event.c(e)
						event.f(false)
						tracker.a(event)
						tracker.h()
						return
					}
				}
				val sink = loader.e as su
				event.h(error)
				event.c(e)
				event.f(false)
				sink.b(event.zzm())
				return
			}
			10 -> {
				val flag = j8_2.V5
				if (zzbd.zzc().a(flag) as Boolean) {
					zze.zzb("App open ad failed to load", e)
				}
				val loader = extra as Ks
				// With no ad available, the error is built without ad detail, and the loader's own
				// listener is notified instead of the ad's.
				val ad = loader.e.zzd() as wi?
				val error = if (ad == null) {
					Kc.n(e, null)
				} else {
					Kc.n(e, (ad as uh).zzb().l)
				}
				synchronized(loader) {
					loader.j = null
					if (ad != null) {
						((ad as uh).k.zzb() as Nj).L(error)
						val t8 = j8_2.t8
						if (zzbd.zzc().a(t8) as Boolean) {
							loader.b.execute(Ep(this, 6, error))
						}
					} else {
						loader.d.L(error)
						loader.b(quaternary as Hs).a().zzb().f.zzh()
					}
					CE.m(error.zza, "AppOpenAdLoader.onFailure", e)
					(primary as hr).zza_2()
					val tracker = if (I8_2.c.n() as Boolean) secondary as ru? else null
					if (tracker != null) {
						tracker.c(error)
						val event = tertiary as ou
						event.c(e)
						event.f(false)
						tracker.a(event)
						tracker.h()
					} else {
						val sink = loader.h
						val event = tertiary as ou
						event.h(error)
						event.c(e)
						event.f(false)
						sink.b(event.zzm())
					}
				}
				return
			}
			11 -> {
				val flag = j8_2.V5
				if (zzbd.zzc().a(flag) as Boolean) {
					zze.zzb("Interstitial ad failed to load", e)
				}
				val component = quaternary as Ah
				val error = Kc.n(e, (component.F.zzb() as hj).l)
				val loader = extra as dt
				synchronized(loader) {
					loader.i = null
					(component.B.zzb() as Nj).L(error)
					val u8 = j8_2.u8
					if (zzbd.zzc().a(u8) as Boolean) {
						loader.b.execute(bt(this, error, 0))
						loader.b.execute(bt(this, error, 1))
					}
					CE.m(error.zza, "InterstitialAdLoader.onFailure", e)
					(primary as hr).zza_2()
					val tracker = if (I8_2.c.n() as Boolean) secondary as ru? else null
					if (tracker != null) {
						tracker.c(error)
						val event = tertiary as ou
						event.c(e)
						event.f(false)
						tracker.a(event)
						tracker.h()
					} else {
						val sink = loader.g
						val event = tertiary as ou
						event.h(error)
						event.c(e)
						event.f(false)
						sink.b(event.zzm())
					}
				}
				return
			}
			else -> {
				val flag = j8_2.V5
				if (zzbd.zzc().a(flag) as Boolean) {
					zze.zzb("Rewarded ad failed to load", e)
				}
				val loader = extra as lt
				val ad = loader.e.zzd() as hn?
				val error = if (ad == null) {
					Kc.n(e, null)
				} else {
					Kc.n(e, (ad as Ch).zzb().l)
				}
				synchronized(loader) {
					if (ad != null) {
						((ad as Ch).m.zzb() as Nj).L(error)
						loader.b.execute(Ep(this, 8, error))
					} else {
						loader.d.L(error)
						loader.b(quaternary as kt).b().zzb().f.zzh()
					}
					CE.m(error.zza, "RewardedAdLoader.onFailure", e)
					(primary as hr).zza_2()
					val tracker = if (I8_2.c.n() as Boolean) secondary as ru? else null
					if (tracker != null) {
						tracker.c(error)
						val event = tertiary as ou
						event.c(e)
						event.f(false)
						tracker.a(event)
						tracker.h()
					} else {
						val sink = loader.g
						val event = tertiary as ou
						event.h(error)
						event.c(e)
						event.f(false)
						sink.b(event.zzm())
					}
				}
				return
			}
		}
	}
}
