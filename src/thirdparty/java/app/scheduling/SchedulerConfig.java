/*
 * Holds a clock and a map from transport context to ConfigValue, and turns an attempt count into a
 * retry delay using them.
 */
package app.scheduling;

import app.time.Clock;

import app.transport.TransportContext;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    /**
     * Exponential backoff for the given attempt, at least the time left until {@code time}
     * and at most the configured maximum delay.
     */
    public final long computeDelay(TransportContext context, long time, int attemptCount) {
        long max;
        // Negative when time has already passed, and then it never raises the delay.
        long remaining = time - this.clock.getTime();
        // The context must have an entry in values, or the next line throws NullPointerException.
        ConfigValue config = (ConfigValue) this.values.get(context);
        long delta = config.delta;
        // The delay is 3^(attempt-1) times delta, scaled up when log(10000)/log(delta*(attempt-1))
        // exceeds 1. For example, delta 1000 and attempt 2 give 3000 × 4/3 = 4000. Attempt 1 makes
        // that log infinite, so the factor is 1 and the delay equals delta, and a delta of 1 or
        // less uses 2 inside the log.
        long delay = (long) ((Math.pow(3.0d, attemptCount - 1) * delta) * Math.max(1.0d, Math.log(10000.0d) / Math.log((delta > 1L ? delta : 2L) * (attemptCount - 1))));
        if (delay <= remaining) {
            delay = remaining;
        }
        long maxDelay = config.maxAllowedDelay;
        if (delay > maxDelay) {
            max = maxDelay;
        } else {
            max = delay;
        }
        return max;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof SchedulerConfig) {
                SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
                if (this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
