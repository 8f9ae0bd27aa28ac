package app.tango.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BlockingValueTest {

    @Test
    public void everyWaiterGetsTheValue() throws Exception {
        BlockingValue<String> value = new BlockingValue<>();
        List<String> got = new ArrayList<>();
        List<Thread> waiters = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Thread waiter = new Thread(() -> {
                String v = value.get();
                synchronized (got) {
                    got.add(v);
                }
            });
            waiter.setDaemon(true);
            waiter.start();
            waiters.add(waiter);
        }
        for (Thread waiter : waiters) {
            while (waiter.getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
        }
        value.accept("v");
        for (Thread waiter : waiters) {
            waiter.join(TimeUnit.SECONDS.toMillis(2));
            assertFalse("a waiter still blocks", waiter.isAlive());
        }
        assertEquals(List.of("v", "v"), got);
    }
}
