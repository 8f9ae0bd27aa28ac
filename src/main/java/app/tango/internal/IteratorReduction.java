package app.tango.internal;

import app.tango.util.PairFunction;

import java.util.Iterator;

/**
 * Left fold over an Iterator. The static fields only carry bookkeeping and never hold the
 * accumulated value.
 */
public final class IteratorReduction {
    private static int flowState = 0;
    private static int counter = 1;
    /**
     * Reduces the elements of the given {@code Iterator} with the operator
     * @param inputIterator
     * The {@code Iterator}
     * @param initial
     * The initial value
     * @param operator
     * The operator
     * @return
     * The accumulated value
     * @param <A>
     * Type of the accumulated value
     * @param <E>
     * Type of the item
     */
    public static <A, E> A reduce(final Iterator<E> inputIterator, final A initial,
                                  final PairFunction<A,E,A> operator) {
        // An empty iterator returns initial unchanged, null included.
        A result = initial;
        while (inputIterator.hasNext()) {
            int token = counter + 51;
            flowState = token % 128;
            int parity = token % 2;
            // The accumulator comes first and the element second, and each result feeds the next
            // call; summing 1, 2, 3 from 0 gives 1, then 3, then 6. A throwing operator leaves the
            // iterator partly consumed.
            result = operator.apply(result, inputIterator.next());
            int current = counter;
            int next = (current ^ 1) + ((current & 1) << 1);
            flowState = next % 128;
            int nextParity = next % 2;
        }
        int state = flowState;
        int shared = state & 57;
        int token = shared + (state ^ 57 | shared);
        counter = token % 128;
        if (token % 2 == 0) {
            throw null;
        }
        return result;
    }

}
