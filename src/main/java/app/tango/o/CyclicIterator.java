/*
 * Repeats an Iterable's elements endlessly: once the current iterator runs out, a fresh one is
 * taken from the same source. Every public method packs its single argument into a one-element
 * array and passes it to dispatch along with constants and runtime values. dispatch computes a
 * selector from its int arguments and runs the matching case, while static counters are updated
 * along the way. Instances come from iteratorOf because the constructor is private.
 */
package app.tango.o;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Random;

// Iterator that starts over from the beginning of its source once it is exhausted.
public final class CyclicIterator<E> implements Iterator<E> {
    private static int branchToggle = 1;
    private static int branchState;
    /**
     * Kept so that a new iterator can be requested each time the current one is exhausted.
     */
    private final Iterable<E> source;
    /**
     * Replaced on each restart, so remove always acts on the iterator that produced the last
     * element.
     */
    private Iterator<E> iterator;

    // Picks the operation from the arguments: 1 = hasNext, 2 = create, 3 = remove, else next.
    public static Object dispatch(int i, int i1, Object[] os, int i2, int i3, int i4, int i5) {
        int i6 = ~i3;
        int i7 = ~(i6 | i5 | i1);
        int i8 = ~(~i1 | i5) | ~(i5 | i3);
        // The selector i12 comes from all six int arguments through wrapping int arithmetic, so
        // overflow is part of the result; each public method passes its own constants as i3 and
        // i5.
        int i9 = i5 + i3 + i2 + 32217706 * i4 + 238734613 * i;
        int i10 = i9 * i9;
        int i11 = i5 * 1127137324 - 440746823 + i3 * 1127135646 + i7 * 839 + i6 * -839 + i8 * 839 + i2 * 1127136485
                + i4 * 976419026 + i * 1106960329 + i10 * 279773184;
        int i12 = -3446596 * i5 - 528416768 + 677943110 * i3 + i7 * 1806788795 + -1806788795 * i6 + 1806788795 * i8
                + -1810235392 * i2 + -154927104 * i4 + -131989504 * i + -1876361216 * i10 + i11 * i11 * -1943076864;
        Object o;
        if (i12 != 1) {
            if (i12 != 2) {
                if (i12 != 3) {
                    // os[0] must be a CyclicIterator here, or the cast throws ClassCastException.
                    CyclicIterator cycle = (CyclicIterator) os[0];
                    int state = CyclicIterator.branchState;
                    int i14 = ((state | 0x3d) << 1) - (state ^ 0x3d);
                    CyclicIterator.branchToggle = i14 % 128;
                    int i15 = i14 % 2;
                    // The restart happens before next is called. With source [a, b], three calls
                    // return a, b, a. An empty source yields a fresh iterator that is still empty.
                    if (!cycle.iterator.hasNext()) {
                        int toggle = CyclicIterator.branchToggle;
                        int i16 = toggle & 0x35;
                        int i17 = toggle | 0x35;
                        int i18 = (i16 & i17) + (i17 | i16);
                        CyclicIterator.branchState = i18 % 128;
                        int i19 = i18 % 2;
                        cycle.iterator = cycle.source.iterator();
                        int i20 = CyclicIterator.branchState + 7;
                        CyclicIterator.branchToggle = i20 % 128;
                        int i21 = i20 % 2;
                    }
                    o = cycle.iterator.next();
                    int toggle = CyclicIterator.branchToggle;
                    int i16 = (toggle ^ 0xe) + ((toggle & 0xe) << 1);
                    int i17 = ~i16 + (i16 << 1);
                    CyclicIterator.branchState = i17 % 128;
                    int i18 = i17 % 2;
                } else {
                    CyclicIterator cycle = (CyclicIterator) os[0];
                    int state = CyclicIterator.branchState;
                    int i14 = ((state | 0x19) << 1) - (state ^ 0x19);
                    CyclicIterator.branchToggle = i14 % 128;
                    int i15 = i14 % 2;
                    // Delegates to the current underlying iterator, so whether removal is
                    // supported depends on the source.
                    cycle.iterator.remove();
                    int toggle = CyclicIterator.branchToggle;
                    int i16 = ((toggle | 0x5e) << 1) - (toggle ^ 0x5e) - 1;
                    CyclicIterator.branchState = i16 % 128;
                    int i17 = i16 % 2;
                    // remove has no result, so null is returned to keep the Object return type.
                    o = null;
                }
            } else {
                o = wrap(os);
            }
        } else {
            o = checkHasNext(os);
        }
        return o;
    }

    /**
     * os[0] must be an Iterable; it becomes the source of the new instance.
     */
    private static Object wrap(Object[] os) {
        Iterable iterable = (Iterable) os[0];
        CyclicIterator cycle = new CyclicIterator<>(iterable);
        int toggle = CyclicIterator.branchToggle;
        int i1 = ((toggle | 7) << 1) - (toggle ^ 7);
        branchState = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return cycle;
    }

    private CyclicIterator(Iterable<E> source) {
        this.source = source;
        // The first iterator is taken right away, so source.iterator() is called once at
        // construction.
        iterator = source.iterator();
    }

    /**
     * Restarts before answering, so the result is false only when even a fresh iterator from the
     * source is empty.
     */
    private static Object checkHasNext(Object[] os) {
        CyclicIterator cycle = (CyclicIterator) os[0];
        int i1 = -2 - ~(CyclicIterator.branchToggle + 50);
        CyclicIterator.branchState = i1 % 128;
        if (i1 % 2 != 0) {
            cycle.iterator.hasNext();
            throw null;
        }
        if (!cycle.iterator.hasNext()) {
            int i2 = CyclicIterator.branchState + 11;
            CyclicIterator.branchToggle = i2 % 128;
            int i3 = i2 % 2;
            cycle.iterator = cycle.source.iterator();
            int state = CyclicIterator.branchState;
            int i4 = ((state | 0x59) << 1) - (state ^ 0x59);
            CyclicIterator.branchToggle = i4 % 128;
            int i5 = i4 % 2;
        }
        boolean hasNext = cycle.iterator.hasNext();
        int toggle = CyclicIterator.branchToggle;
        int i2 = toggle & 0x13;
        int i3 = i2 + (toggle ^ 0x13 | i2);
        CyclicIterator.branchState = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 52 / 0;
            return hasNext;
        }
        return hasNext;
    }

    @Override
    public final void remove() {
        // dispatch reads only os[0], so the array holds just this instance.
        Object[] os = {this};
        // The varying runtime values fill the remaining int arguments of dispatch.
        int i = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        int nextInt = new Random().nextInt(271457817);
        dispatch((int) SystemClock.elapsedRealtime(), i, os, activeCount, 1165407979, nextInt, -1165407976);
    }

    @Override
    public final E next() {
        Object[] os = {this};
        int nextInt = new Random().nextInt(629261769);
        int myUid = android.os.Process.myUid();
        int i = (int) android.os.Process.getElapsedCpuTime();
        Object o;
        Object o1 = o = dispatch((int) Runtime.getRuntime().freeMemory(), nextInt, os, myUid, 227325854, i,
                -227325854);
        Object o2 = (Object) o;
        return (E) o1;
    }

    @Override
    public final boolean hasNext() {
        Object[] os = {this};
        int myPid = android.os.Process.myPid();
        int i = (int) SystemClock.uptimeMillis();
        int i1 = (int) SystemClock.elapsedRealtime();
        return (Boolean) dispatch(Thread.activeCount(), myPid, os, i, 196003683, i1, -196003682);
    }

    /**
     * The constructor is private, so this factory is how callers get an instance; the result is
     * cast from Object.
     */
    public static <E> Iterator<E> iteratorOf(Iterable<E> iterable) {
        Object[] os = {iterable};
        int priority = Thread.currentThread().getPriority();
        int i = (int) Runtime.getRuntime().totalMemory();
        int myTid = android.os.Process.myTid();
        return (Iterator) dispatch((int) Runtime.getRuntime().maxMemory(), priority, os, i, 1139045060, myTid,
                -1139045058);
    }
}
