/*
 * Either holds two OptionalValue slots and sends construction, equality, hashing and the presence
 * check through the single static dispatch method. Each public entry packs its operands into an
 * Object array and passes it with a fixed key and check pair, plus readings such as free memory,
 * thread priority, process ids or a random number. dispatch mixes all of these into a selector and
 * runs the matching branch. The static flowCounter and flowState are shared by every instance and
 * thread. They are rewritten on each call as small step values modulo 128, and the hash branch
 * reads their parity.
 */
package app.tango.util;

import app.tango.o.OptionalValue;

import java.util.Random;

public final class Either<U, V> {
    /**
     * Shared step values, starting at 0 and 1. Every update adds a positive constant and takes the
     * result mod 128, so both stay in 0..127.
     */
    private static int flowCounter;
    private static int flowState = 1;
    /**
     * Instances built by dispatch have one slot filled and the other empty.
     */
    public final OptionalValue<U> first;
    public final OptionalValue<V> second;

    // Selects the equals, hashCode, factory or presence logic from the key arguments.
    public static Object dispatch(int entropy, int jitter, int salt, Object[] args, int mix, int key, int check) {
        // The term and selector expressions mix every argument. The callers rely on their fixed
        // key and check pair to reach the branch they need, as their casts show: Integer for
        // hashCode, Boolean for equals and verify, Either for the two factories.
        int notKey = ~key;
        int termA = ~(notKey | entropy);
        int termB = ~(notKey | ~entropy | check) | ~(check | key | entropy);
        int notCheck = ~check;
        int termC = ~(entropy | key) | (~(notCheck | entropy) | ~(notCheck | key));
        int sum = check + key + jitter + 1698977638 * mix + 1466394737 * salt;
        int square = sum * sum;
        int selectorBase = check * -1787956080 - 1478154965 + key * -1787955198 + termA * -441 + termB * -441
                + termC * 441 + jitter * -1787955639 + mix * 552005654 + salt * -2013897159 + square * -429457408;
        int selector = -1250291696 * check - 490274816 + -1116082190 * key + termA * -67104753 + -67104753 * termB
                + 67104753 * termC + -1183186944 * jitter + 1553727488 * mix + 1859780608 * salt + 925827072 * square
                + selectorBase * selectorBase * -402587648;
        Object result;
        // Selector 1 compares, 2 hashes, 3 fills the right slot, 4 fills the left slot, and any
        // other value reports whether the left slot is present.
        if (selector != 1) {
            if (selector != 2) {
                Either either;
                if (selector != 3) {
                    if (selector != 4) {
                        Either target = (Either) args[0];
                        int state = flowState;
                        int low = state & 9;
                        // low plus high equals state plus 9, so this steps flowCounter to
                        // (flowState + 9) mod 128. For flowState 1 that is 10.
                        int high = -(-(state | 9));
                        int next = (low ^ high) + ((high & low) << 1);
                        flowCounter = next % 128;
                        int parity = next % 2;
                        // Only the left slot is consulted; the right slot plays no part in this
                        // result.
                        boolean present = target.first.isPresent();
                        int current = flowState;
                        int shared = current & 0x55;
                        // (current & 0x55) + (current | 0x55) equals current + 0x55, so
                        // flowCounter becomes (flowState + 85) mod 128, replacing the value set
                        // above.
                        int step = shared + (current ^ 0x55 | shared);
                        flowCounter = step % 128;
                        int stepParity = step % 2;
                        return present;
                    }
                    // args[0] goes into the left slot and the right slot stays empty.
                    Object value = args[0];
                    either = new Either<>(OptionalValue.of(value),
                            OptionalValue.empty());
                    int state = flowState;
                    int shared = state & 0x6b;
                    // XOR plus doubled AND is ordinary addition, so flowCounter = (flowState +
                    // 0x6b) mod 128.
                    int next = ((state | 0x6b) & ~shared) + (shared << 1);
                    flowCounter = next % 128;
                    int parity = next % 2;
                } else {
                    // Selector 3: args[0] goes into the right slot and the left slot stays empty.
                    Object value = args[0];
                    either = new Either<>(OptionalValue.empty(),
                            OptionalValue.of(value));
                    int state = flowState;
                    int shared = state & 0x29;
                    int combined = -(-(state ^ 0x29 | shared));
                    // Twice the OR minus the XOR equals state + 0x29, so this step is also an
                    // addition mod 128.
                    int next = ((shared | combined) << 1) - (combined ^ shared);
                    flowCounter = next % 128;
                    int parity = next % 2;
                }
                result = either;
            } else {
                Either target = (Either) args[0];
                int state = flowState;
                // (state ^ 0x41) + ((state & 0x41) << 1) is state + 0x41. The parity of that sum
                // picks the hash formula.
                int next = (state ^ 0x41) + ((state & 0x41) << 1);
                flowCounter = next % 128;
                int hash;
                if (next % 2 != 0) {
                    hash = target.first.hashCode() * 60 / target.second.hashCode();
                } else {
                    // For an even step, the bit steps below add scaled and secondHash without the
                    // + operator, giving 31 * first + second. For hashes 2 and 5, carry 4 and
                    // partial 59 give 59 + 8 = 67, which is 62 + 5.
                    int scaled = target.first.hashCode() * 31;
                    int secondHash = target.second.hashCode();
                    int carry = scaled & secondHash;
                    int partial = (secondHash | scaled) & ~carry;
                    int shifted = carry << 1;
                    hash = ((partial & shifted) << 1) + (partial ^ shifted);
                }
                result = hash;
            }
        } else {
            // args holds this Either and the object it is compared with.
            result = checkEquals(args);
        }
        return result;
    }

    /**
     * Private, so instances come only from the factories, which go through dispatch.
     */
    private Either(OptionalValue<U> first, OptionalValue<V> second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Compares args[0] with args[1]. The same reference is equal, and null or another class is
     * not. Otherwise both slots must match by OptionalValue.equals, left slot first. Each exit
     * also rewrites flowState or flowCounter with further modular steps.
     */
    private static Object checkEquals(Object[] args) {
        Boolean notEqual = false;
        Either self = (Either) args[0];
        Object other = args[1];
        int counter = flowCounter;
        // The expression reduces to counter + 0x1d, so flowState becomes (flowCounter + 29) mod
        // 128.
        int next = ((counter ^ 0x1d | counter & 0x1d) << 1) - ~-(counter & ~0x1d | ~counter & 0x1d) - 1;
        int state = next % 128;
        flowState = state;
        int parity = next % 2;
        if (self == other) {
            int shared = counter & 0x11;
            int combined = counter ^ 0x11 | shared;
            // This step starts again from the original counter, not from state: step = counter +
            // 0x11.
            int step = ((shared | combined) << 1) - (shared ^ combined);
            int stepState = step % 128;
            flowState = stepState;
            int stepParity = step % 2;
            int masked = stepState & 0x3d;
            int last = ((stepState ^ 0x3d | masked) << 1) - ((stepState | 0x3d) & ~masked);
            flowCounter = last % 128;
            if (last % 2 != 0) {
                throw null;
            }
            return true;
        }
        if (other != null) {
            // Twice the OR minus the XOR gives flowCounter = (state + 0x59) mod 128.
            int step = ((state | 0x59) << 1) - (state ^ 0x59);
            flowCounter = step % 128;
            int stepParity = step % 2;
            // Requires an exact class match; with Either final, this means both sides are Either.
            if (self.getClass() == other.getClass()) {
                Either that = (Either) other;
                // A differing left slot decides the result without looking at the right slot.
                if (!self.first.equals(that.first)) {
                    int current = flowCounter;
                    int mixed = (current ^ 0xb) + ((current & 0xb) << 1);
                    int mixedState = mixed % 128;
                    flowState = mixedState;
                    int mixedParity = mixed % 2;
                    int toggled = mixedState ^ 0x49;
                    int doubled = (mixedState & 0x49 | toggled) << 1;
                    int negated = -toggled;
                    // doubled plus negated is twice the OR minus the XOR, so flowCounter =
                    // (mixedState + 0x49) mod 128.
                    int last = (doubled ^ negated) + ((doubled & negated) << 1);
                    flowCounter = last % 128;
                    int lastParity = last % 2;
                    return notEqual;
                }
                boolean equal = self.second.equals(that.second);
                int current = flowState;
                int shared = current & 0x5d;
                int doubled = (current ^ 0x5d | shared) << 1;
                int negated = -((current | 0x5d) & ~shared);
                // doubled plus negated again equals current + 0x5d before the mod.
                int last = ((doubled | negated) << 1) - (negated ^ doubled);
                flowCounter = last % 128;
                if (last % 2 != 0) {
                    throw null;
                }
                return equal;
            }
        }
        // Reached for null or a different class. AND plus OR below gives flowState = (flowCounter
        // + 17) mod 128.
        int current = flowCounter;
        int shared = current & 0x11;
        int combined = current ^ 0x11 | shared;
        int last = (shared ^ combined) + ((combined & shared) << 1);
        flowState = last % 128;
        if (last % 2 == 0) {
            int trap = 91 / 0;
        }
        return notEqual;
    }

    @Override
    public final int hashCode() {
        // The runtime readings change from call to call, while key -798108461 and check 798108463
        // are fixed. The Integer cast succeeds only for the hash branch.
        Object[] args = {this};
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int priority = Thread.currentThread().getPriority();
        int myPid = android.os.Process.myPid();
        return ((Integer) dispatch(freeMemory, priority, android.os.Process.myUid(), args, myPid, -798108461,
                798108463)).intValue();
    }

    @Override
    public final boolean equals(Object other) {
        // Passes both objects so checkEquals can read args[1] as the other side.
        Object[] args = {this, other};
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int nextInt = new Random().nextInt();
        return (Boolean) dispatch(startElapsed, totalMemory, (int) android.os.Process.getStartUptimeMillis(), args,
                nextInt, 2113572518, -2113572517);
    }

    public final boolean verify() {
        // The Boolean cast and the one-element args fit only the presence branch, so this reports
        // whether the left slot holds a value.
        Object[] args = {this};
        int priority = Thread.currentThread().getPriority();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        return (Boolean) dispatch(priority, cpuTime, new Random().nextInt(723212112), args, freeMemory, 1156533800,
                -1156533800);
    }

    public static <U, V> Either<U, V> of(V value) {
        // Builds an Either holding value in one slot. Which slot depends on whether the fixed key
        // pair lands on branch 3 (right) or branch 4 (left).
        Object[] args = {value};
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int nextInt = new Random().nextInt(2062907474);
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        return (Either) dispatch(cpuTime, nextInt, new Random().nextInt(), args, totalMemory, -1289970115,
                1289970118);
    }

    public static <U, V> Either<U, V> single(U value) {
        // Like of, this returns an Either with value in one slot and the other slot empty.
        Object[] args = {value};
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int priority = Thread.currentThread().getPriority();
        return (Either) dispatch(freeMemory, cpuTime, new Random().nextInt(204489986), args, priority, 863016614,
                -863016610);
    }
}
