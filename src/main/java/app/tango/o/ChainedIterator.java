/*
 * Presents an iterator of inner iterators as one flat sequence and skips inner iterators that have
 * no elements. Every public method packs its arguments into an Object[] and calls dispatch with
 * runtime values and a fixed pair of constants. Dispatch reduces these to a selector and routes to
 * the constructor or to one of the static impl methods. The impl methods share the instance's
 * current and outer fields, and both hasNext and next advance outer until current has an element.
 * Every impl also rewrites the static flowCounter and flowState, which all instances share.
 */
package app.tango.o;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;

public final class ChainedIterator<E> implements Iterator<E> {
    /**
     * Each impl call writes both static fields with a value reduced % 128. Java's % keeps the sign
     * of the left operand, so a negative sum gives a value in -127..-1.
     */
    private static int flowCounter = 1;
    private static int flowState;
    /**
     * Holds the inner iterator most recently taken from outer. It is null until hasNext or next
     * first pulls one, and removeImpl fails while it is null.
     */
    private Iterator<E> current;
    /**
     * Supplies the inner iterators. It is only read forward: each inner iterator is taken once and
     * then replaced in current.
     */
    private final Iterator<Iterator<E>> outer;

    // Selects the operation encoded in the integer arguments and runs it on args.
    public static Object dispatch(int i, Object[] args, int i1, int i2, int i3, int i4, int i5) {
        // The selector i14 comes from wrapping int arithmetic over all six integers, so overflow
        // is part of the computation.
        int i6 = ~i;
        int i7 = ~i3;
        int i8 = ~(i6 | i7) | ~(i6 | i4) | ~(i7 | i4);
        int i9 = ~(i3 | i6);
        int i10 = i4 | i9 | ~(i7 | i);
        int i11 = i4 + i + i1 + 1997535707 * i5 + 1930545336 * i2;
        int i12 = i11 * i11;
        int i13 = i4 * -2054695253 + 138751921 + i * -2054693473 + i8 * -890 + i9 * -890 + i10 * 890 + i1 * -2054694363
                + i5 * 1502648999 + i2 * 931574424 + i12 * -2139684864;
        int i14 = -1352905585 * i4 + 1468203008 + -417352845 * i + i8 * 1679707278 + 1679707278 * i9 + -1679707278 * i10
                + 1262354432 * i1 + -1408630784 * i5 + -2070937600 * i2 + 392888320 * i12 + i13 * i13 * -174260224;
        Object result;
        // A selector of 1 runs removeImpl, 2 runs nextImpl, 3 runs hasNextImpl and 4 runs
        // fromIterableImpl. Any other value treats args[0] as the outer iterator and wraps it.
        if (i14 != 1) {
            if (i14 != 2) {
                if (i14 != 3) {
                    if (i14 != 4) {
                        Iterator iterator = (Iterator) args[0];
                        result = new ChainedIterator<>(iterator);
                        // The counter arithmetic after construction only updates flowState; result
                        // is already set.
                        int i16 = flowCounter;
                        int i17 = i16 & 0x27;
                        int i18 = ((i16 | 0x27) & ~i17) - ~-(-(i17 << 1)) - 1;
                        flowState = i18 % 128;
                        int i19 = i18 % 2;
                    } else {
                        result = fromIterableImpl(args);
                    }
                } else {
                    result = hasNextImpl(args);
                }
            } else {
                result = nextImpl(args);
            }
        } else {
            result = removeImpl(args);
        }
        return result;
    }

    /**
     * Takes args as {Iterable}. It calls iterator() once and passes the result back through
     * dispatch with the same constant pair and the same kinds of runtime values that
     * chain(Iterator) uses.
     */
    private static Object fromIterableImpl(Object[] args) {
        Iterable iterable = (Iterable) args[0];
        int i1 = flowCounter;
        int i2 = i1 ^ 0x31;
        int i3 = (i1 & 0x31 | i2) << 1;
        int i4 = -i2;
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        flowState = i5 % 128;
        int i6 = i5 % 2;
        Iterator iterator = iterable.iterator();
        Iterator chained;
        if (i6 != 0) {
            Object[] innerArgs = {iterator};
            int nextInt = new Random().nextInt(765454803);
            int i7 = (int) SystemClock.uptimeMillis();
            int i8 = (int) android.os.Process.getStartElapsedRealtime();
            chained = (Iterator) dispatch(-996785217, innerArgs, i7,
                    (int) Runtime.getRuntime().totalMemory(), nextInt, 996785217, i8);
            int i9 = 90 / 0;
        } else {
            Object[] innerArgs = {iterator};
            int nextInt = new Random().nextInt(765454803);
            int i7 = (int) SystemClock.uptimeMillis();
            int i8 = (int) android.os.Process.getStartElapsedRealtime();
            chained = (Iterator) dispatch(-996785217, innerArgs, i7,
                    (int) Runtime.getRuntime().totalMemory(), nextInt, 996785217, i8);
        }
        int i7 = flowCounter;
        int i8 = ((i7 ^ 0x25 | i7 & 0x25) << 1) - ~-(~i7 & 0x25 | i7 & ~0x25) - 1;
        flowState = i8 % 128;
        int i9 = i8 % 2;
        return chained;
    }

    /**
     * Instances are made only in dispatch's default branch. Because current starts null, the first
     * hasNext or next pulls from outer.
     */
    private ChainedIterator(Iterator<Iterator<E>> outer) {
        this.outer = outer;
    }

    /**
     * Takes args as {ChainedIterator}. If current still has an element, it returns true at once
     * without touching outer. Otherwise it pulls inner iterators into current until one has an
     * element. For example, when outer yields [], [], [x], the two empty ones are skipped and the
     * third is kept. When outer runs out, it returns false and current stays on the last, drained
     * inner iterator.
     */
    private static Object hasNextImpl(Object[] args) {
        ChainedIterator chained = (ChainedIterator) args[0];
        int i1 = flowCounter + 99;
        int i2 = i1 % 128;
        flowState = i2;
        int i3 = i1 % 2;
        Iterator iterator = chained.current;
        if (iterator != null) {
            int i4 = (i2 & 0x2f) + (i2 | 0x2f);
            flowCounter = i4 % 128;
            if (i4 % 2 == 0) {
                iterator.hasNext();
                throw null;
            }
            if (iterator.hasNext()) {
                int i5 = flowCounter;
                int i6 = i5 & 0xf;
                int i7 = (i5 | 0xf) & ~i6;
                int i8 = i6 << 1;
                int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
                flowState = i9 % 128;
                int i10 = i9 % 2;
                return true;
            }
        }
        // Each pulled iterator replaces current before hasNext is asked, so a later next reads
        // from that same iterator.
        while (chained.outer.hasNext()) {
            int state = flowState;
            int i4 = (state ^ 0x49) + ((state & 0x49) << 1);
            flowCounter = i4 % 128;
            if (i4 % 2 == 0) {
                (chained.current = (Iterator) chained.outer.next()).hasNext();
                throw null;
            }
            if ((chained.current = (Iterator) chained.outer.next()).hasNext()) {
                int i5 = flowCounter;
                int i6 = i5 & 0x2f;
                int i7 = (i5 | 0x2f) & ~i6;
                int i8 = -(-(i6 << 1));
                int i9 = (i7 & i8) + (i7 | i8);
                flowState = i9 % 128;
                int i10 = i9 % 2;
                return true;
            }
        }
        int i4 = flowCounter;
        int i5 = (i4 ^ 0x6f | i4 & 0x6f) << 1;
        int i6 = -(~i4 & 0x6f | i4 & ~0x6f);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        flowState = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Takes args as {ChainedIterator} and repeats hasNextImpl's search inline, then returns
     * current.next(). Because the element is read from current after the search, next works
     * without a preceding hasNext call.
     */
    private static Object nextImpl(Object[] args) {
        ChainedIterator chained = (ChainedIterator) args[0];
        int i1 = flowCounter;
        int i2 = (i1 ^ 9) + ((i1 & 9) << 1);
        flowState = i2 % 128;
        l1: {
            if (i2 % 2 != 0) {
                Iterator iterator = chained.current;
                int i3 = 39 / 0;
                if (iterator == null) {
                    break l1;
                }
            } else if (chained.current == null) {
                break l1;
            }
            if (chained.current.hasNext()) {
                int i3 = flowCounter;
                int i4 = i3 & 0x67;
                int i5 = i4 + (i3 ^ 0x67 | i4);
                flowState = i5 % 128;
                if (i5 % 2 != 0) {
                    chained.current.next();
                    throw null;
                }
                return chained.current.next();
            }
        }
        while (chained.outer.hasNext()) {
            int state = flowState;
            int i3 = state & 0x3f;
            int i4 = ((state ^ 0x3f | i3) << 1) - ((state | 0x3f) & ~i3);
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            // Empty inner iterators are skipped with continue, so no element is read from an inner
            // iterator that reports none.
            if (!(chained.current = (Iterator) chained.outer.next()).hasNext()) {
                continue;
            }
            int state1 = flowState;
            int i6 = state1 & 0x7d;
            int i7 = -(-(state1 | 0x7d));
            int i8 = (i6 & i7) + (i7 | i6);
            flowCounter = i8 % 128;
            if (i8 % 2 == 0) {
                chained.current.next();
                throw null;
            }
            return chained.current.next();
        }
        // Reached once outer is exhausted and current is null or drained, as the Iterator contract
        // requires for next on an empty sequence.
        throw new NoSuchElementException();
    }

    /**
     * Takes args as {ChainedIterator} and forwards remove to current. Whether removal is allowed,
     * and how often, depends on that inner iterator. If no inner iterator has been taken yet, it
     * throws IllegalStateException.
     */
    private static Object removeImpl(Object[] args) {
        ChainedIterator chained = (ChainedIterator) args[0];
        int state = flowState;
        int i1 = ((state ^ 0x63 | state & 0x63) << 1) - ~-(~state & 0x63 | state & ~0x63) - 1;
        flowCounter = i1 % 128;
        if (i1 % 2 == 0) {
            Iterator iterator = chained.current;
            throw null;
        }
        Iterator iterator = chained.current;
        if (iterator == null) {
            throw new IllegalStateException();
        }
        iterator.remove();
        int state1 = flowState;
        int i2 = (state1 & 0x41) + (state1 | 0x41);
        flowCounter = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return null;
    }

    @Override
    public final void remove() {
        // The Object[] carries this to removeImpl. The process and memory values change from call
        // to call, while the constant pair stays fixed.
        Object[] args = {this};
        int myPid = android.os.Process.myPid();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        dispatch(1979530110, args, startElapsed, android.os.Process.myTid(), myPid, -1979530109, freeMemory);
    }

    @Override
    public final E next() {
        Object[] args = {this};
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int startElapsed1 = (int) android.os.Process.getStartElapsedRealtime();
        int uptime = (int) SystemClock.uptimeMillis();
        return (E) dispatch(686332712, args, startElapsed1, android.os.Process.myUid(), startElapsed, -686332710,
                uptime);
    }

    @Override
    public final boolean hasNext() {
        Object[] args = {this};
        int threadId = (int) Thread.currentThread().getId();
        int myPid = android.os.Process.myPid();
        int activeCount = Thread.activeCount();
        return (Boolean) dispatch(92447507, args, myPid, (int) Runtime.getRuntime().freeMemory(), threadId,
                -92447504, activeCount);
    }

    /**
     * The returned iterator reads lazily and pulls inner iterators only when hasNext or next needs
     * them.
     */
    public static <E> Iterator<E> chain(Iterator<Iterator<E>> iterator) {
        Object[] args = {iterator};
        int nextInt = new Random().nextInt(765454803);
        int uptime = (int) SystemClock.uptimeMillis();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        return (Iterator) dispatch(-996785217, args, uptime, (int) Runtime.getRuntime().totalMemory(), nextInt,
                996785217, startElapsed);
    }

    /**
     * Variant for an Iterable source. The Iterable's iterator() is called once, when the chain is
     * built in fromIterableImpl.
     */
    public static <E> Iterator<E> chain(Iterable<Iterator<E>> iterable) {
        Object[] args = {iterable};
        int threadId = (int) Thread.currentThread().getId();
        int uptime = (int) SystemClock.uptimeMillis();
        int myTid = android.os.Process.myTid();
        return (Iterator) dispatch(-381608387, args, uptime, android.os.Process.myTid(), threadId, 381608391, myTid);
    }
}
