/*
 * Provides a lazily mapped view of an Iterable, built either from an existing iterable or from
 * varargs items. Both factories end in the private constructor, which keeps the source and the
 * mapper; each iterator() call takes a new iterator from the source and hands it, with the mapper,
 * to MappingIterator.dispatch to get the iterator that is returned. The class also holds static
 * byte tables and int counters that are set up in the static initializer. These tables feed
 * private routines that build names for reflective lookups: decodeString, decodeLookupName and
 * decodeMemberName. installFlag uses those names to create a value by reflection and store it in a
 * static field of ProtectionHolder.
 */
package app.tango.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.internal.MappingIterator;
import app.tango.internal.ProtectionHolder;
import app.tango.o.DecodeState;
import app.tango.o.Mapper;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Iterable whose iterators are built from the source's iterator together with the mapper.
 */
public final class MappedIterable<F, T> implements Iterable<T> {
    /**
     * Byte table read only by decodeMemberName, which takes each entry as a step between
     * consecutive output bytes; initMemberNameData assigns it together with memberNameSeed.
     */
    private static byte[] memberNameData = null;
    private static int memberNameSeed = 0;
    /**
     * Byte table read only by decodeLookupName as signed deltas added to a running byte value;
     * initLookupNameData assigns it.
     */
    private static byte[] lookupNameData = null;
    private static int lookupNameSeed = 0;
    /**
     * decodeCursor and decodeCounter are rewritten inside decodeString as a sum taken modulo 128,
     * so after any update they stay in 0..127.
     */
    private static int decodeCursor;
    private static int decodeCounter;
    /**
     * counter and cursor are updated the same way by the factories, iterator() and installFlag;
     * each call reads one of them and writes the other.
     */
    private static int counter;
    private static int cursor;
    /**
     * Passed as the second int argument to the cached per-character method in decodeString, along
     * with each shifted char.
     */
    private static int decodeKey;
    /**
     * Held as given and never copied, so both the mapper and the source are shared with whoever
     * created this view.
     */
    private final Mapper<F, T> mapper;
    private final Iterable<F> source;

    static {
        initLookupNameData();
        decodeCursor = 0;
        decodeCounter = 1;
        initMemberNameData();
        counter = 0;
        cursor = 1;
        decodeKey = 615613231;
    }

    /**
     * Private, so instances come only from mapIterable. The parameter order (iterable, mapper) is
     * the reverse of the public factories.
     */
    private MappedIterable(Iterable<F> iterable, Mapper<F, T> mapper) {
        this.source = iterable;
        this.mapper = mapper;
    }

    /**
     * Builds the view without touching the source, so no mapping happens until iteration begins.
     */
    public static <F, T> Iterable<T> mapIterable(Mapper<F, T> mapper, Iterable<F> iterable) {
        MappedIterable mapped = new MappedIterable<>(iterable, mapper);
        int step = cursor + 119;
        counter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return mapped;
    }

    @SafeVarargs
    public static <F, T> Iterable<T> mapArray(Mapper<F, T> mapper, F... items) {
        int step = cursor + 13;
        counter = step % 128;
        int parity = step % 2;
        List list = Arrays.asList(items);
        if (parity != 0) {
            mapIterable(mapper, list);
            throw null;
        }
        Iterable mapped = mapIterable(mapper, list);
        int nextStep = cursor + 61;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return mapped;
    }

    // Creates a value through reflection and stores it in FlagHolder's static field.
    private static void installFlag() {
        try {
            int step = counter + 77;
            cursor = step % 128;
            int parity = step % 2;
            Object flag;
            try {
                Object[] flagArgs = new Object[1];
                Object[] booleanArgs = {true};
                // rotation, offset and length are computed from platform calls on fixed arguments
                // and passed straight into decodeString. The decoded name then selects a static
                // Boolean method taking one boolean.
                int rotation = Drawable.resolveOpacity(0, 0) + 3;
                int offset = TextUtils.indexOf("", '0', 0) + 182;
                int length = 7 - TextUtils.indexOf("", "");
                Object[] decoded = new Object[1];
                decodeString(rotation, "", offset, false, length, decoded);
                Method booleanMethod = Boolean.class.getMethod(((String) decoded[0]).intern(), boolean.class);
                booleanMethod.setAccessible(true);
                // The Boolean method is invoked statically, with the null receiver, on true; its
                // result becomes the single argument for the OptionalValue factory below.
                flagArgs[0] = booleanMethod.invoke(null, booleanArgs);
                byte[] data = memberNameData;
                byte first = data[12];
                byte second = (byte) data[16];
                Object[] memberName = new Object[1];
                // The same table byte serves as both base and bias, so the decoded name's length
                // (base*2+21) and its starting value depend on it.
                decodeMemberName((byte) first, second, (byte) first, memberName);
                Method factoryMethod = OptionalValue.class.getMethod((String) memberName[0], Object.class);
                factoryMethod.setAccessible(true);
                flag = factoryMethod.invoke(null, flagArgs);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The field is static, so set receives null as its target; the exact name "Protection"
            // must match the declared field or getDeclaredField throws NoSuchFieldException.
            ProtectionHolder.class.getDeclaredField("Protection").set(null, flag);
            int nextStep = cursor + 15;
            counter = nextStep % 128;
            int nextParity = nextStep % 2;
        } catch (Throwable undeclared) {
            // rethrow lets checked reflection exceptions leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Iterator<T> iterator() {
        int step = counter + 115;
        cursor = step % 128;
        Iterator iterator;
        if (step % 2 == 0) {
            Object[] args = {source.iterator(), mapper};
            int uptime = (int) SystemClock.uptimeMillis();
            int priority = Thread.currentThread().getPriority();
            iterator = (Iterator) MappingIterator.dispatch(uptime, android.os.Process.myPid(), -350468703,
                    (int) Runtime.getRuntime().freeMemory(), 350468706, priority, args);
            int crash = 27 / 0;
        } else {
            Object[] args = {source.iterator(), mapper};
            int uptime = (int) SystemClock.uptimeMillis();
            int priority = Thread.currentThread().getPriority();
            iterator = (Iterator) MappingIterator.dispatch(uptime, android.os.Process.myPid(), -350468703,
                    (int) Runtime.getRuntime().freeMemory(), 350468706, priority, args);
        }
        int nextStep = counter + 1;
        cursor = nextStep % 128;
        if (nextStep % 2 == 0) {
            int crash = 31 / 0;
        }
        return iterator;
    }

    // Decodes a string by shifting each char, rotating the result and optionally reversing it.
    private static void decodeString(int rotation, String source, int offset, boolean reverse, int length,
            Object[] out) {
        try {
            // A null source leaves chars null, so the first character read would throw unless
            // length is 0.
            char[] chars = source != null ? source.toCharArray() : null;
            DecodeState state = new DecodeState();
            char[] result = new char[length];
            state.index = 0;
            int step = decodeCounter + 47;
            decodeCursor = step % 128;
            int parity = step % 2;
            Throwable e;
            // This method never increments state.index itself. The loop depends on the cached
            // method invoked with the state twice to move it forward, and it ends when state.index
            // reaches length or when a reflective call fails.
            decode: while (true) {
                if (state.index >= length) {
                    if (rotation > 0) {
                        int rotateStep = decodeCounter + 17;
                        decodeCursor = rotateStep % 128;
                        int rotateParity = rotateStep % 2;
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        // Rotates left by rotation using a snapshot copy. For length 7 and
                        // rotation 3, copy[0..2] goes to result[4..6] and copy[3..6] goes to
                        // result[0..3], so "abcdefg" becomes "defgabc". A rotation larger than
                        // length makes arraycopy throw.
                        System.arraycopy(copy, 0, result, length - state.rotation, state.rotation);
                        System.arraycopy(copy, state.rotation, result, 0, length - state.rotation);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            int reverseStep = decodeCounter + 89;
                            decodeCursor = reverseStep % 128;
                            if (reverseStep % 2 != 0) {
                                int position = state.index;
                                reversed[position] = result[0];
                                try {
                                    Object[] stateArgs = new Object[2];
                                    stateArgs[1] = state;
                                    stateArgs[0] = state;
                                    Object method = MethodCache.get(-1036298175);
                                    if (method == null) {
                                        method = MethodCache.load((char) (ViewConfiguration.getTapTimeout() >> 16),
                                                Color.blue(0) + 32,
                                                24 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), -758555168,
                                                false, "", new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) method).invoke(null, stateArgs);
                                } catch (Throwable failure) {
                                    e = failure;
                                    break decode;
                                }
                            } else {
                                // Fills reversed from the tail of result, so position i receives
                                // result[length-1-i].
                                reversed[state.index] = result[length - state.index - 1];
                                try {
                                    Object[] stateArgs = new Object[2];
                                    stateArgs[1] = state;
                                    stateArgs[0] = state;
                                    Object method = MethodCache.get(-1036298175);
                                    if (method == null) {
                                        char keyChar = (char) View.MeasureSpec.getMode(0);
                                        long threadTime = SystemClock.currentThreadTimeMillis();
                                        method = MethodCache.load(keyChar,
                                                33 - (threadTime < -1L ? -1
                                                : threadTime == -1L ? 0 : 1),
                                                24 - (ViewConfiguration.getPressedStateDuration() >> 16), -758555168,
                                                false, "", new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) method).invoke(null, stateArgs);
                                } catch (Throwable failure) {
                                    e = failure;
                                    break decode;
                                }
                            }
                        }
                        result = reversed;
                    }
                    // The output array slot returns the string, matching how installFlag reads
                    // decoded[0].
                    out[0] = new String(result);
                    return;
                }
                int charStep = decodeCursor + 89;
                decodeCounter = charStep % 128;
                int charParity = charStep % 2;
                // Each source char is added to offset, then replaced by the Character that the
                // cached (int, int) method returns for that sum and decodeKey.
                state.current = chars[state.index];
                result[state.index] = (char) (offset + state.current);
                int position = state.index;
                char shifted = result[position];
                int key = MappedIterable.decodeKey;
                char decodedChar;
                try {
                    Object[] keyArgs = new Object[2];
                    keyArgs[1] = key;
                    keyArgs[0] = (int) shifted;
                    // MethodCache.get is tried first, and MethodCache.load runs only when nothing
                    // is cached under that id, so the load arguments are built at most until a
                    // method is found.
                    Object method = MethodCache.get(-625261758);
                    if (method == null) {
                        char keyChar = (char) (Color.red(0) + 22770);
                        int loadCount = 38 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int loadLimit = 340 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        byte zeroByte = (byte) 0;
                        method = MethodCache.load(keyChar, loadCount, loadLimit, -901167389, false,
                                decodeLookupName(zeroByte, zeroByte, zeroByte), new Class[]{int.class, int.class});
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, keyArgs);
                } catch (Throwable failure) {
                    e = failure;
                    break;
                }
                result[position] = decodedChar;
                try {
                    Object[] stateArgs = new Object[2];
                    stateArgs[1] = state;
                    stateArgs[0] = state;
                    Object method = MethodCache.get(-1036298175);
                    if (method == null) {
                        char keyChar = (char) Drawable.resolveOpacity(0, 0);
                        int loadCount = TextUtils.lastIndexOf("", '0', 0) + 33;
                        float minVolume = AudioTrack.getMinVolume();
                        method = MethodCache.load(keyChar, loadCount,
                                24 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                -758555168, false, "", new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, stateArgs);
                    continue;
                } catch (Throwable failure) {
                    e = failure;
                }
                break;
            }
            // Any reflective failure ends the loop here; the wrapped cause is preferred over the
            // wrapper, as in installFlag.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Produces count*2+1 bytes. The first is base*4+111 when data is present, and each later byte
     * adds the next signed entry of lookupNameData, reading from index 4-start*4. With all three
     * arguments zero, last is 0, so one byte is written and the method returns before it reads the
     * table.
     */
    private static String decodeLookupName(int base, short count, byte start) {
        int index = 4 - start * 4;
        int last = count * 2;
        byte[] data = lookupNameData;
        int value = base * 4 + 111;
        byte[] bytes = new byte[last + 1];
        int position;
        if (data == null) {
            index++;
            value += last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                // The (bytes, hibyte) String constructor with hibyte 0 maps each byte to a char
                // equal to its unsigned value.
                return new String(bytes, 0);
            }
            byte delta = data[index];
            index++;
            value += delta;
            position = nextPosition;
        }
    }

    /**
     * Produces base*2+21 bytes starting from 105-bias*2. Each later byte subtracts the next table
     * entry plus 2. Because index is incremented before each read, the first entry used is
     * data[start+5]; with start 0 that is data[5].
     */
    private static void decodeMemberName(int base, short start, int bias, Object[] out) {
        int index = start + 4;
        byte[] data = memberNameData;
        int doubled = base * 2;
        int value = 105 - bias * 2;
        byte[] bytes = new byte[doubled + 21];
        int last = doubled + 20;
        int position;
        if (data == null) {
            position = 0;
            value = value + -index - 2;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                // The result goes through the out slot; installFlag reads memberName[0] and passes
                // it to getMethod.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value = value + -data[index] - 2;
        }
    }

    /**
     * Replaces memberNameData with a new array and sets memberNameSeed; the static initializer
     * calls this before any decodeMemberName call.
     */
    static void initMemberNameData() {
        memberNameData = new byte[]{};
        memberNameSeed = 163;
    }

    /**
     * Replaces lookupNameData and sets lookupNameSeed; the static initializer calls it first,
     * before decodeLookupName can run.
     */
    static void initLookupNameData() {
        lookupNameData = new byte[]{};
        lookupNameSeed = 83;
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the compiler needs no throws clause.
        // The RuntimeException return type lets callers write "throw rethrow(e)" so the compiler
        // sees that the path ends.
        throw (T) thrown;
    }
}
