// Timber's Timber.tag(), as the minifier inlined it into YoutubePlayerFsActivity.onCreate (which now calls Timber.tag):
import logging.LoggerRegistry;
        /**
         * ThreadLocal.set stores TAG for the current thread only, in every registered holder.
         */
        for (TaggedHolder holder : LoggerRegistry.holders) {
            ((ThreadLocal) holder.tag).set(TAG);
        }
