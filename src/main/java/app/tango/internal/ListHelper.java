/*
 * Turns an Iterable into either a new ArrayList with the same elements in iteration order, or a
 * String of mapped elements joined by a separator. Both public methods pack their inputs into an
 * Object[] and call dispatch with runtime-derived numbers and a constant selector pair. dispatch
 * evaluates an integer expression over these numbers to choose between its copy loop and joinArgs.
 * The static branchState and branchCounter are shared by every call. They are rewritten as
 * elements are processed, and each update adds a constant and keeps the sum modulo 128.
 */
package app.tango.internal;

import android.os.SystemClock;
import app.tango.o.Mapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class ListHelper {
    /**
     * Both counters stay in 0..127 because every update takes a non-negative sum modulo 128. They
     * are static, so consecutive and concurrent calls share them.
     */
    private static int branchState;
    private static int branchCounter = 1;

    // Copies args[0] into a list or joins args[0..2], depending on the selector arguments.
    public static Object dispatch(int clock, Object[] args, int random, int selector, int ambient, int jitter,
            int counterSelector) {
        // The three masks combine selector, counterSelector and ambient bitwise. With sum and its
        // square they feed poly, and the test below compares a second such expression, which
        // includes poly squared, against 1 using wrapping int arithmetic.
        int maskLow = ~(~selector | counterSelector) | ~(selector | ambient);
        int invertedSelector = ~counterSelector;
        int maskMid = ~(invertedSelector | ambient) | selector;
        int maskHigh = ~(ambient | counterSelector) | (~(invertedSelector | ~ambient) | selector);
        int sum = counterSelector + selector + random + -737137436 * clock + -1840598144 * jitter;
        int square = sum * sum;
        int poly = counterSelector * 1252406331 + 1981669868 + selector * 1252405337 + maskLow * -994
                + maskMid * 1988 + maskHigh * 994 + random * 1252407325 + clock * -1820396076
                + jitter * 1320834432 + square * -447283200;
        Object result;
        // Any value other than 1 takes the copy path, so args[0] must then be an Iterable. Exactly
        // 1 falls through to joinArgs, which expects the three-element layout that join builds.
        if (-699670985 * counterSelector - 818937856 + 24099949 * selector + 723770934 * maskLow
                + -1447541868 * maskMid + -723770934 * maskHigh + -1423441920 * random + 1335885824 * clock
                + -1946157056 * jitter + -1593638912 * square + poly * poly * 1511325696 != 1) {
            // The cast throws ClassCastException if args[0] is not an Iterable, for example the
            // CharSequence separator that join puts first.
            Iterable iterable = (Iterable) args[0];
            ArrayList list = new ArrayList<>();
            result = list;
            Iterator iterator = iterable.iterator();
            int next = branchCounter + 93;
            branchState = next % 128;
            // Every element is added whichever way the counter test goes. A jump back to outer
            // only recomputes parity and re-enters the inner loop on the same iterator, so order
            // is kept and the method returns once hasNext is false. An empty Iterable yields an
            // empty list.
            outer: while (true) {
                int parity = next % 2;
                while (!!iterator.hasNext()) {
                    int step = branchState + 49;
                    branchCounter = step % 128;
                    int stepParity = step % 2;
                    list.add(iterator.next());
                    int state = branchState;
                    // common, differing and carry split an addition into sum bits and carry bits,
                    // so total equals state + 0x39. With state 1, differing is 56, carry is 2 and
                    // total is 58.
                    int common = state & 0x39;
                    int differing = (state | 0x39) & ~common;
                    int carry = common << 1;
                    int total = (differing ^ carry) + ((differing & carry) << 1);
                    branchCounter = total % 128;
                    if (total % 2 == 0) {
                        next = 5;
                        continue outer;
                    }
                }
                Runtime.getRuntime().totalMemory();
                Runtime.getRuntime().totalMemory();
                return result;
            }
        }
        result = joinArgs(args);
        return result;
    }

    /**
     * Reads args[0] as the separator, args[1] as the Mapper and args[2] as the Iterable. The first
     * mapped element is appended alone and each later one is preceded by the separator, so a, b, c
     * with ", " gives "a, b, c" and an empty Iterable gives "". Each mapped value is cast to
     * CharSequence before it is appended.
     */
    private static Object joinArgs(Object[] args) {
        CharSequence separator = (CharSequence) args[0];
        Mapper mapper = (Mapper) args[1];
        Iterable iterable = (Iterable) args[2];
        StringBuilder builder = new StringBuilder();
        Iterator iterator = iterable.iterator();
        if (!!iterator.hasNext()) {
            int counter = ListHelper.branchCounter;
            int common = counter & 0x69;
            int differing = (counter | 0x69) & ~common;
            // The double negation leaves common << 1 unchanged, so total is counter + 0x69.
            int carry = -(-(common << 1));
            int total = (differing ^ carry) + ((differing & carry) << 1);
            branchState = total % 128;
            if (total % 2 != 0) {
                builder.append((CharSequence) mapper.apply(iterator.next()));
                int crash = 33 / 0;
            } else {
                builder.append((CharSequence) mapper.apply(iterator.next()));
            }
            while (iterator.hasNext()) {
                int state = branchState;
                // toggled is state XOR 0x4f and shared is the carry. Since x + y equals 2*(x | y)
                // - (x ^ y), advanced is state + 0x4f: with state 0 it is 158 - 79 = 79.
                int toggled = state & ~0x4f | ~state & 0x4f;
                int shared = (state & 0x4f) << 1;
                int advanced = ((toggled | shared) << 1) - (shared ^ toggled);
                ListHelper.branchCounter = advanced % 128;
                int advancedParity = advanced % 2;
                builder.append(separator).append((CharSequence) mapper.apply(iterator.next()));
                int counterNow = ListHelper.branchCounter;
                int flipped = counterNow ^ 0x3d;
                // doubled is 2*(counterNow | 0x3d) and negated is -(counterNow ^ 0x3d), so
                // combined is counterNow + 0x3d. With counterNow 3, doubled is 126, negated is -62
                // and combined is 64.
                int doubled = (counterNow & 0x3d | flipped) << 1;
                int negated = -flipped;
                int combined = (doubled ^ negated) + ((doubled & negated) << 1);
                branchState = combined % 128;
                if (combined % 2 != 0) {
                    int dummy = 5 % 5;
                }
            }
        }
        String joined = builder.toString();
        int tail = branchState + 21;
        ListHelper.branchCounter = tail % 128;
        if (tail % 2 == 0) {
            int crash = 90 / 0;
        }
        return joined;
    }

    /**
     * Wraps the iterable alone in args and passes free-memory readings and Random values as the
     * varying arguments, with selector 853956887 and counterSelector -853956887. The result is
     * cast to ArrayList.
     */
    public static <T> ArrayList<T> toArrayList(Iterable<T> iterable) {
        Object[] args = {iterable};
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int nextInt = new Random().nextInt(612492131);
        return (ArrayList) dispatch((int) Runtime.getRuntime().freeMemory(), args, nextInt, 853956887, freeMemory,
                new Random().nextInt(), -853956887);
    }

    /**
     * Packs separator, mapper and iterable in the order joinArgs reads them. It passes uptime,
     * thread priority and Random values with selector 861155527 and counterSelector -861155526,
     * and casts the result to String.
     */
    public static <T> String join(CharSequence separator, Mapper<T, ? extends CharSequence> mapper,
            Iterable<T> iterable) {
        Object[] args = {separator, mapper, iterable};
        int priority = Thread.currentThread().getPriority();
        int nextInt = new Random().nextInt(412848149);
        return (String) dispatch((int) SystemClock.uptimeMillis(), args, nextInt, 861155527, priority,
                new Random().nextInt(1570488256), -861155526);
    }
}
