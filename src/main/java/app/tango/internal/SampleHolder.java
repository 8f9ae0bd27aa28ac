/*
 * Keeps a list of float-array samples plus two float time fields, and answers every query through
 * one static dispatcher. Each public method puts its receiver and arguments in an Object array and
 * passes six int keys to dispatch. dispatch mixes those keys into a branch value that picks a
 * private handler, and an unmatched value clears the list instead. The handlers share the static
 * stateCounter and sharedState fields, and each handler rewrites them modulo 128. appendSample
 * records the first and the latest converted timestamps, and average divides the number of
 * intervals by the span between them.
 */
package app.tango.internal;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SampleHolder {
    /**
     * Counter shared by every handler and by dispatch; each update reduces it modulo 128, so it
     * carries no per-instance meaning.
     */
    private static int stateCounter;
    private static int sharedState = 1;
    /**
     * Set once by the constructor and handed back unchanged by readMarker.
     */
    private final int marker;
    /**
     * Feature arrays in insertion order, stored by reference; dispatch's fallthrough path swaps in
     * a new empty list.
     */
    private List<float[]> samples;
    /**
     * Converted timestamp of the most recent appendSample call.
     */
    private float baseValue;
    /**
     * Converted timestamp written only when appendSample sees an empty list, so it marks the first
     * sample since construction or since the last clear.
     */
    private float stepValue;

    // Selects the handler from a value mixed out of the keys.
    public static Object dispatch(int key0,
                                  int key1,
                                  int key2,
                                  int key3,
                                  int key4,
                                  int key5,
                                  Object[] args) {
        int notKey0 = ~key0;
        int notKey2 = ~key2;
        int notKey3 = ~key3;
        // Bitwise mixes of the keys, fed together with the raw keys into the two polynomials
        // below; all int arithmetic wraps on overflow.
        int mixA = ~(notKey2 | notKey3) | notKey0;
        int mixB = ~(key2 | key0);
        int mixC = key3 | mixB;
        int mixD = ~(key3 | key0) | (~(notKey0 | notKey2 | notKey3) | mixB | ~(key2 | key3));
        int linear = key2 + key0 + key5 + 1272450877 * key4 + -51365948 * key1;
        int square = linear * linear;
        int folded = key2 * 1187242746 + 1002376400 + key0 * 1187242392 + mixA * -354 + mixC * 177 + mixD * 177
                + key5 * 1187242569 + key4 * -1484311963 + key1 * 1141305060 + square * 516358144;
        // Depends on every key, including the runtime-derived ones that the callers pass, so the
        // case taken is known only from this arithmetic.
        int branch = -261444822 * key2 + 922746880 + -1437248296 * key0 + -1175803474 * mixA + mixC * 587901737
                + 587901737 * mixD + -849346560 * key5 + -1881145344 * key4 + -578813952 * key1
                + -124846080 * square + folded * folded * -861863936;
        // Cases 1 to 5 hand args on unchanged; case 6 reads the receiver's stepValue and returns
        // it boxed as a Float.
        switch (branch) {
            case 1:
                return average(args);
            case 2:
                return readSamples(args);
            case 3:
                return readMarker(args);
            case 4:
                return appendSample(args);
            case 5:
                return toFloat(args);
            case 6: {
                SampleHolder instance = (SampleHolder) args[0];
                int state = stateCounter;
                int high = state | 0x4d;
                int doubled = high << 1;
                int negated = -(~(state & 0x4d) & high);
                int next = (doubled ^ negated) + ((negated & doubled) << 1);
                int counter = sharedState = next % 128;
                int parity = next % 2;
                float value = instance.stepValue;
                int step = counter + 7;
                stateCounter = step % 128;
                int stepParity = step % 2;
                return value;
            }
        }

        // Any other branch value clears the receiver by giving it a fresh empty list and returns
        // null; baseValue and stepValue are kept, and the next appendSample overwrites stepValue
        // because the list is then empty.
        SampleHolder instance = (SampleHolder) args[0];
        instance.samples = new ArrayList<float[]>();
        int state = sharedState;
        int flipped = state & ~0x1d | ~state & 0x1d;
        int carry = -(-((state & 0x1d) << 1));
        int next = (flipped & carry) + (carry | flipped);
        stateCounter = next % 128;
        int parity = next % 2;
        return null;
    }

    public SampleHolder(int marker) {
        this.marker = marker;
        this.samples = new ArrayList<float[]>();
    }

    /**
     * Expects the receiver in args[0] and returns its marker autoboxed as an Integer.
     */
    private static Object readMarker(Object[] args) {
        SampleHolder instance = (SampleHolder) args[0];
        new Random().nextInt(622286250);
        System.identityHashCode(instance);
        int marker = instance.marker;
        int state = stateCounter;
        int mixed1 = state ^ 0x5f;
        int mixed2 = -(-((state & 0x5f) << 1));
        int next = (mixed1 & mixed2) + (mixed2 | mixed1);
        sharedState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return marker;
    }

    /**
     * Returns the receiver's own list object rather than a copy, so changes a caller makes show up
     * in later counts and averages.
     */
    private static Object readSamples(Object[] args) {
        SampleHolder instance = (SampleHolder) args[0];
        int state = sharedState;
        int next = ((state | 0x5d) << 1) - (state ^ 0x5d);
        stateCounter = next % 128;
        int parity = next % 2;
        List<float[]> list = instance.samples;
        if (parity != 0) {
            int fault = 11 / 0;
        }
        state += 27;
        stateCounter = state % 128;
        int stateParity = state % 2;
        return list;
    }

    /**
     * Expects args as receiver, a Number timestamp narrowed with longValue, and the float[] to
     * store.
     */
    private static Object appendSample(Object[] args) {
        SampleHolder instance = (SampleHolder) args[0];
        long timestamp = ((Number) args[1]).longValue();
        float[] values = (float[]) args[2];
        int state = sharedState;
        int next = (state ^ 0x3b) + ((state & 0x3b) << 1);
        stateCounter = next % 128;
        int parity = next % 2;

        // Only the first sample into an empty list sets stepValue, which becomes the start of the
        // span that average measures.
        if (instance.samples.isEmpty()) {
            int inner = sharedState;
            int mixed1 = inner ^ 0x37;
            int mixed2 = -(-((inner & 0x37) << 1));
            int innerNext = ((mixed1 | mixed2) << 1) - (mixed2 ^ mixed1);
            stateCounter = innerNext % 128;
            if (innerNext % 2 != 0) {
                instance.stepValue = longToFloat(timestamp);
                int fault = 70 / 0;
            } else {
                instance.stepValue = longToFloat(timestamp);
            }
        }
        instance.samples.add(values);
        // Overwritten on every call, so it always holds the latest sample's converted time.
        instance.baseValue = longToFloat(timestamp);
        int tail = sharedState;
        int low = tail & 0x21;
        int sum = low + (tail ^ 0x21 | low);
        stateCounter = sum % 128;
        int tailParity = sum % 2;
        return null;
    }

    /**
     * Reads a Number from args[0] and returns seconds as a boxed Float.
     */
    private static Object toFloat(Object[] args) {
        long value = ((Number) args[0]).longValue();
        int state = sharedState;
        int low = state & 0x55;
        int high = -(-(state ^ 0x55 | low));
        int next = (low ^ high) + ((high & low) << 1);
        int counter = next % 128;
        stateCounter = counter;
        int parity = next % 2;
        // The long is widened to float before dividing, so 1_500_000_000 gives 1.5f, but large
        // counts lose precision: near 10^13 adjacent float values lie 2^20 ns (about 1 ms) apart.
        float seconds = value / 1_000_000_000f;
        int low2 = counter & 0x71;
        int high2 = counter ^ 0x71 | low2;
        int next2 = (low2 ^ high2) + ((low2 & high2) << 1);
        sharedState = next2 % 128;
        if (next2 % 2 == 0) {
            throw null;
        }
        return seconds;
    }

    // Rate of the recorded samples over the time between the first and the latest one.
    private static Object average(Object[] args) {
        SampleHolder instance = (SampleHolder) args[0];
        int state = stateCounter;
        int low = state & 0x71;
        int high = -(-(state ^ 0x71 | low));
        int next = (low & high) + (high | low);
        sharedState = next % 128;
        compute:
        {
            float span;
            // The parity of the mixed counter decides whether the span adds or subtracts
            // stepValue.
            if (next % 2 == 0) {
                span = instance.baseValue + instance.stepValue;
                // An empty list leaves the block early, and the method returns 0f.
                if (instance.samples.isEmpty()) {
                    break compute;
                }
            } else {
                span = instance.baseValue - instance.stepValue;
                if (instance.samples.isEmpty()) {
                    break compute;
                }
            }
            int step = stateCounter + 87;
            sharedState = step % 128;
            int stepParity = step % 2;
            // A zero span returns 0f rather than an infinite float; with one sample in the
            // subtracting branch, baseValue equals stepValue, so the span is 0.
            if (span != 0f) {
                int size = instance.samples.size();
                int inner = sharedState;
                int mixed1 = inner ^ 0x67;
                int mixed2 = -(-((inner & 0x67) << 1));
                int innerNext = ((mixed1 | mixed2) << 1) - (mixed2 ^ mixed1);
                stateCounter = innerNext % 128;
                int innerParity = innerNext % 2;
                // The sample count minus one gives the number of intervals; for example, four
                // samples from 10.0 to 11.5 give a span of 1.5 and a rate of 3 / 1.5 = 2.0.
                return (size - 1) / span;
            }
        }
        // Reached for an empty list or a zero span; both give 0f.
        int tail = sharedState;
        int tailNext = (tail ^ 0x61) + ((tail & 0x61) << 1);
        stateCounter = tailNext % 128;
        if (tailNext % 2 != 0) {
            int fault = 92 / 0;
            return 0f;
        }
        return 0f;
    }

    /**
     * Wraps this as the only argument; the second and fourth to sixth keys come from runtime
     * readings truncated to int, and the result is cast to Float and unboxed.
     */
    public final float getBaseValue() {
        Object[] args = new Object[]{this};
        int threadId = (int) Thread.currentThread().getId();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int nextInt = new Random().nextInt();
        return ((Float) dispatch(862010760, new Random().nextInt(1665124074), -862010759, threadId, nextInt,
                maxMemory, args)).floatValue();
    }

    /**
     * Same pattern as getBaseValue, with clock and process-time readings as the varying keys.
     */
    public final float getStepValue() {
        Object[] args = new Object[]{this};
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int uptime = (int) SystemClock.uptimeMillis();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        return ((Float) dispatch(870951763, (int) android.os.Process.getElapsedCpuTime(), -870951757, totalMemory,
                startElapsed, uptime, args)).floatValue();
    }

    /**
     * Boxes the long as the only argument, so the selected handler receives no receiver.
     */
    private static float longToFloat(long value) {
        Object[] args = new Object[]{value};
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        return ((Float) dispatch(-185704468, (int) Runtime.getRuntime().freeMemory(), 185704473, startElapsed,
                maxMemory, freeMemory, args)).floatValue();
    }

    /**
     * Ignores dispatch's result; only the change to the receiver matters.
     */
    public final void reset() {
        Object[] args = new Object[]{this};
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        dispatch(-2119944989, (int) android.os.Process.getStartUptimeMillis(), 2119944989, maxMemory, cpuTime,
                startElapsed, args);
    }

    /**
     * Argument order this, boxed timestamp, features matches what appendSample reads from args.
     */
    public final void addSample(long timestamp, float[] features) {
        Object[] args = new Object[]{this, timestamp, features};
        int pid = android.os.Process.myPid();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int pidAgain = android.os.Process.myPid();
        dispatch(-1921621650, android.os.Process.myTid(), 1921621654, pid, pidAgain, startElapsed, args);
    }

    /**
     * The unchecked cast hands back whatever list object dispatch returns.
     */
    public final List<float[]> getSamples() {
        Object[] args = new Object[]{this};
        int threadId = (int) Thread.currentThread().getId();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int nextInt = new Random().nextInt(1238762283);
        return (List<float[]>) dispatch(-55264150, (int) Thread.currentThread().getId(), 55264152, threadId,
                nextInt, startUptime, args);
    }

    /**
     * The Integer result is unboxed on return.
     */
    public final int getCount() {
        Object[] args = new Object[]{this};
        int elapsed = (int) SystemClock.elapsedRealtime();
        int uid = android.os.Process.myUid();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        return (Integer) dispatch(-1817873202, Thread.currentThread().getPriority(), 1817873205, elapsed,
                maxMemory, uid, args);
    }
}
