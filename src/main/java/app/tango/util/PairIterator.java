package app.tango.util;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Random;

/**
 * Pairs values from two iterators
 */
public final class PairIterator<E1, E2> implements Iterator {

	/**
	 * Iterator that will produce the first value of the pairing
	 */
	private final Iterator<E1> first;

	/**
	 * Iterator that will produce the second value of the pairing
	 */
	private final Iterator<E2> second;

	/**
	 * Private, so instances are only built by invokeCreate, which is reached through dispatch from
	 * zip.
	 */
	private PairIterator(final Iterator<E1> first, final Iterator<E2> second) {
        this.first = first;
		this.second = second;
	}

    /**
     * Runs one of the iterator operations. The operation is decoded from the mixed
     * arguments; the remaining arguments only add noise.
     */
    public static Object dispatch(Object[] args, int mixA, int mixB, int keyA, int keyB, int mixC, int mixD) {
        int orMix = keyB | mixB;
        int notKeyA = ~keyA;
        int notMixB = ~mixB;
        int andMix = ~(notKeyA | notMixB);
        int selectMix = ~(mixB | notKeyA) | ~(notMixB | keyB);
        // All of this arithmetic is int and wraps on overflow; moving it to long or to checked
        // math would change which operation the switch picks.
        int sum = keyB + keyA + mixC + 1389894630 * mixA + -1243605516 * mixD;
        int sumSquared = sum * sum;
        int stage = keyB * -88671125 - 261777699 + keyA * -88671149 + orMix * -12 + andMix * 12 + selectMix * 12
                + mixC * -88671137 + mixA * -349388198 + mixD * -147040884 + sumSquared * 182059008;
        int operation = -345998475 * keyB + 1335230464 + 862422157 * keyA + -1543273332 * orMix
                + andMix * 1543273332 + 1543273332 * selectMix + -1889271808 * mixC + 1607991296 * mixA
                + -548405248 * mixD + -1553596416 * sumSquared + stage * stage * -132513792;
        // Any value other than 1 to 4 falls through to hasNext, so an unexpected result answers
        // hasNext instead of throwing.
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
     * Removes from first before second; if second.remove() throws, first has already lost its
     * element and the two iterators are out of step.
     */
    private static Object invokeRemove(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        pairIterator.first.remove();
        pairIterator.second.remove();
        return null;
    }

    /**
     * Java evaluates arguments left to right, so first advances before second; if second is
     * exhausted, first's element is already consumed.
     */
    private static Object invokePair(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        return Pair.zip(pairIterator.first.next(), pairIterator.second.next());
    }

    /**
     * Unchecked casts: args must hold two Iterators in this order, or a ClassCastException
     * follows.
     */
    private static Object invokeCreate(Object[] args) {
        Iterator first = (Iterator) args[0];
        Iterator second = (Iterator) args[1];
        return new PairIterator<>(first, second);
    }

    private static Object invokeNext(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        Object[] pairArgs = {pairIterator};
        int priority = Thread.currentThread().getPriority();
        int uptime = (int) SystemClock.uptimeMillis();
        return (Pair) dispatch(pairArgs, Thread.currentThread().getPriority(), priority, -387628170, 387628172,
                uptime, Thread.currentThread().getPriority());
    }

    private static Object invokeHasNext(Object[] args) {
        PairIterator pairIterator = (PairIterator) args[0];
        // True only while both have elements, so pairing ends at the shorter iterator; && skips
        // second.hasNext() once first is empty.
        return pairIterator.first.hasNext() && pairIterator.second.hasNext();
    }

    @Override
	public final boolean hasNext() {
        Object[] args = {this};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        // Both key constants feed the operation formula, so editing either can change which
        // operation this call runs.
        return (Boolean) dispatch(args, (int) SystemClock.uptimeMillis(), startUptime, -1496492730, 1496492730,
                freeMemory, new Random().nextInt(466916709));
    }

	@Override
	public final Object next() {
        Object[] args = {this};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int activeCount = Thread.activeCount();
        return dispatch(args, (int) android.os.Process.getStartElapsedRealtime(), startUptime, -1331470080,
                1331470084, activeCount, (int) Runtime.getRuntime().totalMemory());
    }

	@Override
	public final void remove() {
        Object[] args = {this};
        int noise = new Random().nextInt();
        int elapsed = (int) SystemClock.elapsedRealtime();
        dispatch(args, (int) android.os.Process.getStartElapsedRealtime(), noise, 1493707940, -1493707939,
                elapsed, (int) SystemClock.uptimeMillis());
    }

	private Pair<E1, E2> currentPair() {
        Object[] args = {this};
        int priority = Thread.currentThread().getPriority();
        int uptime = (int) SystemClock.uptimeMillis();
        return (Pair) dispatch(args, Thread.currentThread().getPriority(), priority, -387628170, 387628172,
                uptime, Thread.currentThread().getPriority());
    }

	public static <E1, E2> Iterator<Pair<E1, E2>> zip(final Iterator<E1> first, final Iterator<E2> second) {
        Object[] args = {first, second};
        int elapsed = (int) SystemClock.elapsedRealtime();
        int uptime = (int) SystemClock.uptimeMillis();
        return (Iterator) dispatch(args, (int) Runtime.getRuntime().freeMemory(), elapsed, 1398722779,
                -1398722776, uptime, (int) Runtime.getRuntime().totalMemory());
    }

 }
