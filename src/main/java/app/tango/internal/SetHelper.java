/*
 * Holds a set-copy helper and routines that build strings at run time. toTreeSet copies an
 * Iterable of Comparable elements into a TreeSet. decodeChars makes a new string in two passes
 * over its input characters, calling methods fetched from MethodCache (or loaded on a miss) that
 * share an IntPair holding key and index. decodeKey and decodeLookupName build names byte by byte
 * from the static tables. initReflection chains these with reflective calls on Boolean and
 * OptionalValue and stores the outcome in a static BuildConfig field, and rethrow carries checked
 * errors out without declarations.
 */
package app.tango.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class SetHelper {
    /**
     * decodeTableA is read by decodeLookupName and initReflection, and decodeTableB by decodeKey.
     * Only their init methods assign them.
     */
    private static byte[] decodeTableA = null;
    private static int decodeSeedA = 0;
    private static byte[] decodeTableB = null;
    private static int decodeSeedB = 0;
    /**
     * decodeCounter is rewritten on each decodeChars step. decodeCounterBase is assigned only in
     * the static block, so it stays 1 and every branch test in decodeChars sees the same value.
     */
    private static int decodeCounter;
    private static int decodeCounterBase;
    /**
     * Advanced by toTreeSet and initReflection, each update keeping a sum modulo 128.
     */
    private static int branchState;
    private static int branchCounter;
    // Mixed into every decoded character
    private static long charMask;

    static {
        initDecodeTableB();
        decodeCounter = 0;
        decodeCounterBase = 1;
        initDecodeTableA();
        branchState = 0;
        branchCounter = 1;
        charMask = -47389257264945312L;
    }

    /**
     * TreeSet orders by compareTo, so elements comparing equal are kept once and a null element
     * makes add throw NullPointerException. An empty Iterable gives an empty set.
     */
    public static <E extends Comparable<E>> Set<E> toTreeSet(Iterable<E> iterable) {
        Set set = new TreeSet<>();
        Iterator<E> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            // Only branchState is written here, so branchCounter, and therefore next, stays the
            // same on every pass.
            int next = branchCounter + 7;
            branchState = next % 128;
            int parity = next % 2;
            set.add((E) iterator.next());
        }
        int next = branchCounter + 73;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return set;
    }

    // Decodes an obfuscated string with the given key and stores it in out[0].
    private static void decodeChars(String str, int key, Object[] out) {
        // The outer catch hands any Throwable, checked or not, to rethrow, so callers see the
        // original exception type without a throws clause.
        try {
            int base = decodeCounterBase;
            int step = base + 25;
            decodeCounter = step % 128;
            int stepParity = step % 2;
            Object source;
            // A null str leaves chars null, so chars.length below throws NullPointerException,
            // which the outer catch rethrows.
            if (str != null) {
                base += 17;
                decodeCounter = base % 128;
                int baseParity = base % 2;
                source = str.toCharArray();
                int after = decodeCounterBase + 63;
                decodeCounter = after % 128;
                int afterParity = after % 2;
            } else {
                source = str;
            }
            char[] chars = (char[]) source;
            // state carries key and index into every reflective call. Both loops move on only when
            // state.index changes, so they end only after those calls advance it to chars.length.
            IntPair state = new IntPair();
            state.key = key;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            Throwable error;
            while (true) {
                // Once the first pass has covered every character, index is reset. The second pass
                // copies each value's low 16 bits into result and calls the same advancing method
                // after each, and the finished String goes to out[0].
                if (state.index >= chars.length) {
                    char[] result = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= chars.length) {
                            out[0] = new String(result);
                            return;
                        }
                        int next = decodeCounterBase + 65;
                        decodeCounter = next % 128;
                        int nextParity = next % 2;
                        result[state.index] = (char) values[state.index];
                        try {
                            // The advancing method receives state twice. On a cache miss it is
                            // loaded by id 1562764991 with an (Object, Object) signature, then
                            // invoked statically with a null receiver.
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = MethodCache.get(1305994014);
                            if (method == null) {
                                char tag = (char) (ImageFormat.getBitsPerPixel(0) + 49678);
                                int offset = View.getDefaultSize(0, 0) + 36;
                                int limit = 2055 - (ViewConfiguration.getEdgeSlop() >> 16);
                                byte zero = (byte) 0;
                                byte one = (byte) (zero + 1);
                                method = MethodCache.load(tag, offset, limit, 1562764991, false,
                                        decodeKey(zero, one, (byte) -one), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                    }
                    break;
                }
                // decodeCounterBase is always 1, so branch is 44 and the else path runs. The odd
                // path differs only in combining with OR instead of XOR and in how its load
                // arguments are computed.
                int branch = decodeCounterBase + 43;
                decodeCounter = branch % 128;
                if (branch % 2 != 0) {
                    int position = state.index;
                    char current = chars[state.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // The per-character method takes the char code plus state twice and
                        // returns a Long, which is unboxed here. On a miss it is loaded by id
                        // -1715036527 with an (int, Object, Object) signature.
                        Object method = MethodCache.get(-1993041104);
                        if (method == null) {
                            char tag = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            int offset = 44 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                            int limit = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 544;
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            method = MethodCache.load(tag, offset, limit, -1715036527, false,
                                    decodeKey(zero, same, (byte) (same - 1)),
                                    new Class[]{int.class, Object.class, Object.class});
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // A failure leaves error set and leaves the loop, to be unwrapped below.
                        error = thrown;
                        break;
                    }
                    values[position] = longValue | (SetHelper.charMask | 0xee6145bfaa5217ddL);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = MethodCache.get(1305994014);
                        if (method == null) {
                            char tag = (char) (Color.green(0) + 49677);
                            int offset = 36 - View.MeasureSpec.getSize(0);
                            int limit = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2055;
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            method = MethodCache.load(tag, offset, limit, 1562764991, false,
                                    decodeKey(zero, one, (byte) -one), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                } else {
                    int position = state.index;
                    char current = chars[state.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        Object method = MethodCache.get(-1993041104);
                        if (method == null) {
                            char tag = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int offset = 44 - (ViewConfiguration.getPressedStateDuration() >> 16);
                            int limit = KeyEvent.normalizeMetaState(0) + 544;
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            method = MethodCache.load(tag, offset, limit, -1715036527, false,
                                    decodeKey(zero, same, (byte) (same - 1)),
                                    new Class[]{int.class, Object.class, Object.class});
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    // The returned value is XORed with a fixed mask built from charMask, and the
                    // second pass keeps only its low 16 bits.
                    values[position] = longValue ^ (SetHelper.charMask ^ 0xee6145bfaa5217ddL);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = MethodCache.get(1305994014);
                        if (method == null) {
                            char tag = (char) (49677 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                            int offset = 36 - TextUtils.indexOf("", "", 0);
                            int limit = Color.rgb(0, 0, 0) + 16779271;
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            method = MethodCache.load(tag, offset, limit, 1562764991, false,
                                    decodeKey(zero, one, (byte) -one), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        error = thrown;
                    }
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the called method in
            // InvocationTargetException. A non-null cause is thrown in place of the wrapper;
            // otherwise the error itself is thrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Advances the branch counters by 39 and then 23, so a branchState of 0 gives 39 and then 62.
     * It derives a name with decodeChars and calls that static Boolean method with true, passes
     * the result to a static OptionalValue method named by decodeLookupName, and assigns the
     * return value to the static BuildConfig field named BuildConfig. Failures are unwrapped from
     * their reflective wrapper and rethrown.
     */
    private static void initReflection() {
        try {
            int next = branchState + 39;
            int counter = branchCounter = next % 128;
            int parity = next % 2;
            int after = counter + 23;
            branchState = after % 128;
            int afterParity = after % 2;
            Object value;
            try {
                Object[] args = new Object[1];
                Object[] flagArgs = {true};
                int nameKey = 3163 - KeyEvent.keyCodeFromString("");
                Object[] nameOut = new Object[1];
                decodeChars("", nameKey, nameOut);
                // intern returns the canonical copy of the derived name. getMethod searches only
                // public methods, and setAccessible turns off language access checks for the later
                // invoke.
                Method method = Boolean.class.getMethod(((String) nameOut[0]).intern(), boolean.class);
                method.setAccessible(true);
                args[0] = method.invoke(null, flagArgs);
                // The same table byte supplies all three seeds of decodeLookupName.
                byte first = (byte) decodeTableA[12];
                byte second = (byte) first;
                Object[] targetOut = new Object[1];
                decodeLookupName(first, second, (byte) second, targetOut);
                Method target = OptionalValue.class.getMethod((String) targetOut[0], Object.class);
                target.setAccessible(true);
                value = target.invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            BuildConfig.class.getDeclaredField("BuildConfig").set(null, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a String of 1 - 3*lengthSeed bytes. The first byte is 122 - 52*valueSeed, and each
     * later one adds the next table entry after offsetSeed + 4. With lengthSeed 0, as in every
     * call from decodeChars, the result has one byte and the table is not read. A positive
     * lengthSeed makes the array size negative, so new byte[] throws NegativeArraySizeException.
     * Each byte becomes a char with high byte 0 through String(byte[], int).
     */
    private static String decodeKey(int lengthSeed, short valueSeed, byte offsetSeed) {
        byte[] table = decodeTableB;
        int count = lengthSeed * 3;
        int position = offsetSeed + 4;
        int value = 122 - valueSeed * 52;
        byte[] result = new byte[1 - count];
        int last = 0 - count;
        int index;
        // Without a table, the start value is replaced by last + position, discarding the
        // valueSeed result.
        if (table == null) {
            value = last + position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0);
            }
            index++;
            position++;
            value += table[position];
        }
    }

    /**
     * Builds a String of 2*lengthSeed + 21 bytes, so lengthSeed 0 gives 21. The first byte is 105
     * - 4*valueSeed. Each next byte subtracts the following table entry and 2, and reading starts
     * at index 4 - 2*offsetSeed.
     */
    private static void decodeLookupName(short offsetSeed, short lengthSeed, int valueSeed, Object[] out) {
        int position = 3 - offsetSeed * 2;
        byte[] table = decodeTableA;
        int doubled = lengthSeed * 2;
        int value = 105 - valueSeed * 4;
        byte[] result = new byte[doubled + 21];
        int last = doubled + 20;
        int index;
        if (table == null) {
            index = 0;
            value = last + -position - 2;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte delta = table[position];
            index++;
            value = value + -delta - 2;
        }
    }

    /**
     * Called from the static block after initDecodeTableB, so decodeTableA is set before any
     * static method of the class runs.
     */
    static void initDecodeTableA() {
        decodeTableA = new byte[]{};
        decodeSeedA = 206;
    }

    /**
     * Runs first in the static block, so decodeTableB is assigned before anything can call
     * decodeKey.
     */
    static void initDecodeTableB() {
        decodeTableB = new byte[]{};
        decodeSeedB = 136;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable propagates unchanged. The RuntimeException return type lets callers
        // write throw rethrow(x), so the compiler treats the call site as ending there.
        throw (T) thrown;
    }
}
