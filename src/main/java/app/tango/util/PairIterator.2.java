package app.tango.util;

import android.os.SystemClock;

import java.util.Iterator;

/**
 * Iterates over the wrapped iterator's elements two at a time, yielding each two as one pair.
 */
public final class PairIterator<E> implements Iterator {
    private static int counter = 1;
    private static int cursor;
    private E current;
    private final Iterator<E> delegate;

    private PairIterator(Iterator<E> iterator) {
        this.delegate = iterator;
    }

    public static <E> Iterator<ElementPair<E, E>> wrapIterator(Iterator<E> iterator) {
        Object[] args = {iterator};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int myTid = android.os.Process.myTid();
        return (Iterator) dispatch(-1070846765, 1070846768, startUptime, (int) Runtime.getRuntime().freeMemory(), args,
                (int) Thread.currentThread().getId(), myTid);
    }

    @Override
    public final boolean hasNext() {
        Object[] args = {this};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        return (Boolean) dispatch(-1128452670, 1128452674, startUptime, android.os.Process.myUid(), args,
                (int) Thread.currentThread().getId(), freeMemory);
    }

    @Override
    public final Object next() {
        Object[] args = {this};
        int uptime = (int) SystemClock.uptimeMillis();
        int myTid = android.os.Process.myTid();
        return dispatch(-1538236812, 1538236814, uptime, android.os.Process.myUid(), args,
                android.os.Process.myUid(), myTid);
    }

    @Override
    public final void remove() {
        Object[] args = {this};
        int myTid = android.os.Process.myTid();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        dispatch(-2116681841, 2116681841, myTid, android.os.Process.myTid(), args, (int) Thread.currentThread().getId(),
                startElapsed);
    }

    private ElementPair<E, E> requestPair() {
        Object[] args = {this};
        int threadId = (int) Thread.currentThread().getId();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        return (ElementPair) dispatch(1005242639, -1005242638, threadId, Thread.activeCount(), args,
                (int) android.os.Process.getStartElapsedRealtime(), totalMemory);
    }

    // Selects the implementation from a polynomial over the encoded arguments.
    public static Object dispatch(int code, int adjust, int jitter, int spread, Object[] args, int drift, int bias) {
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
                int zero = 2 % 2;
                throw new IllegalStateException();
        }
    }

    private static Object buildResources(Object[] args) {
        Object[] forwarded = {(PairIterator) args[0]};
        int zero = 2 % 2;
        int step = counter + 71;
        cursor = step % 128;
        int parity = step % 2;
        Thread thread = Thread.currentThread();
        if (parity == 0) {
            int threadId = (int) thread.getId();
            int totalMemory = (int) Runtime.getRuntime().totalMemory();
            ElementPair pair = (ElementPair) dispatch(1005242639, -1005242638, threadId, Thread.activeCount(),
                    forwarded, (int) android.os.Process.getStartElapsedRealtime(), totalMemory);
            int nextStep = cursor + 111;
            counter = nextStep % 128;
            int nextParity = nextStep % 2;
            return pair;
        }
        int threadId = (int) thread.getId();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        ElementPair pair = (ElementPair) dispatch(1005242639, -1005242638, threadId, Thread.activeCount(),
                forwarded, (int) android.os.Process.getStartElapsedRealtime(), totalMemory);
        ((Object) null).hashCode();
        throw null;
    }

    private static Object wrap(Object[] args) {
        Iterator iterator = (Iterator) args[0];
        int zero = 2 % 2;
        PairIterator wrapped = new PairIterator<>(iterator);
        int step = -2 - ~(counter + 28);
        cursor = step % 128;
        if (step % 2 != 0) {
            int crash = 82 / 0;
        }
        return wrapped;
    }

    private static Object advance(Object[] args) {
        Boolean result = false;
        PairIterator iterator = (PairIterator) args[0];
        int zero = 2 % 2;
        int cursorValue = PairIterator.cursor;
        int masked = cursorValue & 0x3d;
        int step = masked + (cursorValue ^ 0x3d | masked);
        counter = step % 128;
        if (step % 2 == 0) {
            iterator.delegate.hasNext();
            throw null;
        }
        if (iterator.delegate.hasNext()) {
            int laterCursor = PairIterator.cursor;
            int checkStep = (laterCursor & 0x6b) + (laterCursor | 0x6b);
            int counterValue = checkStep % 128;
            counter = counterValue;
            if (checkStep % 2 == 0) {
                Object pending = iterator.current;
                ((Object) null).hashCode();
                throw null;
            }
            if (iterator.current == null) {
                iterator.current = ElementChecks.checked(iterator.delegate.next());
                boolean hasNext = iterator.delegate.hasNext();
                int lastCursor = PairIterator.cursor;
                int mask = lastCursor | 0x51;
                int fetchStep = (mask << 1) - (~(lastCursor & 0x51) & mask);
                counter = fetchStep % 128;
                if (fetchStep % 2 == 0) {
                    int crash = 90 / 0;
                    return hasNext;
                }
                return hasNext;
            }
            int readyStep = (counterValue ^ 0x56) + ((counterValue & 0x56) << 1) - 1;
            PairIterator.cursor = readyStep % 128;
            int readyParity = readyStep % 2;
            return true;
        }
        int endStep = counter + 25;
        PairIterator.cursor = endStep % 128;
        if (endStep % 2 != 0) {
            int crash = 71 / 0;
        }
        return result;
    }

    private static Object nextValue(Object[] args) {
        PairIterator iterator = (PairIterator) args[0];
        int zero = 2 % 2;
        int cursorValue = PairIterator.cursor;
        int step = (cursorValue ^ 0x53) - ~-(-((cursorValue & 0x53) << 1)) - 1;
        int counterValue = step % 128;
        counter = counterValue;
        int parity = step % 2;
        if (iterator.current == null) {
            int fetchStep = ((counterValue | 0x17) << 1) - (~counterValue & 0x17 | counterValue & ~0x17);
            PairIterator.cursor = fetchStep % 128;
            int fetchParity = fetchStep % 2;
            iterator.current = ElementChecks.checked(iterator.delegate.next());
            int refreshedCursor = PairIterator.cursor;
            int mask = refreshedCursor | 0x47;
            int refreshStep = (mask << 1) - ~-(~(refreshedCursor & 0x47) & mask) - 1;
            counter = refreshStep % 128;
            int refreshParity = refreshStep % 2;
        }
        ElementPair pair = ElementPair.of(iterator.current, iterator.delegate.next());
        iterator.current = null;
        int finalCursor = PairIterator.cursor;
        int finalMasked = finalCursor & 0x17;
        int doubled = (finalCursor ^ 0x17 | finalMasked) << 1;
        int negated = -((finalCursor | 0x17) & ~finalMasked);
        int finalStep = (doubled ^ negated) + ((negated & doubled) << 1);
        counter = finalStep % 128;
        if (finalStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return pair;
    }
}
