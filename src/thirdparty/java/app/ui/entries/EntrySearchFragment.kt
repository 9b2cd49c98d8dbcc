// Paging's LivePagedListBuilder.build(), as the minifier inlined it into EntrySearchFragment.onViewCreated (which now calls LivePagedListBuilder):
import app.live.PagingDataFlow
import paging.PagingSourceSupplier
import app.live.QueryPagingSourceFactory
import coroutines.DispatcherProvider
import arch.AppDispatchers
            DispatcherProvider.from(AppDispatchers.ioExecutor)
            /**
             * The fetch executor is wrapped once, and that one dispatcher is shared by the source
             * factory and the data flow.
             */
            val fetchDispatcher = DispatcherProvider.from(fetchExecutor)
            /**
             * Paging sources come from sourceFactory through the supplier, and both the factory
             * and the supplier use the fetch dispatcher.
             */
            val pagingSourceFactory = QueryPagingSourceFactory(
                fetchDispatcher,
                PagingSourceSupplier(fetchDispatcher, 0, sourceFactory)
            )
            /**
             * The data flow combines pagingConfig, the source factory, a dispatcher on the main
             * executor and the fetch dispatcher.
             */
            val pagedData = PagingDataFlow(
                pagingConfig,
                null,
                pagingSourceFactory,
                DispatcherProvider.from(AppDispatchers.mainExecutor),
                fetchDispatcher
            )

// WorkManager's Data.Builder.build() size check, as the minifier inlined it into EntrySearchFragment.startSearch (which now calls Data.Builder().putAll(map).build()):
import com.google.android.gms.internal.measurement.D1_2
                D1_2.m(data)

// Firebase Analytics' logEvent(), as the minifier inlined it into EntrySearchFragment.startSearch (which now calls analytics.logEvent):
import com.google.android.gms.internal.measurement.g0_2
                    val measurement = analytics.a
                    /**
                     * Logs a "search" event carrying params through the measurement object held by
                     * analytics.
                     */
                    measurement.b(g0_2(measurement, null, "search", params, false))
