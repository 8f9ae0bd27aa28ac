package app.tango.internal;

import android.os.SystemClock;
import app.tango.o.Mapper;

import java.util.Iterator;
import java.util.Random;

/**
 * Iterator view that passes each source element through the Mapper as it is returned. It holds no
 * buffer, so it advances in step with the source.
 */
public final class MappingIterator<F,T> implements Iterator<T> {
    /**
     * Static, so every instance and every thread share these fields. Only the bookkeeping
     * arithmetic reads them; no element passes through them.
     */
    private static int counter = 1;

    private static int lastToken;
    private final Iterator<F> source;
    private final Mapper<F,T> mapper;


    /**
     * Private, so instances come only from the construction branch of dispatch.
     */
    private MappingIterator(Iterator<F> source, Mapper<F,T> mapper) {
        this.mapper = mapper;
        this.source = source;
    }


    /**
     * Wraps the given {@code Iterator}
     * @param inputIterator
     * The {@code Iterator}
     * @param mapper
     * The mapping
     * @return
     * The mapped {@code Iterator}
     * @param <F>
     * Type of the original {@code Iterator}
     * @param <T>
     * Type of the wrapped {@code Iterator}
     */
    public static <F,T> Iterator<T> wrap(final Iterator<F> inputIterator,
                                         final Mapper<F,T> mapper) {
        // Passes the source first and the mapper second, because dispatch reads args[0] as the
        // Iterator and args[1] as the Mapper. The casts are unchecked, so only this method's
        // signature gives the result its element type.
        return (Iterator<T>) dispatch((int) SystemClock.uptimeMillis(), android.os.Process.myPid(),
                -350468703, (int) Runtime.getRuntime().freeMemory(), 350468706, Thread.currentThread().getPriority(), new Object[]{inputIterator, mapper});
    }


    /**
     * The "next" for the mapper
     * @param objects
     * the parameter for the "next"
     * @return
     * The "next" for the mapper
     */
    private static Object nextOp(final Object[] objects) {
        MappingIterator mapping = (MappingIterator) objects[0];
        int state = counter;
        int token = (state ^ 71) + ((state & 71) << 1);
        lastToken = token % 128;
        int parity = token % 2;
        // The source is advanced before the mapper runs. If the mapper throws, that element is
        // already consumed and is not retried. An exhausted source throws from its own next()
        // before the mapper is reached.
        Object apply = mapping.mapper.apply(mapping.source.next());
        int current = counter;
        int shifted = (current | 33) << 1;
        int negated = -(~current & 33 | current & ~33);
        int next = ((shifted | negated) << 1) - (negated ^ shifted);
        lastToken = next % 128;
        if (next % 2 != 0) {
            int trap = 19 / 0;
        }
        return apply;
    }

    /**
     * The "hasNext" for the mapper
     * @param objects
     * The parameter for the "hasNext"
     * @return
     * The "hasNext" for the mapper
     */
    private static Object hasNextOp(final Object[] objects) {
        MappingIterator mapping = (MappingIterator) objects[0];
        int state = counter;
        int flipped = state & ~111 | ~state & 111;
        int carry = -(-((state & 111) << 1));
        int token = ((flipped | carry) << 1) - (carry ^ flipped);
        lastToken = token % 128;
        int parity = token % 2;
        Iterator source = mapping.source;
        if (parity != 0) {
            source.hasNext();
            throw null;
        }
        // The answer comes straight from the source. The mapper is never called here, so hasNext()
        // causes no mapping side effects.
        boolean hasNext = source.hasNext();
        int current = counter;
        int shared = current & 37;
        int combined = current | 37;
        int next = (shared ^ combined) + ((combined & shared) << 1);
        lastToken = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return hasNext;
    }

    /**
     * The "remove" for the mapper
     * @param objects
     * The parameter for the "remove"
     * @return
     * The "remove" for the mapper
     */
    private static Object removeOp(final Object[] objects) {
        MappingIterator mapping = (MappingIterator) objects[0];
        int state = counter;
        int shared = state & 11;
        int token = shared - ~(state ^ 11 | shared) - 1;
        lastToken = token % 128;
        if (token % 2 != 0) {
            mapping.source.remove();
            throw null;
        }
        // Removes the element the source returned last, which is the one whose mapped value next()
        // handed out. Any exception from the source's remove propagates unchanged.
        mapping.source.remove();
        return null;
    }

    // Picks the operation from a code computed out of the key arguments; the other arguments only add noise.
    public static Object dispatch(int noise, int seed, int key, int mix, int offset, int spread, Object[] args) {
        int notKey = ~key;
        int notOffset = ~offset;
        int orMask = ~noise | notOffset;
        int norMask = ~(noise | notOffset);
        // All terms are 32-bit int and wrap silently on overflow. The opcode depends on that
        // wrapping, so widening any of this to long would change which branch runs.
        int sum = offset + key + spread + -714989572 * seed + 1142003473 * mix;
        int square = sum * sum;
        int hash = offset * -1158907614 + 1427560840 + key * -1158905656 + notKey * 979 + orMask * -979 + norMask * 979
                + spread * -1158906635 + seed * 1387703340 + mix * 1202573125 + square * -451215360;
        int opcode = -190873766 * offset - 1983905792 + 1136689320 * key + notKey * -1483702105 + 1483702105 * orMask
                + -1483702105 * norMask + -1674575872 * spread + -1891631104 * seed + -1355808768 * mix
                + -1882259456 * square + hash * hash * -310837248;
        Object result;
        // Opcode 1 runs next, 2 runs remove and 3 builds a new instance. Every other value falls
        // through to hasNext, so an unlisted code returns a Boolean that the callers' casts do not
        // expect.
        if (opcode != 1) {
            if (opcode != 2) {
                if (opcode != 3) {
                    result = hasNextOp(args);
                } else {
                    Iterator iterator = (Iterator) args[0];
                    Mapper mapper = (Mapper) args[1];
                    // Reached only with wrap's arguments: args[0] must be an Iterator and args[1]
                    // a Mapper, or the casts above throw ClassCastException.
                    MappingIterator wrapped = new MappingIterator<>(iterator, mapper);
                    int state = counter;
                    int flipped = state ^ 103;
                    int doubled = (state & 103 | flipped) << 1;
                    int negated = -flipped;
                    int token = (doubled & negated) + (doubled | negated);
                    lastToken = token % 128;
                    int parity = token % 2;
                    result = wrapped;
                }
            } else {
                result = removeOp(args);
            }
        } else {
            result = nextOp(args);
        }
        return result;
    }

    /**
     * Returns the next element in the mapped {@code Iterator}
     * @return
     * The next element in the mapped {@code Iterator}
     */
    @Override
    public final T next() {
        Object result = dispatch((int) Thread.currentThread().getId(), new Random().nextInt(1497671876), 1250894409, (int) Runtime.getRuntime().maxMemory(), -1250894408, Thread.currentThread().getPriority(), new Object[]{this});
        return (T) result;
    }


    /**
     * Check if the mapped {@code Iterator} has more elements
     * @return
     * True if the mapped {@code Iterator} has more elements
     */
    @Override
    public final boolean hasNext() {
        Object result = dispatch(android.os.Process.myTid(), (int) android.os.Process.getStartElapsedRealtime(), 1937931947, (int) Thread.currentThread().getId(), -1937931947, (int) Runtime.getRuntime().maxMemory(), new Object[]{this});
        // Unboxing throws NullPointerException if dispatch returns null here, as removeOp does.
        return (Boolean) result;
    }


    /**
     * Removes the element from the mapped {@code Iterator}
     */
    @Override
    public final void remove() {
        // The result is discarded; removeOp returns null.
        dispatch(android.os.Process.myPid(), android.os.Process.myPid(), 1617975590, (int) SystemClock.uptimeMillis(), -1617975588, (int) android.os.Process.getElapsedCpuTime(), new Object[]{this});
    }
}
