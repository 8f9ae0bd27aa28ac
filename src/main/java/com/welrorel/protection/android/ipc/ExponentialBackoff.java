package com.welrorel.protection.android.ipc;

import java.util.function.Supplier;

/**
 * Generate the delay of an exponential backoff.
 * The delay is capped at maxDelay.
 */
public class ExponentialBackoff {
    /**
     * waitNext reads and changes these under the lock. next() and reset() do not take the lock.
     */
    private int      retries;
    private long     lastAttempt = 0;
    private final Supplier<Long> time;
    private final int        delayMs;
    private final int        maxDelay;

    ExponentialBackoff(final Supplier<Long> time,
                       final int delayMs,
                       final int maxDelay) {
        this.time     = time;
        this.delayMs  = delayMs;
        this.maxDelay = maxDelay;
    }

    /**
     * This functions calculate the time to be waited from the function's retries and the
     * initial timeout value at construction time.
     */
    public long nextDelay() {
        // The first attempt has no delay.
        if (retries == 0) return 0;

        // Example with delayMs 1000: retries 1 gives 1000, 2 gives 2000 and 4 gives 8000. Retries
        // 6 computes 32000, which is capped to a maxDelay of 30000.
        double calculated = this.delayMs * Math.pow(2, retries - 1);
        return (long) Math.min(maxDelay, calculated);
    }

    /**
     * Reset delay.
     */
    public void reset() {
        retries = 0;
    }

    /**
     * Calculate the time left to the next attempt.
     */
    public long timeUntilNextAttempt() {
        long delay = nextDelay();
        long now = time.get();
        long elapsed = now - lastAttempt;

        // Once the delay has already passed since the last attempt, there is no wait.
        if (elapsed > delay) return 0;

        long timeUntilTarget = delay - elapsed;

        return timeUntilTarget;
    }

    /**
     * Increase the retries value.
     */
    public void next() {
        this.retries++;
    }

    /**
     * Wait until the next retry.
     */
    public void waitNext() {
        long timeUntilNext = 0;
        synchronized (this) {
            // The delay is read, the count raised and the attempt stamped together, so concurrent
            // callers get distinct retry counts.
            timeUntilNext = timeUntilNextAttempt();
            retries++;
            lastAttempt = time.get();

            if (timeUntilNext <= 0) {
                return; // No need to sleep
            }
        }

        try {
            // Sleeping happens outside the lock so other callers are not held. An interrupt only
            // ends the wait early, and the attempt still goes ahead.
            Thread.sleep(timeUntilNext);
        } catch (InterruptedException ignored) {
        }
    }
}
