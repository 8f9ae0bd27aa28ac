/*
 * Pairs iterator elements in two modes: one instance holds two iterators and yields a Pair of
 * their next values, while the other holds one delegate and yields its elements two at a time.
 * Each Iterator method and factory packs its inputs into an Object array and passes it, with fixed
 * constants and runtime readings such as uptime, memory or thread ids, to one of two static
 * dispatch overloads. Each overload folds its six ints into a selector and switches to a private
 * helper. The delegate field decides which overload hasNext, next and remove use. The two static
 * ints counter and cursor are rewritten by the single-delegate helpers and shared by every
 * instance.
 */
package app.tango.util;

import android.os.SystemClock;

import app.tango.internal.StringDecoder;

import java.util.Iterator;
import java.util.Random;

/**
 * Pairs values from two iterators
 */
public final class PairIterator<E1, E2, E> implements Iterator {

	/**
	 * Iterator that will produce the first value of the pairing
	 */
	private final Iterator<E1> first;

	/**
	 * Iterator that will produce the second value of the pairing
	 */
	private final Iterator<E2> second;

	/**
	 * Two-iterator mode: delegate is left null, which sends hasNext, next and remove to the
	 * Object[]-first dispatch overload.
	 */
	private PairIterator(final Iterator<E1> first, final Iterator<E2> second) {
        this.first = first;
		this.second = second;
        this.delegate = null;
	}

    /**
     * Runs one of the iterator operations. The operation is decoded from the mixed
     * arguments; the remaining arguments only add noise.
     */
    public static Object dispatch(Object[] args, int mixA, int mixB, int keyA, int keyB, int mixC, int mixD) {
        // All arithmetic is 32-bit int and wraps on overflow; by De Morgan, andMix is keyA & mixB
        // and selectMix is (keyA & ~mixB) | (mixB & ~keyB), all feeding the selector sum.
        int orMix = keyB | mixB;
        int notKeyA = ~keyA;
        int notMixB = ~mixB;
        int andMix = ~(notKeyA | notMixB);
        int selectMix = ~(mixB | notKeyA) | ~(notMixB | keyB);
        int sum = keyB + keyA + mixC + 1389894630 * mixA + -1243605516 * mixD;
        int sumSquared = sum * sum;
        int stage = keyB * -88671125 - 261777699 + keyA * -88671149 + orMix * -12 + andMix * 12 + selectMix * 12
                + mixC * -88671137 + mixA * -349388198 + mixD * -147040884 + sumSquared * 182059008;
        int operation = -345998475 * keyB + 1335230464 + 862422157 * keyA + -1543273332 * orMix
                + andMix * 1543273332 + 1543273332 * selectMix + -1889271808 * mixC + 1607991296 * mixA
                + -548405248 * mixD + -1553596416 * sumSquared + stage * stage * -132513792;
        // Any selector outside 1 to 4 runs the hasNext helper.
        switch (operation) {
            case 1:
                return invokeRemove(args);
            case 2:
                return invokePair(args);
            case 3:
                return invokeCreate(args);
            case 4:
                return invokeNext(args);
            default:
                return invokeHasNext(args);
        }
    }

    /**
     * first is removed before second, so if first.remove() throws, second is left unchanged.
     */
    private static Object invokeRemove(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        pairIterator.first.remove();
        pairIterator.second.remove();
        return null;
    }

    /**
     * first.next() runs before second.next(), so if second is exhausted and throws, first has
     * already advanced by one element.
     */
    private static Object invokePair(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        return Pair.of(pairIterator.first.next(), pairIterator.second.next());
    }

    /**
     * Unchecked casts of args[0] and args[1]; the order sets which iterator supplies the left
     * value of each Pair.
     */
    private static Object invokeCreate(Object[] args) {
        Iterator first = (Iterator) args[0];
        Iterator second = (Iterator) args[1];
        return new PairIterator<>(first, second);
    }

    /**
     * Re-enters dispatch with the same constant pair as currentPair, passing thread priority as
     * three of the ints and casting the result to Pair.
     */
    private static Object invokeNext(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        Object[] pairArgs = {pairIterator};
        int priority = Thread.currentThread().getPriority();
        int uptime = (int) SystemClock.uptimeMillis();
        return (Pair) dispatch(pairArgs, Thread.currentThread().getPriority(), priority, -387628170, 387628172,
                uptime, Thread.currentThread().getPriority());
    }

    /**
     * The && short-circuits, so second.hasNext() is not called once first is exhausted; pairing
     * stops at the shorter iterator and leftover elements are never read.
     */
    private static Object invokeHasNext(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        return pairIterator.first.hasNext() && pairIterator.second.hasNext();
    }

    @Override
	public final boolean hasNext() {
        // A non-null delegate marks single-iterator mode, which uses the helpers reached through
        // the second dispatch overload.
        if (delegate != null) return hasNextPaired();
        Object[] args = {this};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        // The result is unboxed from Boolean, so the dispatched helper must return a Boolean or a
        // ClassCastException follows.
        return (Boolean) dispatch(args, (int) SystemClock.uptimeMillis(), startUptime, -1496492730, 1496492730,
                freeMemory, new Random().nextInt(466916709));
    }

	@Override
	public final Object next() {
        // Single-iterator mode returns the Pair produced by nextPaired instead.
        if (delegate != null) return nextPaired();
        Object[] args = {this};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int activeCount = Thread.activeCount();
        return dispatch(args, (int) android.os.Process.getStartElapsedRealtime(), startUptime, -1331470080,
                1331470084, activeCount, (int) Runtime.getRuntime().totalMemory());
    }

	@Override
	public final void remove() {
        // The return keeps single-iterator mode from also running the two-iterator dispatch below.
        if (delegate != null) { removePaired(); return; }
        Object[] args = {this};
        int noise = new Random().nextInt();
        int elapsed = (int) SystemClock.elapsedRealtime();
        dispatch(args, (int) android.os.Process.getStartElapsedRealtime(), noise, 1493707940, -1493707939,
                elapsed, (int) SystemClock.uptimeMillis());
    }

	/**
	 * Uses the same constant pair and argument sources as invokeNext and casts the dispatch result
	 * to Pair.
	 */
	private Pair<E1, E2> currentPair() {
        Object[] args = {this};
        int priority = Thread.currentThread().getPriority();
        int uptime = (int) SystemClock.uptimeMillis();
        return (Pair) dispatch(args, Thread.currentThread().getPriority(), priority, -387628170, 387628172,
                uptime, Thread.currentThread().getPriority());
    }

	/**
	 * The two iterators go to dispatch in args order, so first supplies the left element of each
	 * Pair.
	 */
	public static <E1, E2> Iterator<Pair<E1, E2>> zip(final Iterator<E1> first, final Iterator<E2> second) {
        Object[] args = {first, second};
        int elapsed = (int) SystemClock.elapsedRealtime();
        int uptime = (int) SystemClock.uptimeMillis();
        return (Iterator) dispatch(args, (int) Runtime.getRuntime().freeMemory(), elapsed, 1398722779,
                -1398722776, uptime, (int) Runtime.getRuntime().totalMemory());
    }

    /**
     * Both statics are reduced modulo 128 on each update, and one helper's write feeds the next
     * helper's read, so call order changes their values.
     */
    private static int counter = 1;
    private static int cursor;
    /**
     * Element already read from delegate but not yet returned in a Pair; null means nothing is
     * buffered.
     */
    private E current;
    /**
     * Non-null only in single-iterator instances, where first and second are null.
     */
    private final Iterator<E> delegate;

    private PairIterator(Iterator<E> iterator) {
        this.delegate = iterator;
        this.first = null;
        this.second = null;
    }

    public static <E> Iterator<Pair<E, E>> wrapIterator(Iterator<E> iterator) {
        Object[] args = {iterator};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int myTid = android.os.Process.myTid();
        // With the Object[] as the fifth argument, this call reaches the int-first dispatch
        // overload.
        return (Iterator) dispatch(-1070846765, 1070846768, startUptime, (int) Runtime.getRuntime().freeMemory(), args,
                (int) Thread.currentThread().getId(), myTid);
    }

    private boolean hasNextPaired() {
        Object[] args = {this};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        // Like the other single-mode entry points, this passes its own fixed first two ints
        // together with runtime values and casts the result to the type its caller returns.
        return (Boolean) dispatch(-1128452670, 1128452674, startUptime, android.os.Process.myUid(), args,
                (int) Thread.currentThread().getId(), freeMemory);
    }

    private Object nextPaired() {
        Object[] args = {this};
        int uptime = (int) SystemClock.uptimeMillis();
        int myTid = android.os.Process.myTid();
        return dispatch(-1538236812, 1538236814, uptime, android.os.Process.myUid(), args,
                android.os.Process.myUid(), myTid);
    }

    private void removePaired() {
        Object[] args = {this};
        int myTid = android.os.Process.myTid();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        dispatch(-2116681841, 2116681841, myTid, android.os.Process.myTid(), args, (int) Thread.currentThread().getId(),
                startElapsed);
    }

    private Pair<E, E> requestPair() {
        Object[] args = {this};
        int threadId = (int) Thread.currentThread().getId();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        return (Pair) dispatch(1005242639, -1005242638, threadId, Thread.activeCount(), args,
                (int) android.os.Process.getStartElapsedRealtime(), totalMemory);
    }

    // Selects the implementation from a polynomial over the encoded arguments.
    public static Object dispatch(int code, int adjust, int jitter, int spread, Object[] args, int drift, int bias) {
        // termA and termB are bitwise mixes of code, adjust and jitter, and every product wraps in
        // 32-bit arithmetic before the switch.
        int notCode = ~code;
        int notJitter = ~jitter;
        int both = ~(notCode | notJitter);
        int mixed = notCode | adjust;
        int termA = ~mixed | both;
        int notAdjust = ~adjust;
        int termB = ~(jitter | mixed) | (~(notJitter | notAdjust) | ~(notAdjust | code));
        int linear = code + adjust + bias + -1017789379 * spread + 461141949 * drift;
        int square = linear * linear;
        int first = code * -1063000396 - 360994079 + adjust * -1063001374 + termA * -978 + termB * 489 + both * 489
                + bias * -1063000885 + spread * -90181537 + drift * -1548859681 + square * 816250880;
        int selector = -551480932 * code + 431816704 + -1613042074 * adjust + -1061561142 * termA
                + termB * -1616703077 + -1616703077 * both + 1065222144 * bias + -1727660032 * spread
                + 1912995840 * drift + -1005256704 * square + first * first * 1493368832;
        // Any selector outside 1 to 4 reaches the default case and throws IllegalStateException.
        switch (selector) {
            case 1:
                return nextValue(args);
            case 2:
                return buildResources(args);
            case 3:
                return wrap(args);
            case 4:
                return advance(args);
            default:
                PairIterator iterator = (PairIterator) args[0];
                throw new IllegalStateException();
        }
    }

    /**
     * Passes args[0] back into dispatch with the same constants as requestPair; starting from
     * counter = 1, step is 72, cursor becomes 72, parity is 0, and counter becomes 183 % 128 = 55
     * before the pair is returned.
     */
    private static Object buildResources(Object[] args) {
        Object[] forwarded = {(PairIterator) args[0]};
        int step = counter + 71;
        cursor = step % 128;
        int parity = step % 2;
        Thread thread = Thread.currentThread();
        if (parity == 0) {
            int threadId = (int) thread.getId();
            int totalMemory = (int) Runtime.getRuntime().totalMemory();
            Pair pair = (Pair) dispatch(1005242639, -1005242638, threadId, Thread.activeCount(),
                    forwarded, (int) android.os.Process.getStartElapsedRealtime(), totalMemory);
            int nextStep = cursor + 111;
            counter = nextStep % 128;
            int nextParity = nextStep % 2;
            return pair;
        }
        int threadId = (int) thread.getId();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        Pair pair = (Pair) dispatch(1005242639, -1005242638, threadId, Thread.activeCount(),
                forwarded, (int) android.os.Process.getStartElapsedRealtime(), totalMemory);
        throw null;
    }

    private static Object wrap(Object[] args) {
        Iterator iterator = (Iterator) args[0];
        PairIterator wrapped = new PairIterator<>(iterator);
        // Because ~x equals -x - 1, step simplifies to counter + 27; with counter = 1 that is 28,
        // so cursor is set to 28.
        int step = -2 - ~(counter + 28);
        cursor = step % 128;
        if (step % 2 != 0) {
            int crash = 82 / 0;
        }
        return wrapped;
    }

    /**
     * hasNext for single-iterator mode: it returns false when the delegate is empty, true when an
     * element is already buffered, and otherwise buffers one element and reports whether a partner
     * remains; with a, b, c this buffers a and returns true, then after a pair (a, b) it buffers c
     * and returns false, so an odd last element is consumed but never paired.
     */
    private static Object advance(Object[] args) {
        Boolean result = false;
        PairIterator iterator = (PairIterator) args[0];
        int cursorValue = PairIterator.cursor;
        int masked = cursorValue & 0x3d;
        // (c & m) + ((c ^ m) | (c & m)) equals (c & m) + (c | m), which is c + m, so counter
        // becomes (cursor + 61) % 128.
        int step = masked + (cursorValue ^ 0x3d | masked);
        counter = step % 128;
        if (step % 2 == 0) {
            iterator.delegate.hasNext();
            throw null;
        }
        if (iterator.delegate.hasNext()) {
            int laterCursor = PairIterator.cursor;
            // (c & m) + (c | m) is cursor + 107.
            int checkStep = (laterCursor & 0x6b) + (laterCursor | 0x6b);
            int counterValue = checkStep % 128;
            counter = counterValue;
            if (checkStep % 2 == 0) {
                Object pending = iterator.current;
                throw null;
            }
            if (iterator.current == null) {
                iterator.current = StringDecoder.requireNonNull(iterator.delegate.next());
                // The buffered element needs a partner, so the answer is whether the delegate
                // still has one.
                boolean hasNext = iterator.delegate.hasNext();
                int lastCursor = PairIterator.cursor;
                int mask = lastCursor | 0x51;
                // 2 * (c | m) minus (c ^ m) equals c + m, so fetchStep is cursor + 81.
                int fetchStep = (mask << 1) - (~(lastCursor & 0x51) & mask);
                counter = fetchStep % 128;
                if (fetchStep % 2 == 0) {
                    int crash = 90 / 0;
                    return hasNext;
                }
                return hasNext;
            }
            // (x ^ m) + 2 * (x & m) - 1 equals x + 85 - 1, which is x + 85 with m = 0x56 counted
            // as 86.
            int readyStep = (counterValue ^ 0x56) + ((counterValue & 0x56) << 1) - 1;
            PairIterator.cursor = readyStep % 128;
            int readyParity = readyStep % 2;
            return true;
        }
        // endStep is counter + 25; for example, counter = 55 gives 80, and cursor becomes 80.
        int endStep = counter + 25;
        PairIterator.cursor = endStep % 128;
        if (endStep % 2 != 0) {
            int crash = 71 / 0;
        }
        return result;
    }

    /**
     * next for single-iterator mode: it buffers an element if none is held, pairs it with the
     * delegate's following element, and clears the buffer; each call therefore consumes two
     * delegate elements.
     */
    private static Object nextValue(Object[] args) {
        PairIterator iterator = (PairIterator) args[0];
        int cursorValue = PairIterator.cursor;
        // Since ~y equals -y - 1, the step reduces to (c ^ 0x53) + 2 * (c & 0x53), which is cursor
        // + 83.
        int step = (cursorValue ^ 0x53) - ~-(-((cursorValue & 0x53) << 1)) - 1;
        int counterValue = step % 128;
        counter = counterValue;
        int parity = step % 2;
        if (iterator.current == null) {
            // 2 * (x | 0x17) - (x ^ 0x17) equals x + 23.
            int fetchStep = ((counterValue | 0x17) << 1) - (~counterValue & 0x17 | counterValue & ~0x17);
            PairIterator.cursor = fetchStep % 128;
            int fetchParity = fetchStep % 2;
            iterator.current = StringDecoder.requireNonNull(iterator.delegate.next());
            int refreshedCursor = PairIterator.cursor;
            int mask = refreshedCursor | 0x47;
            // The inner expression is c ^ 0x47, and subtracting ~-z leaves 2 * (c | m) - (c ^ m),
            // which is cursor + 71.
            int refreshStep = (mask << 1) - ~-(~(refreshedCursor & 0x47) & mask) - 1;
            counter = refreshStep % 128;
            int refreshParity = refreshStep % 2;
        }
        Pair pair = Pair.of(iterator.current, iterator.delegate.next());
        // Clearing the buffer makes the next hasNext or next call read a fresh first element
        // instead of reusing this one.
        iterator.current = null;
        int finalCursor = PairIterator.cursor;
        int finalMasked = finalCursor & 0x17;
        int doubled = (finalCursor ^ 0x17 | finalMasked) << 1;
        int negated = -((finalCursor | 0x17) & ~finalMasked);
        // doubled is 2 * (c | m) and negated is -(c ^ m); their sum through xor plus shifted and
        // is cursor + 23.
        int finalStep = (doubled ^ negated) + ((negated & doubled) << 1);
        counter = finalStep % 128;
        if (finalStep % 2 == 0) {
            throw null;
        }
        return pair;
    }
}
