/*
 * Provides a one-shot hand-off of a value between threads: accept stores the value in an
 * OptionalValue under the instance lock and wakes every waiter, while get waits on that same lock
 * until the holder is no longer empty. The holder field and the object's monitor are the state
 * both methods share. The static part builds method names from byte and char tables and calls the
 * resulting methods by reflection. protection passes a boolean through a static Boolean method and
 * then a static OptionalValue factory, and writes the result into the static field named
 * protection of BuildConfig.
 */
package app.tango.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;
import app.tango.o.Sink;
import app.tango.o.ValueSupplier;

import java.lang.reflect.Method;

/**
 * Holds a single value; {@link #get()} blocks until {@link #accept(Object)} has supplied one.
 */
public final class BlockingValue<T> implements ValueSupplier<T>, Sink<T> {
    /**
     * Read by buildKeyString for its per-byte increments; protection also takes its length seed
     * from entry 12 and its offset from entry 9.
     */
    private static byte[] byteTableA;
    private static int keyA;
    /**
     * Read by buildLookupString for its per-byte increments when the string it builds is longer
     * than one byte.
     */
    private static byte[] byteTableC;
    private static int keyB;
    /**
     * counterA and counterB are each always stored modulo 128, so they stay in 0..127, and the
     * parity of a sum built from them picks a branch in decodeString.
     */
    private static int counterA;
    private static int counterB;
    /**
     * stateA and stateB work like counterA and counterB, but for protection, get and accept.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Source characters for decodeString; when non-null, each entry is first mapped through a
     * reflectively loaded method before a slice of the result is taken.
     */
    private static char[] charTable;
    /**
     * Starts empty and is only replaced inside accept, so get keeps waiting until accept has run
     * at least once; a later accept replaces the stored value.
     */
    private OptionalValue<T> holder = OptionalValue.empty();

    static {
        // The tables are assigned here, in the class initializer, so they are set before any
        // static method of the class can read them.
        initTableC();
        counterA = 0;
        counterB = 1;
        initTableA();
        stateA = 0;
        stateB = 1;
        charTable = new char[]{};
    }

    public static void protection(long first, long second) {
        try {
            // Derives the boolean argument from stateB; for example stateB 1 gives step 114, so
            // stateA becomes 114 and flag is true, and then state 78 leaves stateA at 78.
            int state = stateB;
            int step = state + 113;
            stateA = step % 128;
            boolean flag = step % 2 == 0;
            state += 77;
            stateA = state % 128;
            int parity = state % 2;
            Object value;
            try {
                Object[] holderArgs = new Object[1];
                Object[] boolArgs = {flag};
                int[] indexes = {};
                Object[] methodName = new Object[1];
                // decodeString returns its result through methodName[0], which becomes the name of
                // the static Boolean method looked up on the next line.
                decodeString(indexes, true, "", methodName);
                Method method = Boolean.class.getMethod(((String) methodName[0]).intern(), boolean.class);
                method.setAccessible(true);
                holderArgs[0] = method.invoke(null, boolArgs);
                byte[] table = byteTableA;
                // The length seed and offset for the factory name come from fixed positions in
                // byteTableA, so the name depends on that table's contents.
                byte seed = table[12];
                byte offset = table[9];
                Object[] factoryName = new Object[1];
                buildKeyString(seed, seed, offset, factoryName);
                Method factory = OptionalValue.class.getMethod((String) factoryName[0], Object.class);
                factory.setAccessible(true);
                // The factory is static, so the receiver is null and the single argument is
                // whatever the Boolean method returned.
                value = factory.invoke(null, holderArgs);
            } catch (Throwable e) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException; rethrowing the cause hands the caller the original
                // exception instead of the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // A null receiver on Field.set only works for a static field, so protection must be a
            // static field of BuildConfig.
            BuildConfig.class.getDeclaredField("protection").set(null, value);
            int tail = stateA + 41;
            stateB = tail % 128;
            if (tail % 2 == 0) {
                throw null;
            }
        } catch (Throwable thrown) {
            // Lets any throwable, checked ones included, leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final synchronized T get() {
        // The condition is rechecked after every wake-up because wait can return without a notify
        // and notifyAll wakes every waiter; only a non-empty holder ends the loop.
        while (this.holder.isEmpty()) {
            int step = stateA + 65;
            stateB = step % 128;
            try {
                if (step % 2 != 0) {
                    wait();
                } else {
                    wait();
                    throw null;
                }
            } catch (InterruptedException e) {
                // An interrupt is swallowed and the thread goes back to waiting, so get cannot be
                // ended by interruption; only accept can release it.
                continue;
            }
        }
        // Runs while still holding the lock, so the value read here is the one that ended the
        // wait.
        return this.holder.get();
    }

    @Override
    public final synchronized void accept(T t) {
        int i2 = stateB + 113;
        stateA = i2 % 128;
        int parity = i2 % 2;
        // The holder is replaced before notifyAll, and both happen under the lock, so a woken
        // waiter that gets the lock back sees the new value when it rechecks its loop.
        this.holder = OptionalValue.of(t);
        notifyAll();
        int tail = stateA + 7;
        stateB = tail % 128;
        if (tail % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Writes 21 + 2 * lengthSeed bytes. The first byte is 105 + 2 * startSeed, and each later byte
     * adds table[offset] - 2, where offset starts at the passed offset plus 5 and rises by one per
     * byte. For example, lengthSeed 0 and startSeed 1 give 21 bytes starting at 107. The high-byte
     * String constructor with 0 turns each byte into a char from 0 to 255.
     */
    private static void buildKeyString(short lengthSeed, byte startSeed, int offset, Object[] out) {
        int doubled = (lengthSeed * 2);
        int value = (105 + (startSeed * 2));
        offset += 4;
        byte[] table = byteTableA;
        int index = 0;
        byte[] result = new byte[(20 + doubled) + 1];
        int last = (20 + doubled);
        if (table == null) {
            value = ((value + last) - 2);
        }
        while (true) {
            result[index] = (byte) value;
            offset += 1;
            if (index == last) {
                // The loop stops only after writing position last, so all last + 1 positions are
                // filled.
                out[0] = new String(result, 0);
                return;
            }
            value += table[offset] - 2;
            index++;
        }
    }

    static void initTableA() {
        byteTableA = new byte[]{};
        keyA = 253;
    }

    static void initTableC() {
        byteTableC = new byte[]{};
        keyB = 168;
    }

    /**
     * indexes carries offset, count, delta and shift, in that order, and the result comes back in
     * out[0]. The steps run in a fixed order: map charTable, copy count chars starting at offset,
     * combine each char with the one produced before it (only when s is non-null), rotate by
     * shift, optionally reverse, then subtract delta.
     */
    private static void decodeString(int[] indexes, boolean reverse, String s, Object[] out) {
        try {
            // ISO-8859-1 gives one byte per char for chars up to 255, so bytes[i] lines up with
            // position i; a byte of 1 picks one combining method and any other value picks the
            // other.
            byte[] bytes = s != null ? s.getBytes("ISO-8859-1") : null;
            DecodeCursor cursor = new DecodeCursor();
            int offset = indexes[0];
            int count = indexes[1];
            int delta = indexes[2];
            int shift = indexes[3];
            char[] table = charTable;
            if (table != null) {
                int step = counterB + 77;
                counterA = step % 128;
                int length;
                char[] decoded;
                int pos;
                if (step % 2 != 0) {
                    length = table.length;
                    decoded = new char[length];
                    pos = 1;
                } else {
                    length = table.length;
                    decoded = new char[length];
                    pos = 0;
                }
                while (pos < length) {
                    int loopStep = counterA + 67;
                    counterB = loopStep % 128;
                    if (loopStep % 2 == 0) {
                        try {
                            Object[] args = {(int) table[pos]};
                            // The mapping method is fetched from MethodCache by a fixed key; on a
                            // miss it is loaded with arguments built from platform calls and a
                            // lookup name from buildLookupString, and it takes one int.
                            Method method = (Method) MethodCache.get(2020046562);
                            if (method == null) {
                                char first = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                int second = 36 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                int third = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1934;
                                method = (Method) MethodCache.load(first, second, third, 1754624835, false,
                                        buildLookupString((byte) 0, (byte) 6, (byte) 0), new Class[]{int.class});
                            }
                            decoded[pos] = ((Character) method.invoke(null, args)).charValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        pos >>>= 1;
                        continue;
                    }
                    try {
                        Object[] args = {(int) table[pos]};
                        Method method = (Method) MethodCache.get(2020046562);
                        if (method == null) {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            char first = (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                            int second = 35 - ImageFormat.getBitsPerPixel(0);
                            int third = Color.alpha(0) + 1934;
                            method = (Method) MethodCache.load(first, second, third, 1754624835, false,
                                    buildLookupString((byte) 0, (byte) 6, (byte) 0), new Class[]{int.class});
                        }
                        decoded[pos] = ((Character) method.invoke(null, args)).charValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pos++;
                }
                table = decoded;
            }
            char[] result = new char[count];
            // System.arraycopy throws IndexOutOfBoundsException unless offset + count fits within
            // the mapped table.
            System.arraycopy(table, offset, result, 0, count);
            if (bytes != null) {
                char[] mixed = new char[count];
                cursor.index = 0;
                char previous = '\0';
                // Nothing in this loop increments cursor.index directly; it changes only through
                // the reflective call at the end of each pass, which receives the cursor as both
                // arguments.
                while (cursor.index < count) {
                    if (bytes[cursor.index] == 1) {
                        int step = counterA + 23;
                        counterB = step % 128;
                        int parity = step % 2;
                        int at = cursor.index;
                        char current = result[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            // Each combining method takes the current char and the char produced
                            // at the previous position, so every output char depends on the whole
                            // output before it; the first position uses '\0'.
                            args[0] = (int) current;
                            Method method = (Method) MethodCache.get(1879836699);
                            if (method == null) {
                                char first = (char) Drawable.resolveOpacity(0, 0);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int second = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 40;
                                int third = TextUtils.indexOf((CharSequence) "", '0', 0, 0) + 1345;
                                method = (Method) MethodCache.load(first, second, third, 1627262394, false,
                                        buildLookupString((byte) 0, (byte) 2, (byte) 0),
                                        new Class[]{int.class, int.class});
                            }
                            mixed[at] = ((Character) method.invoke(null, args)).charValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } else {
                        int at = cursor.index;
                        char current = result[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Method method = (Method) MethodCache.get(1416371090);
                            if (method == null) {
                                char first = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 26292);
                                int second = (ViewConfiguration.getFadingEdgeLength() >> 16) + 29;
                                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int third = 1077 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
                                method = (Method) MethodCache.load(first, second, third, 1151213107, false,
                                        buildLookupString((byte) 0, (byte) 0, (byte) 0),
                                        new Class[]{int.class, int.class});
                            }
                            mixed[at] = ((Character) method.invoke(null, args)).charValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int step = counterA + 83;
                        counterB = step % 128;
                        int parity = step % 2;
                    }
                    // The char just produced, not the source char, becomes the previous value for
                    // the next position.
                    previous = mixed[cursor.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Method method = (Method) MethodCache.get(-2122293098);
                        if (method == null) {
                            char first = (char) (61985 - (Process.myPid() >> 22));
                            int second = 40 - (Process.myPid() >> 22);
                            int third = View.MeasureSpec.makeMeasureSpec(0, 0) + 887;
                            method = (Method) MethodCache.load(first, second, third, -1854773961, false,
                                    buildLookupString((byte) 0, (byte) 3, (byte) 0),
                                    new Class[]{Object.class, Object.class});
                        }
                        method.invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                result = mixed;
            }
            if (shift > 0) {
                int step = counterB + 13;
                counterA = step % 128;
                if (step % 2 != 0) {
                    char[] copy = new char[count];
                    System.arraycopy(result, 0, copy, 0, count);
                    System.arraycopy(copy, 1, result, count + shift, shift);
                    System.arraycopy(copy, shift, result, 1, count >>> shift);
                } else {
                    char[] copy = new char[count];
                    System.arraycopy(result, 0, copy, 0, count);
                    // In this branch the result is rotated left by shift; for example count 5,
                    // shift 2 and "abcde" give "cdeab", since copy[2..5) goes to the front and
                    // copy[0..2) to the end.
                    int split = count - shift;
                    System.arraycopy(copy, 0, result, split, shift);
                    System.arraycopy(copy, shift, result, 0, split);
                }
            }
            if (reverse) {
                char[] reversed = new char[count];
                // cursor.index doubles as the loop counter here, since the cursor is no longer
                // passed to reflective calls.
                for (cursor.index = 0; cursor.index < count; cursor.index++) {
                    reversed[cursor.index] = result[count - cursor.index - 1];
                }
                result = reversed;
            }
            if (delta > 0) {
                for (cursor.index = 0; cursor.index < count; cursor.index++) {
                    // Char arithmetic wraps modulo 65536, so subtracting delta from a smaller char
                    // wraps around to the top of the range instead of going negative.
                    result[cursor.index] = (char) (result[cursor.index] - indexes[2]);
                }
            }
            String str = new String(result);
            int tail = counterB + 53;
            counterA = tail % 128;
            if (tail % 2 != 0) {
                int quotient = 21 / 0;
                out[0] = str;
                return;
            }
            out[0] = str;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a string of 1 - 2 * lengthSeed bytes whose first byte is 115 - startSeed. Each later
     * byte adds byteTableC[offset], where offset starts at 3 - 4 * offsetSeed and is raised by one
     * before each read. Every call shown passes lengthSeed 0, so last is 0 and the loop returns
     * after one byte without reading the table; startSeed 6, for example, gives 109.
     */
    private static String buildLookupString(int lengthSeed, int startSeed, int offsetSeed) {
        int value = (115 - startSeed);
        int last = (0 - (lengthSeed * 2));
        int offset = (3 - (offsetSeed * 4));
        byte[] table = byteTableC;
        byte[] result = new byte[last + 1];
        int index = 0;
        // A null table raises the starting value by last before the loop.
        if (table == null) {
            value += last;
        }
        while (true) {
            result[index] = (byte) value;
            offset += 1;
            if (index == last) {
                return new String(result, 0);
            }
            index++;
            value += table[offset];
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
