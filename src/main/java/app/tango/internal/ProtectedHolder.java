/*
 * Wraps one OptionalValue<HolderItem> and bases equality and hashing on it. equals and hashCode
 * pack their operands into an Object array and pass it to dispatch with seven int seeds. dispatch
 * evaluates an arithmetic expression over the seeds and calls equalsImpl or hashImpl. Only seedA
 * and seedF are fixed literals in each caller; the rest come from process timing, runtime memory
 * and Random. Both implementations rewrite the static counters flowStateA and flowStateB, which
 * every instance shares.
 */
package app.tango.internal;

import app.tango.o.OptionalValue;

import java.util.Random;

public final class ProtectedHolder {

    /**
     * This is the only instance state; equalsImpl compares it and hashImpl hashes it.
     */
    public final OptionalValue<HolderItem> value;

    private static int flowStateA = 1;
    private static int flowStateB;

    // The seeds feed an opaque arithmetic check that selects the equals or the hash implementation.
    public static Object dispatch(int seedA, int seedB, int seedC, int seedD, Object[] args, int seedE, int seedF) {
        int notA = ~seedA;
        int orAB = seedE | notA;
        int notF = ~seedF;
        int andNot = ~(~seedE | notA);
        int base = seedA + seedF + seedC + 1977613057 * seedB + 454551927 * seedD;
        int square = base * base;
        int mix = seedA * -1131120504 + 246467939 + seedF * -1131119078 + orAB * -713 + notF * 713 + andNot * 713
                + seedC * -1131119791 + seedB * -1039407535 + seedD * 1820920743 + square * 1447034880;
        // A result of exactly 1 selects hashImpl, and any other result selects equalsImpl. The
        // caller then casts the returned Object to Integer or Boolean, so its seeds must lead to
        // the branch that matches it.
        return 1378041352 * seedA + 473956352 + 953991674 * seedF + 212024839 * orAB + notF * -212024839
                + -212024839 * andNot + 1166016512 * seedC + -981467136 * seedB + -830472192 * seedD
                + -499122176 * square + mix * mix * 1170210816 != 1
                ? equalsImpl(args) : hashImpl(args);
    }

    public ProtectedHolder(OptionalValue<HolderItem> value) {
        this.value = value;
    }

    private static Object equalsImpl(Object[] args) {
        // args[0] is the receiver and args[1] is the object being compared, as packed by equals.
        ProtectedHolder holder = (ProtectedHolder) args[0];
        Object other = args[1];
        Object otherCast = (Object) other;
        int token = ProtectedHolder.flowStateB;
        int state = (token ^ 0x3b) + ((token & 0x3b) << 1);
        flowStateA = state % 128;
        int parity = state % 2;
        // The same reference returns true without reading value.
        if (holder == other) {
            int masked = token & 0x53;
            int combined = (~masked & (token | 0x53)) + (masked << 1);
            int wrapped = combined % 128;
            flowStateA = wrapped;
            int parity2 = combined % 2;
            int lo = wrapped & 0x1d;
            int hi = wrapped ^ 0x1d | lo;
            int sum = (lo & hi) + (hi | lo);
            ProtectedHolder.flowStateB = sum % 128;
            int parity3 = sum % 2;
            return true;
        }
        if (other != null) {
            int masked = (token ^ 0x27 | token & 0x27) << 1;
            int combined = -(~token & 0x27 | token & ~0x27);
            int sum = (masked & combined) + (combined | masked);
            flowStateA = sum % 128;
            int parity2 = sum % 2;
            // This needs an exact runtime class match, not instanceof. The result is whatever
            // OptionalValue.equals reports for the two wrapped values.
            if (holder.getClass() == other.getClass()) {
                ProtectedHolder holder1 = (ProtectedHolder) other;
                boolean equals = holder.value.equals(holder1.value);
                int token1 = ProtectedHolder.flowStateB;
                int next = (token1 ^ 0x32) + ((token1 & 0x32) << 1) - 1;
                flowStateA = next % 128;
                int parity3 = next % 2;
                return equals;
            }
        }
        // Reached when other is null or of another class.
        int token1 = ProtectedHolder.flowStateB;
        int masked = token1 & ~0x4f | ~token1 & 0x4f;
        int combined = -(-((token1 & 0x4f) << 1));
        int sum = ((masked | combined) << 1) - (combined ^ masked);
        flowStateA = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return false;
    }

    private static Object hashImpl(Object[] args) {
        ProtectedHolder holder = (ProtectedHolder) args[0];
        int token = ProtectedHolder.flowStateB;
        // The bit expression equals flowStateB + 5; from the initial 0 it gives 5.
        int state = ((token | 5) << 1) - (token ^ 5);
        flowStateA = state % 128;
        int parity = state % 2;
        OptionalValue<HolderItem> value = holder.value;
        if (parity == 0) {
            value.hashCode();
            throw null;
        }
        int hash = value.hashCode();
        int stored = flowStateA;
        int masked = stored & 0x67;
        // This reduces to flowStateA + 103; for example, 5 gives 108, which is then stored into
        // flowStateB.
        int combined = masked + (stored ^ 0x67 | masked);
        ProtectedHolder.flowStateB = combined % 128;
        if (combined % 2 != 0) {
            throw null;
        }
        return hash;
    }

    @Override
    public final int hashCode() {
        Object[] args = {this};
        // The process start time is read twice, feeding seedE and seedC, while seedA and seedF are
        // the fixed pair.
        int start = (int) android.os.Process.getStartElapsedRealtime();
        int elapsed = (int) android.os.Process.getStartElapsedRealtime();
        return ((Integer) dispatch(1521462152, (int) Runtime.getRuntime().totalMemory(), elapsed,
                new Random().nextInt(1858714192), args, start, -1521462151)).intValue();
    }

    @Override
    public final boolean equals(Object o) {
        Object[] args = {this, o};
        int start = (int) android.os.Process.getStartUptimeMillis();
        int cpu = (int) android.os.Process.getElapsedCpuTime();
        // The boxed Boolean is unboxed on return, just as hashCode unboxes its Integer.
        return (Boolean) dispatch(-1415615882, new Random().nextInt(), cpu,
                (int) Runtime.getRuntime().totalMemory(), args, start, 1415615882);
    }
}
