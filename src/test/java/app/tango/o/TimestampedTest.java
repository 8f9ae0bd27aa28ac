package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** Timestamped through the dispatch keys its callers (RefreshingValue, TokenProvider, TokenFetcher) use. */
public class TimestampedTest {
    private static Object call(int keyA, int keyB, Object... args) {
        return Timestamped.dispatch(keyA, Thread.activeCount(), (int) Runtime.getRuntime().maxMemory(), args, keyB,
                new Random().nextInt(), Thread.currentThread().getPriority());
    }

    private static boolean fresh(Timestamped<?> t, long now) {
        return (Boolean) call(548849908, -548849908, t, now);
    }

    @Test
    public void freshOnlyWhileAgeIsBelowLifetime() {
        Timestamped<String> t = new Timestamped<>("v", 1_000L, 500L);
        assertTrue(fresh(t, 1_000L));
        assertTrue(fresh(t, 1_499L));
        assertFalse(fresh(t, 1_500L));
        assertFalse(fresh(t, 9_000L));

        Timestamped<String> failure = new Timestamped<>("f", 1_000L, 0L);
        assertFalse(fresh(failure, 1_000L));
        assertFalse(fresh(failure, 1_001L));
    }

    @Test
    public void valueAndAge() {
        String value = "payload";
        Timestamped<String> t = new Timestamped<>(value, 40_000L, 1L);
        assertSame(value, call(-1990966149, 1990966150, t));
        assertEquals(2_500L, call(-366777717, 366777719, t, 42_500L));
        assertEquals(0L, call(-366777717, 366777719, t, 40_000L));
    }
}
