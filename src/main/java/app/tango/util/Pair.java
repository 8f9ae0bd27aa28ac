/*
 * Pair is an immutable two-field holder with value equality and a hash, plus static routines that
 * build strings used as reflective member names. decodeString copies a slice of encodedChars and
 * transforms each char through methods fetched from MethodCache. It then optionally masks,
 * rotates, reverses and shifts the slice. decodeLookupName and decodeMethodName build names as
 * running sums over the byte tables set up in the static initializer. refreshProcessState chains
 * these steps: it resolves a Boolean method and an OptionalValue method by built names and stores
 * the wrapped result in a static field of ProcessState. The four counter fields are shared static
 * step values advanced modulo 128.
 */
package app.tango.util;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.internal.DecodeCursor;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;

import java.lang.reflect.Method;

public final class Pair<U, V> {
    /**
     * Byte table read by decodeMethodName. initMethodNameData sets it before any decoding.
     */
    private static byte[] methodNameData = null;
    private static int methodNameKey;
    private static byte[] lookupNameData = null;
    private static int lookupNameKey;
    private static int decodeCounter;
    private static int decodeState;
    private static int flowCounter;
    private static int flowState;
    private static char[] encodedChars;
    public final U first;
    public final V second;

    static {
        // The tables are filled before the counters so that static code running after class init
        // can build names at once.
        initLookupNameData();
        decodeCounter = 0;
        decodeState = 1;
        initMethodNameData();
        flowCounter = 0;
        flowState = 1;
        // decodeString reads this array; when it is empty, the per-char conversion loop runs zero
        // times.
        encodedChars = new char[]{};
    }

    private Pair(U first, V second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Only writes flowState. The pair stores both references as given, nulls included.
     */
    public static <U, V> Pair<U, V> of(U first, V second) {
        Pair<U, V> pair = new Pair<>(first, second);
        int next = flowCounter + 81;
        flowState = next % 128;
        int parity = next % 2;
        return pair;
    }

    @Override
    public final boolean equals(Object other) {
        // Checks identity, then exact class, then first and second by their own equals. first must
        // be non-null whenever other is a distinct Pair.
        if (this == other) {
            int next = flowCounter + 123;
            flowState = next % 128;
            int parity = next % 2;
            return true;
        }
        if (other != null) {
            int next = flowCounter + 17;
            flowState = next % 128;
            int parity = next % 2;
            if (getClass() == other.getClass()) {
                Pair pair = (Pair) other;
                if (!first.equals(pair.first)) {
                    int step = flowCounter + 113;
                    flowState = step % 128;
                    int stepParity = step % 2;
                    return false;
                }
                return second.equals(pair.second);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int next = flowCounter + 83;
        flowState = next % 128;
        // The parity of flowCounter + 83 picks the formula. For flowCounter 0 the sum 83 is odd,
        // giving first.hashCode() * 31 + second.hashCode(), so hashes 2 and 5 give 67. Both fields
        // must be non-null.
        int hash = next % 2 == 0 ? first.hashCode() - 92 >>> second.hashCode()
                : first.hashCode() * 31 + second.hashCode();
        // Advances flowCounter from the flowState just written, so repeated calls move both
        // counters forward.
        int step = flowState + 95;
        flowCounter = step % 128;
        int parity = step % 2;
        return hash;
    }

    // Builds a string from the encoded char table: slice, per-char transform, rotate, reverse and shift.
    private static void decodeString(int[] params, boolean reverse, String mask, Object[] out) {
        try {
            Object maskData = mask;
            int next = decodeCounter + 13;
            decodeState = next % 128;
            if (next % 2 == 0) {
                int trap = 26 / 0;
                if (mask != null) {
                    maskData = mask.getBytes("ISO-8859-1");
                }
            } else if (mask != null) {
                // ISO-8859-1 turns each mask char below 256 into one byte, so maskBytes[i] lines
                // up with char i of the slice.
                maskData = mask.getBytes("ISO-8859-1");
            }
            byte[] maskBytes = (byte[]) maskData;
            DecodeCursor cursor = new DecodeCursor();
            // params holds offset, length, shift and rotation in that order. The converted table
            // must contain length chars from offset on, and a given mask needs at least length
            // bytes.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = Pair.encodedChars;
            Throwable error;
            decode: {
                if (chars != null) {
                    int count = chars.length;
                    char[] converted = new char[count];
                    // Each char goes through a one-int method that is looked up in MethodCache by
                    // id. MethodCache.load runs only when get returns null.
                    for (int index = 0; index < count; index++) {
                        int step = decodeCounter + 85;
                        decodeState = step % 128;
                        int stepParity = step % 2;
                        char encoded = chars[index];
                        char decoded;
                        try {
                            Object[] args = {(int) encoded};
                            Object method = MethodCache.get(2020046562);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                char key = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                int size = TextUtils.indexOf("", '0', 0, 0) + 37;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int start = 1935 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                byte zeroByte = (byte) 0;
                                byte sameByte = (byte) zeroByte;
                                method = MethodCache.load(key, size, start, 1754624835, false,
                                        decodeLookupName(zeroByte, sameByte, (byte) sameByte), new Class[]{int.class});
                            }
                            // The method is static, so invoke gets a null receiver, and its boxed
                            // result must be a Character.
                            decoded = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            // Any failure leaves the labelled block with error set and skips every
                            // later step.
                            break decode;
                        }
                        converted[index] = decoded;
                    }
                    chars = converted;
                }
                char[] result = new char[length];
                System.arraycopy(chars, offset, result, 0, length);
                if (maskBytes != null) {
                    char[] masked = new char[length];
                    cursor.index = 0;
                    char previous = '\0';
                    while (cursor.index < length) {
                        // A mask byte of 1 picks one two-int transform and any other byte picks a
                        // second. Both also receive the previous output char, starting from '\0',
                        // so each output depends on the one before it.
                        if (maskBytes[cursor.index] == 1) {
                            int position = cursor.index;
                            char current = result[cursor.index];
                            char decoded;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = MethodCache.get(1879836699);
                                if (method == null) {
                                    char key = (char) View.MeasureSpec.getMode(0);
                                    int size = TextUtils.indexOf("", "", 0, 0) + 40;
                                    int start = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1344;
                                    byte zeroByte = (byte) 0;
                                    method = MethodCache.load(key, size, start, 1627262394, false,
                                            decodeLookupName(zeroByte, (byte) zeroByte, (byte) lookupNameData.length),
                                            new Class[]{int.class, int.class});
                                }
                                decoded = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            masked[position] = decoded;
                        } else {
                            int position = cursor.index;
                            char current = result[cursor.index];
                            char decoded;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = MethodCache.get(1416371090);
                                if (method == null) {
                                    char key = (char) (ImageFormat.getBitsPerPixel(0) + 26293);
                                    int size = 29 - View.getDefaultSize(0, 0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int start = 1077 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                    byte zeroByte = (byte) 0;
                                    byte sameByte = (byte) zeroByte;
                                    method = MethodCache.load(key, size, start, 1151213107, false,
                                            decodeLookupName(zeroByte, sameByte, (byte) (sameByte | 6)),
                                            new Class[]{int.class, int.class});
                                }
                                decoded = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            masked[position] = decoded;
                        }
                        // previous takes the transformed char, not the input char.
                        previous = masked[cursor.index];
                        // cursor.index is not changed anywhere else in this loop, so the loop
                        // relies on this reflected call, which gets the cursor twice, to move the
                        // index forward.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodCache.get(-2122293098);
                            if (method == null) {
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                char key = (char) (61985 - (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1));
                                int size = 40 - TextUtils.indexOf("", "", 0, 0);
                                int start = (android.os.Process.myTid() >> 22) + 887;
                                byte zeroByte = (byte) 0;
                                byte sameByte = (byte) zeroByte;
                                method = MethodCache.load(key, size, start, -1854773961, false,
                                        decodeLookupName(zeroByte, sameByte, (byte) (sameByte + 3)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                    }
                    result = masked;
                }
                // Rotates left by rotation places. For "abcde" and rotation 2, split is 3:
                // copy[2..4] moves to the front and copy[0..1] to the end, giving "cdeab".
                // rotation must not exceed length.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(result, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, result, split, rotation);
                    System.arraycopy(copy, rotation, result, 0, split);
                }
                // Reversal runs after rotation, and the two steps do not commute, so their order
                // matters.
                if (reverse) {
                    char[] reversed = new char[length];
                    cursor.index = 0;
                    int step = decodeState + 1;
                    decodeCounter = step % 128;
                    int stepParity = step % 2;
                    while (cursor.index < length) {
                        reversed[cursor.index] = result[length - cursor.index - 1];
                        cursor.index++;
                    }
                    result = reversed;
                }
                if (shift > 0) {
                    int step = decodeState + 111;
                    decodeCounter = step % 128;
                    int start = step % 2 != 0 ? 1 : 0;
                    while (true) {
                        cursor.index = start;
                        if (cursor.index >= length) {
                            break;
                        }
                        // Subtracts params[2], the shift, from each char it visits; with shift 1,
                        // 'b' becomes 'a'.
                        result[cursor.index] = (char) (result[cursor.index] - params[2]);
                        start = cursor.index + 1;
                    }
                }
                String decodedString = new String(result);
                int step = decodeCounter + 33;
                decodeState = step % 128;
                int stepParity = step % 2;
                // The method has no return value, so the string goes out through out[0].
                out[0] = decodedString;
                return;
            }
            // Reflective failures arrive wrapped in InvocationTargetException, so the cause, when
            // present, is rethrown in place of the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Stores a wrapped flag derived from the flow counters in ProcessState.isInProtectionProcess.
    public static void refreshProcessState(long first, long second) {
        try {
            int state = Pair.flowState;
            // flag is true when flowState + 95 is even. The two later steps only overwrite
            // flowCounter, which ends at (flowState + 109) mod 128.
            int next = state + 95;
            flowCounter = next % 128;
            boolean flag = !(next % 2 != 0);
            int step = state + 65;
            flowCounter = step % 128;
            int stepParity = step % 2;
            state += 109;
            flowCounter = state % 128;
            int stateParity = state % 2;
            Object value;
            try {
                Object[] flagArgs = {flag};
                int[] params = {};
                Object[] nameOut = new Object[1];
                decodeString(params, true, "", nameOut);
                // The built name is interned and resolved as a public static Boolean method taking
                // a primitive boolean. Its result becomes the one argument of the next call.
                Method boxMethod = Boolean.class.getMethod(((String) nameOut[0]).intern(), boolean.class);
                boxMethod.setAccessible(true);
                Object[] wrapArgs = {boxMethod.invoke(null, flagArgs)};
                byte[] data = methodNameData;
                // Bytes 12 and 9 feed decodeMethodName as count, value and start index, so the
                // table must hold at least 13 bytes.
                byte seed = (byte) data[12];
                byte offset = (byte) data[9];
                Object[] wrapNameOut = new Object[1];
                decodeMethodName(seed, (byte) seed, offset, wrapNameOut);
                // The second name is resolved on OptionalValue as a public static method taking
                // one Object.
                Method wrapMethod = OptionalValue.class.getMethod((String) wrapNameOut[0], Object.class);
                wrapMethod.setAccessible(true);
                value = wrapMethod.invoke(null, wrapArgs);
            } catch (Throwable e) {
                // Unwraps the reflective wrapper the same way decodeString does.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The field is static, so set gets a null receiver; the value stored is the object the
            // OptionalValue method returned.
            ProcessState.class.getDeclaredField("isInProtectionProcess").set(null, value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a name from lookupNameData by running sums of its bytes.
    private static String decodeLookupName(short count, int index, int value) {
        // The output length is 1 - 2 * count, so only count 0 or below gives a non-empty array;
        // count -2 gives 5 bytes. Byte 0 is value + 109, and each later byte adds the next table
        // byte from position 4 - 2 * index on, narrowed to a byte.
        int position = 3 - index * 2;
        int current = value + 109;
        byte[] data = lookupNameData;
        int doubled = count * 2;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int written = -1;
        if (data == null) {
            written = -1;
            current = position + current;
        }
        while (true) {
            written++;
            bytes[written] = (byte) current;
            if (written == last) {
                // new String(bytes, 0) uses a high byte of 0, so each byte, read unsigned, becomes
                // one char with code 0..255.
                return new String(bytes, 0);
            }
            position++;
            current = data[position] + current;
        }
    }

    // Decodes a name from methodNameData by running sums of its bytes.
    private static void decodeMethodName(int count, int value, byte index, Object[] out) {
        // The output length is count * 4 + 21, so count 0 gives 21 bytes. Byte 0 is 105 - 3 *
        // value. Each later byte adds the next table byte, starting at index + 5, and subtracts 2.
        int position = index + 4;
        int scaled = count * 4;
        int current = 105 - value * 3;
        byte[] data = methodNameData;
        byte[] bytes = new byte[scaled + 21];
        int last = scaled + 20;
        int written;
        if (data == null) {
            written = 0;
            current = last + current - 2;
        } else {
            written = 0;
        }
        while (true) {
            bytes[written] = (byte) current;
            if (written == last) {
                // Same unsigned byte-to-char mapping as decodeLookupName; the name is passed back
                // through out[0].
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            written++;
            current = current + data[position] - 2;
        }
    }

    /**
     * Sets the table and its key; called from the static initializer before any name is built.
     */
    static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameKey = 196;
    }

    /**
     * Called first in the static initializer, so decodeLookupName always sees a non-null table
     * after class init.
     */
    static void initLookupNameData() {
        lookupNameData = new byte[]{};
        lookupNameKey = 192;
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. The RuntimeException
     * return type lets callers write throw sneakyThrow(...), so the compiler treats the call as
     * ending the method.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
