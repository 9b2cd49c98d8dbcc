/*
 * Bundles several unrelated helpers into one class whose two untyped slots, `object` and object2,
 * are filled by one constructor and read back by the methods that match it, with kind recording
 * which constructor ran. Each method casts the slots to the types its constructor stored, so
 * calling it on a holder built another way throws a cast or null error. The URL constructor splits
 * off the query so encodeUrl can rebuild a percent-encoded URL. The path constructor prepares a
 * .lck name that lock() opens and locks, and the ManagerFactory constructor starts an empty
 * per-Lifecycle RequestManager cache that getRequestManager fills.
 */
package app.concurrent

import android.content.Context
import android.content.res.Resources
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Bundle
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.work.impl.WorkDatabase_Impl
import app.emoji.EditTextWatcher
import app.emoji.WatcherEditableFactory
import app.image.DecodeOptions
import app.image.EmptyTreeNode
import app.image.Failure
import app.image.HeaderDecodedListener
import app.image.LifecycleAdapter
import app.image.LifecycleRemovalListener
import app.image.ManagerFactory
import app.image.ThreadChecks
import app.inject.CombinedDataSource
import app.inject.DataSource
import app.inject.InstanceFactory
import app.inject.InstanceProvider
import app.live.StringUtils
import app.share.ShareBundles
import app.share.SharePayload
import app.text.Encodings
import app.text.StringPool
import app.ui.ChildManager
import app.ui.InsetsValue
import app.util.Checks
import app.work.WorkProcessor
import app.work.WorkSpecId
import app.work.WorkTaskExecutor
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.gms.internal.ads.Ll
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.channels.FileChannel

/**
 * Serves k_2 through a() and getParameters(), and InstanceFactory through get().
 */
open class ObjectHolder : com.facebook.internal.k_2, InstanceFactory {
    // Tells which of the constructors built this holder.
    @JvmField
    val kind: Int

    /**
     * Sets only kind; neither slot is assigned here.
     */
    constructor() {
        kind = 7
    }

    /**
     * Caller picks kind and both slots; no other constructor stores the a_2, SharePayload,
     * InstanceProvider or InsetsValue types that a(), getParameters(), get() and toString's kind 6
     * expect, so those members rely on this constructor.
     */
    constructor(`object`: Any?, kind: Int, object2: Any?) {
        this.kind = kind
        this.`object` = `object`
        this.object2 = object2
    }

    constructor(context: Context) {
        kind = 8
        Checks.notNull(context)
        val resources = context.resources
        `object` = resources
        // getResourcePackageName throws Resources.NotFoundException if this id is missing, so
        // construction fails rather than getStringResource later.
        object2 = resources.getResourcePackageName(2131951709)
    }

    constructor(factory: ManagerFactory?) {
        kind = 5
        // Map from Lifecycle to its RequestManager; a null factory is accepted here but makes
        // getRequestManager throw on its first cache miss.
        `object` = HashMap<Any, Any>()
        object2 = factory
    }

    constructor(database: WorkDatabase_Impl?) {
        kind = 0
        `object` = database
        object2 = InsertionAdapter(database, 3)
    }

    constructor(url: URL) {
        kind = 2
        `object` = url
        if (url.query != null) {
            object2 = StringPool.borrowBuilder().append((`object` as URL).query)
        }
    }

    constructor(path: String) {
        kind = 3
        // For example "/data/app/cache" becomes "/data/app/cache.lck"; object2 later holds the
        // open channel.
        `object` = path + ".lck"
    }

    constructor(processor: WorkProcessor, workTaskExecutor: WorkTaskExecutor) {
        kind = 10
        `object` = processor
        object2 = workTaskExecutor
    }

    // Kind 12 (deep-link resolution) is the app's: its constructor, fields and members are now loaders.LinkHolder.

    constructor(editText: EditText) {
        kind = 11
        `object` = editText
        val watcher = EditTextWatcher(editText)
        object2 = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked so only one shared factory is created across threads; the inner check
        // repeats because another thread may have created it while this one waited for the lock.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        // Loads the class without running its static initializer; a lookup failure
                        // is swallowed, so the factory is still installed with watcherClass unset.
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        // Makes every Editable the EditText creates from now on come from the shared factory.
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    constructor(cardView: CardView?) {
        kind = 13
        // Only object2 is set, which is all setCardPadding reads.
        object2 = cardView
    }

    override fun a(): Bundle? {
        return ShareBundles.buildLegacyShareBundle((`object` as com.facebook.internal.a_2).a(), object2 as SharePayload?)
    }

    fun encodeUrl(): URL {
        try {
            val url = `object` as URL
            // Only scheme, user info, host and port go into the URI; a port of -1 is left out of
            // its string.
            val uri = URI(url.protocol, url.userInfo, IDN.toASCII(decodeUrl(url.host)), url.port, null, null, null)
            val builder = StringPool.borrowBuilder()
            builder.append(uri.toASCIIString())
            // Spaces become %20 in the path and fragment but '+' in the query.
            appendEncoded(url.path, builder, false)
            if (object2 as StringBuilder? != null) {
                builder.append('?')
                appendEncoded(StringPool.releaseBuilder(object2 as StringBuilder), builder, true)
            }
            if (url.ref != null) {
                builder.append('#')
                appendEncoded(url.ref, builder, false)
            }
            val encoded = URL(StringPool.releaseBuilder(builder))
            // The encoded URL replaces the stored one.
            `object` = encoded
            return encoded
        } catch (e: MalformedURLException) {
            return `object` as URL
        } catch (e: URISyntaxException) {
            return `object` as URL
        } catch (e: UnsupportedEncodingException) {
            return `object` as URL
        }
    }

    /**
     * Calls the first provider, then the second, and wraps both results, either of which may be
     * null.
     */
    override fun get(): Any {
        val first = (`object` as InstanceProvider).get() as DataSource?
        val second = (object2 as InstanceProvider).get() as DataSource?
        return CombinedDataSource(first, second)
    }

    override fun getParameters(): Bundle? {
        return ShareBundles.buildShareBundle((`object` as com.facebook.internal.a_2).a(), object2 as SharePayload?)
    }

    @Suppress("UNCHECKED_CAST")
    fun getRequestManager(
        context: Context,
        glide: Glide,
        lifecycle: Lifecycle,
        childManager: ChildManager?,
        isParentVisible: Boolean
    ): RequestManager {
        // The cache map is unsynchronized, so it must only be touched on the main thread.
        ThreadChecks.assertMainThread()
        ThreadChecks.assertMainThread()
        val managers = `object` as HashMap<Any?, RequestManager?>
        // At most one manager per Lifecycle; later calls return the cached one.
        val existing = managers[lifecycle]
        if (existing == null) {
            val glideLifecycle = LifecycleAdapter(lifecycle)
            // The factory builds the manager directly; only its presence is required.
            object2 as ManagerFactory
            val treeNode = EmptyTreeNode()
            val manager = RequestManager(glide, glideLifecycle, treeNode, context)
            managers[lifecycle] = manager
            glideLifecycle.addListener(LifecycleRemovalListener(this, lifecycle))
            // Only a newly built manager is started here; a cached one is returned as is whatever
            // isParentVisible says.
            if (isParentVisible) {
                manager.onStart()
            }
            return manager
        }
        return existing
    }

    fun getStringResource(name: String?): String? {
        val packageName = object2 as String?
        val resources = `object` as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 for an unknown name, so a missing string yields null instead of
        // getString throwing.
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    /**
     * Does nothing if a channel is already held, so repeated calls lock once. Opening the stream
     * creates or truncates the file, and FileChannel.lock blocks until an exclusive lock is
     * granted; the lock lasts until the channel is closed.
     */
    @Throws(IOException::class)
    fun lock() {
        val path = `object` as String
        if (object2 as FileChannel? == null) {
            try {
                val file = File(path)
                val parentFile = file.parentFile
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                val channel = FileOutputStream(file).channel
                object2 = channel
                if (channel != null) {
                    channel.lock()
                }
            } catch (e: Throwable) {
                // On any failure the half-open channel is closed and the slot cleared so a later
                // call can retry; the error surfaces as IllegalStateException naming the path.
                val channel = object2 as FileChannel?
                if (channel != null) {
                    channel.close()
                }
                object2 = null
                throw IllegalStateException(StringUtils.concat("Unable to lock file: '", path, "'."), e)
            }
        }
    }

    fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = object2 as CardView
        // The raw values go into d, while CardView.a gets each side plus the matching side of c;
        // left 4 with c.left 8 passes 12.
        cardView.d.set(left, top, right, bottom)
        val contentPadding = cardView.c
        CardView.a(
            cardView,
            left + contentPadding.left,
            top + contentPadding.top,
            right + contentPadding.right,
            bottom + contentPadding.bottom
        )
    }

    fun stopWork(workSpecId: WorkSpecId, reason: Int) {
        (object2 as WorkTaskExecutor).execute(Ll(`object` as WorkProcessor?, workSpecId, false, reason))
    }

    override fun toString(): String {
        // Only kind 6 has its own text, for example "Bounds{lower=… upper=…}"; every other kind
        // uses the inherited form.
        when (kind) {
            6 -> return "Bounds{lower=" + (`object` as InsetsValue?) + " upper=" + (object2 as InsetsValue?) + "}"
            else -> return super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendEncoded(s: String, builder: StringBuilder, spaceAsPlus: Boolean) {
            var i = 0
            while (i < s.length) {
                val codePoint = s.codePointAt(i)
                if (codePoint == 32) {
                    builder.append(if (spaceAsPlus) '+' else "%20")
                } else if (codePoint == 37) {
                    // Keeps existing percent escapes, escapes a lone '%'.
                    if (i < s.length - 2 && isHexDigit(s[i + 1]) && isHexDigit(s[i + 2])) {
                        builder.append('%')
                        builder.append(s[i + 1])
                        builder.append(s[i + 2])
                        i += 2
                    } else {
                        builder.append("%25")
                    }
                } else if (codePoint <= 127 && "<>\"{}|\\^[]`".indexOf(codePoint.toChar()) == -1) {
                    builder.append(codePoint.toChar())
                } else {
                    builder.append(URLEncoder.encode(String(Character.toChars(codePoint)), Encodings.charset.name()))
                    // A supplementary code point spans two chars, so the index skips the low
                    // surrogate as well.
                    if (Character.charCount(codePoint) == 2) {
                        i++
                    }
                }
                i++
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedDrawable(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: DecodeOptions?
        ): Failure {
            val drawable = ImageDecoder.decodeDrawable(source, HeaderDecodedListener(width, height, options))
            // A still image such as a plain PNG decodes to another drawable type and is rejected
            // here.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return Failure(2, drawable)
        }

        @JvmStatic
        fun decodeUrl(s: String?): String {
            try {
                // URLDecoder also turns '+' into a space; the checked encoding error is rethrown
                // unchecked.
                return URLDecoder.decode(s, Encodings.charset.name())
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException(e)
            }
        }

        @JvmStatic
        fun isHexDigit(c: Char): Boolean {
            // Accepts ASCII hex digits in either case only.
            return c in '0'..'9' || c in 'A'..'F' || c in 'a'..'f'
        }
    }
}
