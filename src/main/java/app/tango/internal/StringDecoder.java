/*
 * Produces strings at run time from stored tables and uses two of them as method names to build a
 * value through reflection. decodeString reads a byte, char or int source from last entry to first
 * and maps each entry through a character table. It first transforms that table with a method
 * resolved through MethodCache, then subtracts a shift obtained the same way. decodeLiteral and
 * decodeBytes rebuild byte strings by running differences over literalTable and byteTable.
 * loadReflectedField chains these steps and stores the outcome in ProtectionHolder, and the static
 * initializer must fill the tables before any of this runs.
 */
package app.tango.internal;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;

import java.lang.reflect.Method;

public final class StringDecoder {
    /**
     * Filled by initByteTable; decodeBytes walks it, and loadReflectedField reads one entry as a
     * key.
     */
    private static byte[] byteTable = null;
    private static int byteTableKey = 0;
    /**
     * Filled by initStringTable and read by decodeLiteral as a sequence of differences.
     */
    private static byte[] literalTable = null;
    private static int literalKey;
    private static int loopCounter;
    private static int loopSeed;
    private static int primaryCounter;
    private static int secondaryCounter;
    /**
     * The table decodeString maps entries through; each call works on a transformed local copy,
     * and the field itself is left unchanged.
     */
    private static char[] alphabet;
    /**
     * Passed to a reflectively resolved method whose result is the charShift subtracted from every
     * decoded char.
     */
    private static int alphabetShiftSeed;
    /**
     * These two flags pick the input decodeString reads: useByteInput wins first, then
     * useStringInput chooses the char source over the int indices.
     */
    private static boolean useStringInput;
    private static boolean useByteInput;

    static {
        // The field initializers above run first, in textual order, so the tables filled by the
        // init methods here are not reset afterwards. initStringTable also overwrites this
        // literalKey value.
        literalKey = 0;
        initStringTable();
        loopCounter = 0;
        loopSeed = 1;
        initByteTable();
        primaryCounter = 0;
        secondaryCounter = 1;
        alphabet = new char[]{};
        alphabetShiftSeed = 1137139453;
        useStringInput = true;
        useByteInput = true;
    }

    /**
     * Calling getClass makes a null argument throw NullPointerException before it is returned; the
     * counter steps around the call do not affect the result.
     */
    public static <T> T requireNonNull(T value) {
        int sum = primaryCounter + 69;
        secondaryCounter = sum % 128;
        int parity = sum % 2;
        value.getClass();
        int nextSum = secondaryCounter + 113;
        primaryCounter = nextSum % 128;
        int nextParity = nextSum % 2;
        return value;
    }

    // Builds a value reflectively and stores it in the static field "Protection" of ProtectionHolder.
    private static void loadReflectedField() {
        try {
            int sum = primaryCounter + 109;
            secondaryCounter = sum % 128;
            int parity = sum % 2;
            Object value;
            try {
                Object[] wrapped = new Object[1];
                Object[] flagArgs = {true};
                float minVolume = AudioTrack.getMinVolume();
                // The sign of the minimum volume is subtracted from 127, giving 126 when it is
                // positive, 127 at zero and 128 when it is negative.
                int shift = 127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                Object[] booleanMethodName = new Object[1];
                decodeString(null, "", null, shift, booleanMethodName);
                // decodeString leaves the decoded name in booleanMethodName[0]; it is looked up as
                // a public method of Boolean that takes a primitive boolean.
                Method booleanMethod = Boolean.class.getMethod(((String) booleanMethodName[0]).intern(), boolean.class);
                booleanMethod.setAccessible(true);
                // The receiver is null, so the resolved method must be static; its single argument
                // is true.
                wrapped[0] = booleanMethod.invoke(null, flagArgs);
                byte key = byteTable[12];
                byte keyCopy = key;
                Object[] bridgeMethodName = new Object[1];
                // One byte from byteTable supplies all three keys, from which decodeBytes derives
                // the length, the start index and the first value.
                decodeBytes(key, keyCopy, keyCopy, bridgeMethodName);
                Method bridgeMethod = OptionalValue.class.getMethod((String) bridgeMethodName[0], Object.class);
                bridgeMethod.setAccessible(true);
                // The previous result, wrapped in a one-element array, becomes the single Object
                // argument of a static OptionalValue method.
                value = bridgeMethod.invoke(null, wrapped);
            } catch (Throwable e) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so the cause is rethrown when present and the
                // underlying error surfaces.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The receiver is null, so ProtectionHolder must declare a static field of this name
            // with a type that accepts the value.
            ProtectionHolder.class.getDeclaredField("Protection").set(null, value);
            int nextSum = secondaryCounter + 83;
            primaryCounter = nextSum % 128;
            int nextParity = nextSum % 2;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables escape a method without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Maps each entry of the chosen source, read in reverse order, through the alphabet.
    private static void decodeString(int[] indices, String bytesSource, String charsSource, int shift, Object[] out) {
        try {
            // Only a non-null source is converted; ISO-8859-1 encodes each char up to 0xFF as one
            // byte, so the byte count matches the string length for such text.
            char[] chars = (char[]) (charsSource != null ? charsSource.toCharArray() : charsSource);
            byte[] bytes = (byte[]) (bytesSource != null ? bytesSource.getBytes("ISO-8859-1") : bytesSource);
            // The cursor holds position and length in one object, so the reflective step method
            // can see and move the loop state.
            DecodeCursor cursor = new DecodeCursor();
            char[] table = alphabet;
            Throwable failure;
            decode: {
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    // Each alphabet char is passed through a method fetched from MethodCache by
                    // id; the mapped copy replaces the table for this call only.
                    for (int index = 0; index < length; index++) {
                        int sum = loopSeed + 123;
                        loopCounter = sum % 128;
                        int parity = sum % 2;
                        char source = table[index];
                        char charValue;
                        try {
                            Object[] charArgs = {(int) source};
                            Object method = MethodCache.lookup(1286522121);
                            if (method == null) {
                                // On a cache miss, MethodCache.resolve builds the method from
                                // these numbers and a name decoded by decodeLiteral, with a single
                                // int parameter.
                                char resolveChar = (char) (11962 - (ViewConfiguration.getScrollBarSize() >> 8));
                                int resolveCount = (ViewConfiguration.getTouchSlop() >> 8) + 38;
                                int resolveStart = 1712 - TextUtils.indexOf("", "");
                                byte literalSeed = (byte) (literalKey & 5);
                                byte literalSeedPrev = (byte) (literalSeed - 1);
                                method = MethodCache.resolve(resolveChar, resolveCount, resolveStart, 1549582504, false,
                                        decodeLiteral(literalSeed, literalSeedPrev, literalSeedPrev),
                                        new Class[]{int.class});
                            }
                            charValue = (Character) ((Method) method).invoke(null, charArgs);
                        } catch (Throwable e) {
                            // Any failure leaves the labeled block, and the code after it unwraps
                            // and rethrows the failure.
                            failure = e;
                            break decode;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                int shiftSeed = alphabetShiftSeed;
                int charShift;
                try {
                    Object[] shiftArgs = {shiftSeed};
                    Object method = MethodCache.lookup(2018825131);
                    if (method == null) {
                        char resolveChar = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                        int resolveCount = 36 - ExpandableListView.getPackedPositionType(0L);
                        int resolveStart = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1934;
                        byte literalSeed = 0;
                        byte literalSeedCopy = literalSeed;
                        method = MethodCache.resolve(resolveChar, resolveCount, resolveStart, 1755764234, false,
                                decodeLiteral(literalSeed, literalSeedCopy, literalSeedCopy),
                                new Class[]{int.class});
                    }
                    // Resolved and invoked the same way as the per-char method; the resulting int
                    // is subtracted from every decoded char below.
                    charShift = (Integer) ((Method) method).invoke(null, shiftArgs);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // Byte path: output entry i takes the source entry at length-1-i, so the source is
                // read back to front. For example, bytes {1, 2} give table[2 + shift] - charShift,
                // then table[1 + shift] - charShift; unlike the other two paths, this one adds
                // shift.
                if (useByteInput) {
                    cursor.length = bytes.length;
                    char[] decoded = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        decoded[cursor.position] = (char) (table[bytes[cursor.length - 1 - cursor.position]
                                + shift] - charShift);
                        try {
                            // The cursor goes in as both arguments, and nothing else in this loop
                            // increments cursor.position, so the loop ends only if that call
                            // advances it.
                            Object[] stepArgs = new Object[2];
                            stepArgs[1] = cursor;
                            stepArgs[0] = cursor;
                            Object method = MethodCache.lookup(-2033975749);
                            if (method == null) {
                                method = MethodCache.resolve((char) (ExpandableListView.getPackedPositionGroup(0L)
                                        + 58484), 23 - ImageFormat.getBitsPerPixel(0), View.MeasureSpec.getSize(0),
                                        -1775109222, false, "", new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, stepArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // Int-index path: it subtracts shift from each index and advances the position
                // itself instead of calling the step method.
                int next = 0;
                if (!useStringInput) {
                    cursor.length = indices.length;
                    char[] decoded = new char[cursor.length];
                    while (true) {
                        cursor.position = next;
                        if (cursor.position >= cursor.length) {
                            break;
                        }
                        decoded[cursor.position] = (char) (table[indices[cursor.length - 1 - cursor.position]
                                - shift] - charShift);
                        next = cursor.position + 1;
                    }
                    String result = new String(decoded);
                    int sum = loopSeed + 111;
                    loopCounter = sum % 128;
                    if (sum % 2 != 0) {
                        throw null;
                    }
                    out[0] = result;
                    return;
                }
                // Char path: it reads chars back to front and subtracts shift like the int path,
                // but it advances through the step method like the byte path.
                cursor.length = chars.length;
                char[] decoded = new char[cursor.length];
                cursor.position = 0;
                while (true) {
                    if (cursor.position >= cursor.length) {
                        out[0] = new String(decoded);
                        return;
                    }
                    decoded[cursor.position] = (char) (table[chars[cursor.length - 1 - cursor.position] - shift]
                            - charShift);
                    try {
                        Object[] stepArgs = new Object[2];
                        stepArgs[1] = cursor;
                        stepArgs[0] = cursor;
                        Object method = MethodCache.lookup(-2033975749);
                        if (method == null) {
                            method = MethodCache.resolve((char) ((ViewConfiguration.getLongPressTimeout() >> 16)
                                    + 58484), 24 - View.getDefaultSize(0, 0), View.MeasureSpec.getSize(0), -1775109222,
                                    false, "", new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, stepArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
            }
            // Reached only after a failure; the cause of a reflective wrapper is preferred, so
            // callers see the error that was actually thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds 1 - 2*lengthKey bytes. The first is 68 - 3*valueKey, and each later byte subtracts
     * the next table entry, starting at index 4 - 4*indexKey. For example, lengthKey -1 with both
     * other keys 0 gives three bytes: 68, 68 - t[4], then that minus t[5]. String(byte[], 0) maps
     * each byte to a char with a zero high byte.
     */
    private static String decodeLiteral(int valueKey, short lengthKey, short indexKey) {
        byte[] table = literalTable;
        int value = 68 - valueKey * 3;
        int index = 4 - indexKey * 4;
        int doubled = lengthKey * 2;
        byte[] result = new byte[1 - doubled];
        int last = 0 - doubled;
        int position;
        if (table == null) {
            value = -value + last;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int nextPosition = position + 1;
            // last is length - 1, so the loop stops right after writing the final byte.
            if (position == last) {
                return new String(result, 0);
            }
            value = -table[index] + value;
            index++;
            position = nextPosition;
        }
    }

    /**
     * Produces 21 - 3*lengthKey bytes. The first is 3*valueKey + 105, and each later byte is the
     * previous one minus a table entry minus 2, with entries read from index 4*indexKey + 4
     * onward. For example, lengthKey 6 with the other keys 0 gives 105, 105 - t[4] - 2, then that
     * minus t[5] - 2.
     */
    private static void decodeBytes(short lengthKey, int indexKey, byte valueKey, Object[] out) {
        int length = 21 - lengthKey * 3;
        int step = indexKey * 4 + 4;
        byte[] table = byteTable;
        int value = valueKey * 3 + 105;
        byte[] result = new byte[length];
        decode: {
            int position;
            int cursor;
            if (table == null) {
                position = 0;
                cursor = step;
            } else {
                int first = 0;
                position = first + 1;
                result[first] = (byte) value;
                // A length of 1 stops after the first byte without reading the table.
                if (position == length) {
                    break decode;
                }
                // The first difference is read here, and the loop reads each later one only after
                // writing a byte, so no entry past the last one needed is read.
                byte tableValue = table[step];
                cursor = step;
                step = tableValue;
            }
            while (true) {
                cursor++;
                int current = position;
                value = value + -step - 2;
                position = current + 1;
                result[current] = (byte) value;
                if (position == length) {
                    break;
                }
                step = table[cursor];
            }
        }
        out[0] = new String(result, 0);
    }

    /**
     * Run from the static initializer and paired with initStringTable; the two together set every
     * table the decoders read.
     */
    static void initByteTable() {
        byteTable = new byte[]{};
        byteTableKey = 255;
    }

    static void initStringTable() {
        literalTable = new byte[]{};
        literalKey = 251;
    }

    /**
     * Declared to return RuntimeException so call sites can write throw rethrow(e); the unchecked
     * cast to T lets any Throwable, checked or not, propagate unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
