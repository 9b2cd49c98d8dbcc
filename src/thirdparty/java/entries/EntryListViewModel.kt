// Paging's LivePagedListBuilder.build(), as the minifier inlined it into EntryListViewModel.loadEntries (which now calls LivePagedListBuilder):
import A0.c0_2
import A0.k_2
import h8.x_2
        // Main-thread dispatcher; the result is not used.
        x_2.j(r.a_2.m)
        /**
         * te2 is computed once and shared: k_2 builds the flow from it, and D_2 takes it again as
         * its last argument.
         */
        val te2 = x_2.j(queryExecutor)
        val flow = c0_2(te2, k_2(te2, 0, factory))
        /**
         * pagingConfig leads D_2's arguments, and the second one is passed as null.
         */
        val b = A0.D_2(pagingConfig, null, flow, x_2.j(r.a_2.l), te2)

// WorkManager's Data.Builder.build() size check (inside workDataOf), as the minifier inlined it into EntryListViewModel.enqueueCategoryRefresh and enqueueFeedRefresh (which now call workDataOf):
import com.google.android.gms.internal.measurement.D1_2
        // Data is passed through D1_2.m before being attached to the request builder.
        D1_2.m(data)
        D1_2.m(data)
