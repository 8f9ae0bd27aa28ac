/*
 * Builds an Iterable that walks several Iterables one after another, without copying their
 * elements. flatten and concat both run through the static dispatch method, which chooses a branch
 * from its key arguments; concat wraps its array in a list and re-enters dispatch the same way
 * flatten does. iterator() maps each inner Iterable to its Iterator through ITERATOR_FN and
 * MappedIterable.mapIterable, then returns whatever ChainedIterator.dispatch builds from that
 * result. The static int fields are shared by every instance and thread.
 */
package app.tango.internal;

import android.os.SystemClock;

import app.tango.o.ChainedIterator;
import app.tango.o.Mapper;
import app.tango.util.MappedIterable;

import java.util.Arrays;
import java.util.Iterator;

public final class FlatteningIterable<E> implements Iterable<E> {
    /**
     * Each update to these bookkeeping tokens adds a fixed constant to another token and keeps the
     * remainder mod 128.
     */
    private static int flowStateA;
    private static int stateFlag;
    private static int flowStateB;
    private static int lastToken;

    static {
        flowStateB = 0;
        lastToken = 1;
        stateFlag = 1;
        ITERATOR_FN = (Mapper<Iterable, Iterator>) Iterable::iterator;
        int state = flowStateA;
        // The xor plus the shifted and is a plain addition, so token is state + 85. flowStateA is
        // still 0 here, so token is 85, stateFlag becomes 85, and because 85 is odd the branch
        // below is skipped.
        int token = (state ^ 85) + ((state & 85) << 1);
        stateFlag = token % 128;
        if (token % 2 == 0) {
            int trap = 96 / 0;
        }
    }

    /**
     * Outer Iterable whose elements are the Iterables to walk in order; no copy is made here.
     */
    private final Iterable<Iterable<E>> iterables;


    /**
     * Private, so instances come only from the branch of dispatch that takes a single Iterable.
     */
    private FlatteningIterable(Iterable<Iterable<E>> iterables) {
        this.iterables = iterables;
    }


    /**
     * Maps every {@code Iterable} to its {@code Iterator}
     */
    private static final Mapper ITERATOR_FN;


    // Picks the operation from a code computed out of the key arguments; the other arguments only add noise.
    public static Object dispatch(int key, int offset, Object[] args, int noise, int mix, int spread, int seed) {
        int orMask = ~(key | mix) | offset;
        int notKey = ~key;
        int andMask = ~(~offset | notKey | mix);
        int blendMask = ~(mix | offset) | ~(notKey | ~mix);
        int sum = key + offset + noise + 1616745821 * seed + 2077170981 * spread;
        int square = sum * sum;
        int hash = key * -1558553916 + 318941677 + offset * -1558553002 + orMask * -457 + andMask * 457 + blendMask * 457
                + noise * -1558553459 + seed * 397062201 + spread * 609114465 + square * -138936320;
        int opcode = -162656556 * key + 1587019776 + 806482222 * offset + -484569389 * orMask + andMask * 484569389
                + 484569389 * blendMask + 321912832 * noise + -395313152 * seed + 904921088 * spread
                + 345505792 * square + hash * hash * 1630011392;
        Object result;
        // The casts on args[0] tie each branch to one caller: branch 1 takes flatten's Iterable,
        // branch 2 takes concat's array, and the remaining branch takes the FlatteningIterable
        // passed by iterator().
        if (opcode != 1) {
            if (opcode != 2) {
                Object[] chainArgs = new Object[1];
                FlatteningIterable iterable = (FlatteningIterable) args[0];
                int build = flowStateB;
                // Same carry-free addition, giving build + 115 before reduction.
                int token = (build ^ 115) + ((build & 115) << 1);
                lastToken = token % 128;
                int parity = token % 2;
                // Each inner Iterable becomes its Iterator, so the chain receives an Iterable of
                // Iterators.
                chainArgs[0] = MappedIterable.mapIterable(ITERATOR_FN, iterable.iterables);
                int threadId = (int) Thread.currentThread().getId();
                int uptime = (int) SystemClock.uptimeMillis();
                int myTid = android.os.Process.myTid();
                result = (Iterator) ChainedIterator.dispatch(-381608387, chainArgs, uptime,
                        android.os.Process.myTid(), threadId, 381608391, myTid);
                int current = lastToken;
                int shared = current & 101;
                int rest = (current | 101) & ~shared;
                int carry = shared << 1;
                // rest is current xor 101 and carry holds the shared bits doubled, so next equals
                // current + 101.
                int next = (rest ^ carry) + ((rest & carry) << 1);
                flowStateB = next % 128;
                int nextParity = next % 2;
            } else {
                Object[] listArgs = new Object[1];
                Iterable[] sources = (Iterable[]) args[0];
                int current = lastToken;
                // Twice the or minus the xor equals the sum, so token is current + 113.
                int token = ((current | 113) << 1) - (current ^ 113);
                flowStateB = token % 128;
                int parity = token % 2;
                // Arrays.asList gives a fixed-size list backed by the array, so an empty varargs
                // call yields an empty list.
                listArgs[0] = Arrays.asList(sources);
                int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                int freeMemory = (int) Runtime.getRuntime().freeMemory();
                int myPid = android.os.Process.myPid();
                // These key values match the ones flatten passes, so concat ends in the same
                // construction as flatten does.
                result = (Iterable) dispatch(-451517545, 451517546, listArgs, freeMemory, cpuTime,
                        (int) SystemClock.elapsedRealtime(), myPid);
                SystemClock.uptimeMillis();
                Runtime.getRuntime().maxMemory();
            }
        } else {
            Iterable source = (Iterable) args[0];
            FlatteningIterable flattened = new FlatteningIterable<>(source);
            int current = lastToken;
            int shared = current & 21;
            // Because ~y equals -y - 1, token works out to (current & 21) + (current | 21), which
            // is current + 21.
            int token = shared - ~(current ^ 21 | shared) - 1;
            flowStateB = token % 128;
            int parity = token % 2;
            result = flattened;
        }
        return result;
    }

    @Override
    public final Iterator<E> iterator() {
        // Only the two key values choose the branch; the runtime readings vary from call to call
        // and serve as noise.
        Object result = dispatch(1681281151, -1681281151, new Object[]{this}, (int) android.os.Process.getStartElapsedRealtime(), (int) SystemClock.uptimeMillis(), (int) SystemClock.elapsedRealtime(), (int) android.os.Process.getElapsedCpuTime());
        return (Iterator<E>) result;
    }


    /**
     * Flattens the given {@code Iterable_s}
     * @param iterables
     * The {@code Iterable_s}
     * @return
     * Flattened {@code Iterable}
     * @param <T>
     * Type of the {@code Iterable_s}
     */
    public static <T> Iterable<T> flatten(Iterable<Iterable<T>> iterables) {
        Object result = dispatch(-451517545, 451517546, new Object[]{iterables}, ((int) Runtime.getRuntime().freeMemory()), (int) android.os.Process.getElapsedCpuTime(), ((int) SystemClock.elapsedRealtime()), android.os.Process.myPid());
        return (Iterable<T>) result;
    }


    /**
     * Concats the given {@code Iterable_s}
     * @param iterables
     * The {@code Iterable_s}
     * @return
     * Concatenated {@code Iterable}
     * @param <T>
     * Type of the {@code Iterable_s}
     */
    @SafeVarargs
    public static <T> Iterable<T> concat(Iterable<T> ... iterables) {
        // The array is passed whole and converted to a list inside dispatch before it is
        // flattened.
        Object result = dispatch(-39284925, 39284927, new Object[]{iterables}, ((int) android.os.Process.getStartElapsedRealtime()), ((int) SystemClock.elapsedRealtime()), android.os.Process.myUid(), (int) SystemClock.uptimeMillis());
        return (Iterable<T>) result;
    }
}
