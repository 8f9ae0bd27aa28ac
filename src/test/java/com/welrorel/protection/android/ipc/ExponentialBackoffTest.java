package com.welrorel.protection.android.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

/** The bind backoff as ProtectionConnection builds it: 1 s doubling, capped at 30 s, on a fake clock. */
public class ExponentialBackoffTest {
    private final AtomicLong clock = new AtomicLong(100_000);
    private final ExponentialBackoff backoff = new ExponentialBackoff(clock::get, 1000, 30000);

    @Test
    public void delaysStartAtZeroThenDoubleUpToTheCap() {
        long[] expected = {0, 1000, 2000, 4000, 8000, 16000, 30000, 30000};
        for (long delay : expected) {
            assertEquals(delay, backoff.nextDelay());
            backoff.next();
        }
        backoff.reset();
        assertEquals(0, backoff.nextDelay());
    }

    @Test
    public void waitNextCountsTheAttemptAndTheWaitShrinksWithTime() {
        backoff.waitNext(); // first attempt: no wait
        assertEquals(1000, backoff.nextDelay());
        clock.addAndGet(400);
        assertEquals(600, backoff.timeUntilNextAttempt());
        clock.addAndGet(700);
        assertEquals(0, backoff.timeUntilNextAttempt());

        long start = System.nanoTime();
        backoff.waitNext(); // the delay has passed: returns without sleeping
        assertEquals(2000, backoff.nextDelay());
        assertTrue(System.nanoTime() - start < 500_000_000L);
    }
}
