// WorkManager's PeriodicWorkRequest.Builder and enqueueUniquePeriodicWork, as the minifier inlined them into PeriodicSyncObserver.onStop (which now calls WorkManager):
import app.data.queries.WorkRequestBuilder;

import app.model.PeriodicRequest;
import app.model.PeriodicRequestBuilder;
import app.model.WorkConstraints;
import app.model.WorkLogger;

import collections.CollectionUtils;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import network.NetworkRequestSpec;

import spec.Ranges;
import app.concurrent.WorkSpec;

import work.WorkChain;
import work.WorkManagerBase;

        /**
         * The periodic request is built for FeedPeriodicSyncWorker, and its workSpec is adjusted
         * directly below, before build.
         */
        WorkRequestBuilder workRequestBuilder =
                new PeriodicRequestBuilder(FeedPeriodicSyncWorker.class);

        WorkSpec workSpec = (WorkSpec) workRequestBuilder.workSpec;
        /**
         * For example, 10 minutes gives 600000 ms, which is below the 900000 floor, so it is
         * raised and a warning is logged.
         */
        long intervalMillis = TimeUnit.MINUTES.toMillis(intervalValueInMinutes);
        String tag = WorkSpec.TAG;

        // interval and flex are both raised to at least 15 minutes
        if (intervalMillis < 900000) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        /**
         * interval and flex take the same value, so 30 minutes gives 1800000 for both and flex
         * equals interval.
         */
        long interval = intervalMillis < 900000 ? 900000 : intervalMillis;
        long flex = intervalMillis < 900000 ? 900000 : intervalMillis;
        if (interval < 900000) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        workSpec.intervalDuration = interval >= 900000 ? interval : 900000;
        if (flex < 300000) {
            WorkLogger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        }
        if (flex > workSpec.intervalDuration) {
            WorkLogger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + interval);
        }
        /**
         * With flex equal to interval, clamping it between 300000 and intervalDuration leaves
         * flexDuration equal to intervalDuration.
         */
        workSpec.flexDuration = Ranges.clamp(flex, 300000, workSpec.intervalDuration);

        Object defaultNetworkRequest = NetworkRequestSpec.defaultRequest;
        LinkedHashSet contentUriTriggers = new LinkedHashSet<>();
        NetworkRequestSpec networkRequest = new NetworkRequestSpec(null);
        Set triggers = CollectionUtils.toSet(contentUriTriggers);
        /**
         * The constraints use the new network request spec built from null, the value 2, four
         * false flags and two -1 values, and have no content URI triggers, since the set passed in
         * is empty.
         */
        WorkConstraints constraints = new WorkConstraints(networkRequest, 2, false, false, false, false, -1L, -1L, triggers);

        PeriodicRequestBuilder requestBuilder =
                (PeriodicRequestBuilder) workRequestBuilder.setConstraints(constraints);
        PeriodicRequestBuilder periodicRequestBuilder =
                (PeriodicRequestBuilder) requestBuilder.addTag("tag_periodic_refresh_work");

        PeriodicRequest workRequest = (PeriodicRequest) periodicRequestBuilder.build();
        WorkManagerBase workManager = WorkManagerBase.getInstance(application);
        List workRequests = Collections.singletonList(workRequest);
        /**
         * The chain holds only this one request under the name periodic_refresh_work_name, and it
         * is enqueued on the instance obtained from the application.
         */
        WorkChain operation = new WorkChain(workManager, "periodic_refresh_work_name", 2, workRequests, 0);
        operation.enqueue();
