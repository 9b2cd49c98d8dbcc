/*
 * Maps many unrelated callback interfaces onto one class, where the kind code and the target
 * object set by the constructor fix each instance's behavior. Every override casts target to the
 * one type it needs and forwards to it, so an instance works only for the methods that match how
 * it was built. Any other call fails with a ClassCastException. Some methods also branch on kind,
 * so kind and target must agree. The companion holds an optional shared instance and sends
 * broadcast arguments out to registered listeners.
 */
package app.adapter2

import D1.t_2
import I0.d_2
import K0.G_2
import K0.V_2
import V.o_2
import W.v_2
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.F_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import app.dao.EntryCountQuery
import app.dao.EntryDeleteQuery
import app.dao.EntryListQuery
import app.dao.EntrySearchDao
import app.dao.FeedQuery
import app.model.Entry
import app.search.EntryQueries
import app.util.AppUtils
import com.facebook.internal.N_2
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import feed.reader.app.db.AppDatabase
import g0.Q
import g0.Y_2
import g0.Z_2
import h8.g_2
import k8.A_2
import p.k_2
import q.h0
import q.p1_2
import r8.C_2
import s0.I_2
import s0.L_2
import s0.u_2
import app.concurrent.n_2
import java.util.ArrayList
import java.util.HashMap
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

open class TaggedHolder : Y1.a_2, LevelPlayInterstitialAdListener, InitListener, d_2, Q3.a_2, V0.f_2,
    O8.h_2<Any?>, O8.l<Any?, Any?>, M2.b_2, V.c_2, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener,
    c5.b_2<Any?>, v_2, h0, o4.a_2<Any?>, p.i, OnCompleteListener<Any?>, F_2<Any?>, h.b_2<Any?> {

    companion object {
        @JvmField
        var sharedInstance: TaggedHolder? = null

        // Hands each listener in R8.a_2.b its own copy of the arguments.
        @JvmStatic
        fun broadcast(vararg args: Any?) {
            // The array is copied inside the loop, so each listener gets a fresh copy and changes
            // one listener makes never reach the next.
            for (listener in R8.a_2.b) {
                val data = args.copyOf()
                listener.broadcast(*data)
            }
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 14 gets a CountDownLatch of one, which onSuccess, onFailure or onCanceled counts
        // down, so the first of them releases a waiter. Any kind not listed here, such as 3, gets
        // an empty Bundle.
        target = when (kind) {
            5 -> HashMap<Any?, Any?>()
            12 -> ThreadLocal<Any?>()
            14 -> CountDownLatch(1)
            20 -> A_2(Z_2.b)
            else -> Bundle()
        }
    }

    constructor(intent: ClipData, i: Int) {
        kind = 13
        target = D3.a_2.o(intent, i)
    }

    constructor(paramString: String, params: Bundle?) {
        kind = 17
        val bundle = params ?: Bundle()
        // Gaming actions are served from a separate dialog host.
        val key = A.g_2.e(2).map {
            when (it) {
                2 -> "join_tournament"
                1 -> "context_choose"
                else -> throw NullPointerException()
            }
        }.contains(paramString)

        // For example, context_choose builds a Uri from host fb.gg and path
        // /dialog/context_choose, while other actions use N_2.q() and a path prefixed by
        // com.facebook.u_2.d().
        val url: Uri = if (key) {
            N_2.a(
                java.lang.String.format("%s", "fb.gg"),
                bundle,
                "/dialog/$paramString"
            )
        } else {
            N_2.a(N_2.q(), bundle, com.facebook.u_2.d() + "/dialog/" + paramString)
        }
        target = url
    }

    /**
     * B and h settle the same target future: B completes it exceptionally with the throwable, and
     * h completes it normally with the response.
     */
    override fun B(call: O8.e_2<Any?>, throwable: Throwable) {
        (target as O8.i<Any?>).completeExceptionally(throwable)
    }

    override fun K(program: V0.e_2) {
        val stmtHolder = target as N0.e_2
        val stmtsSize = stmtHolder.d.size
        // Index 0 is skipped. Each later index is bound according to its type code in d, taking
        // its value from the array that code selects, and codes outside 1 to 5 bind nothing.
        // Example: d = [0, 1, 5] calls program.a(1, e[1]) and then program.c(2).
        for (curIdx in 1 until stmtsSize) {
            when (stmtHolder.d[curIdx]) {
                1 -> program.a(curIdx, stmtHolder.e[curIdx])
                2 -> program.o(curIdx, (stmtHolder.f[curIdx]))
                3 -> program.l(curIdx, stmtHolder.g[curIdx]!!)
                4 -> program.F(stmtHolder.h[curIdx]!!, curIdx)
                5 -> program.c(curIdx)
            }
        }
    }

    override fun a(obj: Any?) {
        val results: h.a_2? = obj as h.a_2?
        val intentSenderState: I_2? =
            (target as L_2).C.pollFirst() as I_2?
        if (intentSenderState == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
        } else {
            val who = intentSenderState.a
            val requestCode = intentSenderState.b
            val childFragment: u_2? =
                (target as L_2).c.d(who)
            if (childFragment == null) {
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            } else {
                // obj must be non-null whenever a record is pending, because the result's a and b
                // are read through a non-null assertion.
                childFragment.J(requestCode, results!!.a, results.b)
            }
        }
    }

    override fun b(value: Any?): Any? =
        Optional.ofNullable((target as O8.l<Any?, Any?>).b(value as C_2))

    /**
     * build, c, e and setExtras all need target to be a ContentInfo.Builder, a class that exists
     * from API 31.
     */
    override fun build(): V.f_2 = V.f_2(k7.a_2((target as ContentInfo.Builder).build()))

    override fun c(imageUri: Uri?) = D3.a_2.x((target as ContentInfo.Builder), imageUri)

    override fun d(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = target as n_2
        // The page change goes to provider.d, not to the view passed in, and happens only when its
        // r flag is set. For example, currentItem 3 requests page 2 with smooth scrolling. The
        // method reports the event as handled either way.
        val newPage = pager.currentItem - 1
        val delegate = provider.d as ViewPager2
        if (delegate.r) {
            delegate.c(newPage, true)
        }
        return true
    }

    override fun e(flags: Int): Unit =
        D3.a_2.w((target as ContentInfo.Builder), flags)

    override fun get(): Any? {
        // Kind 11 returns the package name of the provided context and throws rather than return
        // null. Every other kind treats target as c5.c_2 and passes its a to Z4.O_2.a.
        when (kind) {
            11 -> {
                val packageName = ((target as G7.a_2<*>).get() as Context).packageName
                if (packageName == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                return packageName
            }
            else -> {
                val firebaseApp = (target as c5.c_2<*>).a as d4.f_2
                return Z4.O_2.a(firebaseApp)
            }
        }
    }

    override fun h(call: O8.e_2<Any?>, data: O8.O_2<Any?>) {
        (target as O8.i<Any?>).complete(data)
    }

    override fun i() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun j(): Any? {
        val holder = target as p1_2
        return t_2<Any?>(
            holder.a as G1.d_2, holder.b as G1.d_2, holder.c as G1.d_2, holder.d as G1.d_2,
            holder.e as D1.p_2, holder.f as D1.p_2, holder.g as EntrySearchDao
        )
    }

    override fun k(resultCode: Int, ex: Any?) {
        val message: String = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with ex attached, and all others at debug level.
        // For example, 7 logs RESULT_IO_EXCEPTION as an error, and an unnamed code such as 9 logs
        // an empty message. In every case the code then becomes the receiver's result code.
        when (resultCode) {
            6, 7, 8 -> Log.e("ProfileInstaller", message, ex as Throwable?)
            else -> Log.d("ProfileInstaller", message)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun l(params: Bundle?) {
        (target as h4.c_2).a("clx", params, "_ae")
    }

    override fun m(tf: Typeface?) {
        val ref = target as M3.b_2
        if (ref.m(tf)) {
            ref.i(false)
        }
    }

    override fun n(v: Any?) {
        val owner = v as androidx.lifecycle.t_2?
        val fragment = target as s0.m_2
        // Nothing happens until an owner arrives and fragment.d0 is set. The fragment's view must
        // have no parent, or an IllegalStateException is thrown, and the view becomes the dialog's
        // content only if a dialog exists.
        if (owner != null && fragment.d0) {
            val view = fragment.f0()
            if (view.parent != null) {
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            val dialog = fragment.h0
            if (dialog != null) {
                if (L_2.H(3)) {
                    Log.d(
                        "FragmentManager",
                        "DialogFragment $this setting the content view on $dialog",
                    )
                }
                dialog.setContentView(view)
            }
        }
    }

    override fun o(menu: k_2?, item: MenuItem?): Boolean {
        return false
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onComplete(value: Task<Any?>) {
        val cont = target as g_2<Any?>
        val exception = value.exception
        // The exception is checked first and the result read last, because Task.getResult throws
        // for a failed or canceled task. A canceled task goes to cont.n(null) instead of resuming
        // with a value.
        if (exception == null) {
            if (value.isCanceled) {
                cont.n(null)
            } else {
                cont.resumeWith(Result.success(value.result))
            }
        } else {
            cont.resumeWith(
                Result.failure(
                    exception
                )
            )
        }
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onInitFailed(error: IronSourceError) {
        (target as InitializationCompleteCallback).onInitializationFailed(error.errorMessage)
    }

    override fun onInitSuccess() {
        IronSourceMediationAdapter.a.set(true)
        (target as InitializationCompleteCallback).onInitializationSucceeded()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun p(): String? = (target as N0.e_2).b

    override fun setExtras(extras: Bundle?) = D3.a_2.y((target as ContentInfo.Builder), extras)

    override fun toString(): String {
        return when (kind) {
            // Kind 24 wraps target in angle brackets, so abc gives <abc> and a null target gives
            // <null>.
            24 -> "<" + (target as String?) + ">"
            else -> super.toString()
        }
    }

    fun getCurrentState(): Y_2? {
        val value = A_2.e.get((target as A_2<*>))
        // The sentinel l8.c_2.b marks that no state is stored, and is reported as null.
        if (value === l8.c_2.b) {
            return null
        }
        return value as Y_2?
    }

    override fun y(ref: k_2) {
        val toolbar = target as Toolbar
        val actionMenuPresenter = toolbar.a_5.t
        // Listeners in toolbar.G.b are notified only when there is no presenter or its m() returns
        // false, while O_3 is notified in every case when it is set.
        if ((actionMenuPresenter == null || !actionMenuPresenter.m())) {
            val listeners = toolbar.G.b as CopyOnWriteArrayList<*>
            for (listener in listeners) {
                (listener as o_2).m(ref)
            }
        }
        val listener: j1.j_2? = (toolbar.O_3)
        listener?.y(ref)
    }

    // Replaces the cached state atomically: a final state is kept, and data is replaced only by a newer version.
    fun updateState(newState: Y_2) {
        val aVar = target as A_2<*>
        var expected: Any?
        var update: Any?
        do {
            update = l8.c_2.b
            expected = A_2.e.get(aVar)
            if (expected === update) {
                expected = null
            }
            var state = expected as Y_2?
            if (if (state is Q) false else state != Z_2.b) {
                if (state !is g0.c_2) {
                    if (state !is g0.O_2) {
                        throw H7.c_2()
                    }
                } else if (newState.a > state.a) {
                    state = newState
                }
            } else {
                state = newState
            }
            if (expected == null) {
                expected = update
            }
            if (state != null) {
                update = state
            }
        } while (!aVar.f(expected, update))
    }
}

