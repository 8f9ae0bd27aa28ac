package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RefreshingValue as protection/TokenProvider drives it: op 0 starts the refresh, op 3 is the blocking read. */
@RunWith(RobolectricTestRunner.class)
public class RefreshingValueTest {
    private final AtomicLong clock = new AtomicLong(10_000L);
    private final AtomicInteger fetches = new AtomicInteger();
    private long lifetime = 1_000L;

    private RefreshingValue<String> create(Executor executor) {
        ValueSupplier<Timestamped<String>> receiver =
                () -> new Timestamped<>("v" + fetches.incrementAndGet(), clock.get(), lifetime);
        Object[] args = {new RefreshingValue<>(receiver, executor, clock::get)};
        RefreshingValue<String> started = (RefreshingValue<String>) RefreshingValue.dispatch(Thread.activeCount(), args, -421353219,
                421353219, (int) Runtime.getRuntime().totalMemory(), (int) Thread.currentThread().getId(),
                (int) android.os.SystemClock.elapsedRealtime());
        assertSame(args[0], started);
        return started;
    }

    private static Timestamped<String> read(RefreshingValue<String> delay) {
        return (Timestamped<String>) RefreshingValue.dispatch(Thread.currentThread().getPriority(), new Object[]{delay},
                1430712600, -1430712597, new Random().nextInt(1630288200), android.os.Process.myUid(),
                android.os.Process.myPid());
    }

    @Test
    public void freshValueIsReusedAndStaleValueIsRefreshed() {
        RefreshingValue<String> delay = create(Runnable::run);
        assertEquals(1, fetches.get());

        Timestamped<String> first = read(delay);
        assertEquals("v1", first.value);
        clock.addAndGet(999L);
        assertSame(first, read(delay));
        assertEquals(1, fetches.get());

        clock.addAndGet(1L);
        Timestamped<String> second = read(delay);
        assertNotSame(first, second);
        assertEquals("v2", second.value);
        assertEquals(clock.get(), second.time);
        assertSame(second, read(delay));
        assertEquals(2, fetches.get());
    }

    @Test
    public void zeroLifetimeIsFetchedAgainOnEveryRead() {
        lifetime = 0L;
        RefreshingValue<String> delay = create(Runnable::run);
        assertEquals("v2", read(delay).value);
        assertEquals("v3", read(delay).value);
    }

    @Test
    public void waitingListenersShareOneFetchAndLaterOnesGetTheFreshValueAtOnce() {
        Queue<Runnable> queued = new ArrayDeque<>();
        RefreshingValue<String> delay = create(queued::add);
        List<String> told = new ArrayList<>();
        delay.accept((Sink<Timestamped<String>>) t -> told.add("a:" + t.value));
        delay.accept((Sink<Timestamped<String>>) t -> told.add("b:" + t.value));
        assertEquals(0, fetches.get());
        assertEquals(1, queued.size());
        queued.poll().run();
        assertEquals(List.of("a:v1", "b:v1"), told);

        delay.accept((Sink<Timestamped<String>>) t -> told.add("c:" + t.value));
        assertEquals("c:v1", told.get(2));

        clock.addAndGet(lifetime);
        delay.accept((Sink<Timestamped<String>>) t -> told.add("d:" + t.value));
        delay.accept((Sink<Timestamped<String>>) t -> told.add("e:" + t.value));
        assertEquals(3, told.size());
        assertEquals(1, queued.size());
        queued.poll().run();
        assertEquals(List.of("a:v1", "b:v1", "c:v1", "d:v2", "e:v2"), told);
        assertEquals(2, fetches.get());
    }
}
