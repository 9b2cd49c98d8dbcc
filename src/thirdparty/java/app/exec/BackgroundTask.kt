/*
 * Runs one of several operations picked by an op code on two untyped arguments, casting each
 * argument to the type that op needs. The ops stop, store, notify, style, remove, dispatch, cancel
 * or enqueue. A wrong argument type for the chosen op throws ClassCastException. The extra
 * constructor fixes the op at 4, which removes a card item.
 */
package app.exec

// Library arms cut from app/exec/BackgroundTask.kt (not compiled): ops 0-5 and 9-12 and the op-4 constructor.

import anim.AnimationUtil
import androidx.work.impl.WorkDatabase
import cache.CacheWriter
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import core.AdCore
import core.AdRequest
import counter.CounterTask
import events.EventSink
import fragments.CardViewHolder
import fragments.OperationController
import listeners.ResultListener
import payload.PayloadPair
import priority.SendPriority
import results.ResultHolder
import styling.ButtonStyler
import workcancel.WorkCanceller
import worklaunch.RequestHolder
import workmanager.Request
import workmanager.WorkManagerBase
import java.util.UUID
import java.util.concurrent.CountDownLatch
            0 -> {
                ((arg1 as RequestHolder).processor as LinkHolder).stopWork(arg2 as Request, 3)
            }
            1 -> {
                (arg1 as CacheWriter).store(arg2 as String, false)
            }
            2 -> {
                val listeners = arg1 as List<ResultListener>
                val resultHolder = arg2 as ResultHolder
                // Every listener gets the same result, in list order; an empty list does nothing.
                for (listener in listeners) {
                    listener.onResult(resultHolder.result)
                }
            }
            3 -> {
                ButtonStyler.apply(arg1 as String, arg2 as String, floatArrayOf())
            }
            4 -> {
                val items = arg1 as ArrayList<CardViewHolder>
                val item = arg2 as CardViewHolder
                // Because of the contains check, a second run with the same item applies no state,
                // since the item is already gone.
                if (items.contains(item)) {
                    items.remove(item)
                    AnimationUtil.applyState(item.fragment.view, item.state)
                }
            }
            5 -> {
                val pair = arg1 as PayloadPair<*, *>
                (pair.target as EventSink<Any?>).dispatch(pair.key as String, arg2 as List<*>)
            }
            9 -> {
                // The UUID is turned into its string form, the same id form that op 10 passes to
                // cancel.
                WorkCanceller.cancel(arg1 as WorkManagerBase, (arg2 as UUID).toString())
            }
            10 -> {
                val db = arg1 as WorkDatabase
                val manager = arg2 as WorkManagerBase
                val workSpecIds = db.workSpecDao().getUnfinishedWorkWithTag("offline_ping_sender_work")
                for (workSpecId in workSpecIds) {
                    WorkCanceller.cancel(manager, workSpecId)
                }
            }
            11 -> {
                val task = arg1 as CounterTask
                val latch = arg2 as CountDownLatch
                try {
                    val request = (task.transport.primary as AdRequest).withPriority(SendPriority.HIGHEST)
                    AdCore.getInstance().queue.enqueue(request, 1)
                } catch (_: Exception) {
                }
                // countDown sits after the try, so a thread waiting on the latch is released even
                // when building or enqueueing the request throws.
                latch.countDown()
            }
            12 -> {
                LevelPlayNativeAd.e(arg1 as LevelPlayNativeAd, arg2 as IronSourceError)
            }

    /**
     * Sets op 4, with items as the first argument and item as the second.
     */
    constructor(items: ArrayList<CardViewHolder>, item: CardViewHolder, controller: OperationController) : this(items, 4, item)
