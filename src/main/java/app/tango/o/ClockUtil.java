/*
 * Returns System.nanoTime converted to whole milliseconds, so the result measures elapsed time and
 * is not a wall-clock time; each call also rewrites the static counter.
 */
package app.tango.o;

import java.util.concurrent.TimeUnit;

public final class ClockUtil {
    
    private static int counter = 1;
    
    private static int lastValue;

    public static long nowMillis() {
        int last = lastValue;
        int next = ((last | 51) << 1) - (last ^ 51);
        counter = next % 128;
        int parity = next % 2;
        TimeUnit unit = TimeUnit.NANOSECONDS;
        if (parity == 0) {
            unit.toMillis(System.nanoTime());
            throw null;
        }
        return unit.toMillis(System.nanoTime());
    }

}
