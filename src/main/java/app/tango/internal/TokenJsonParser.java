/*
 * Builds a Token from a JSONObject by reading three fields whose key names are not written as
 * literals but produced at run time by decodeInto, which leaves each name as a String in a
 * one-element Object array. parse first checks for an optional text field and wraps it in an
 * OptionalValue of TextValue, or an empty OptionalValue when it is absent. It then reads a
 * required string and a required int and passes all three to the Token constructor. decodeInto
 * shares static state with parse: byteTable, shortTable, the key constants set in the static
 * initializer, and cursor and flow counters that calls advance modulo 128. decodeString supplies a
 * String argument to MethodCache.load, and rethrow lets checked throwables leave methods that
 * declare none.
 */
package app.tango.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.o.ChainedCharState;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;
import app.tango.protection.TextValue;
import app.tango.protection.Token;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenJsonParser {
    /**
     * Read only by decodeString and assigned only in initDecodeKey, which the static initializer
     * calls before any other static assignment.
     */
    private static byte[] decodeKey;
    private static int decodeSeed;
    private static int keyOffset;
    private static int cursorA;
    private static int cursorB;
    /**
     * Passed with lengthKey to the first reflective helper in decodeInto and, after an XOR with a
     * 64-bit constant, mixed into the character count on the table path.
     */
    private static int keyMask;
    private static int keySeed;
    private static int flowA;
    private static int flowB;
    /**
     * When non-null, decodeInto builds transformed copies of this array and never writes back into
     * it; the static initializer sets it to an empty array.
     */
    private static byte[] byteTable;
    private static short[] shortTable;

    static {
        initDecodeKey();
        cursorA = 0;
        cursorB = 1;
        flowA = 0;
        flowB = 1;
        // These three constants never change after class initialization; decodeInto often XORs
        // them with 0xb61506313f04f8efL before use, so the effective values differ from the
        // literals.
        keyOffset = 1998208720;
        keyMask = 1057290463;
        keySeed = 1570828322;
        byteTable = new byte[]{};
    }

    public TokenJsonParser() {
    }

    /**
     * Fields are read in a fixed order. A missing required key, or a value that cannot be read as
     * the requested type, surfaces as JSONException from getString or getInt. Many decodeInto
     * arguments come from platform calls with constant results. Color.rgb(0,0,0) is 0xFF000000,
     * that is -16777216, so the third argument at 66 is -16777216 + 16777185 = -31.
     */
    public static Token parse(JSONObject jSONObject) throws JSONException {
        Token entry;
        OptionalValue value;
        flowA = (flowB + 87) % 128;
        long threadTime = SystemClock.currentThreadTimeMillis();
        Object[] objArr = new Object[1];
        // currentThreadTimeMillis is non-negative, so the comparison yields 1 and the third
        // argument is 1 - 32 = -31, the same value computed for the second lookup.
        decodeInto((byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16), -1209976383 - Color.alpha(0), (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 32, (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1654917225, (short) ((ViewConfiguration.getTouchSlop() >> 8) - 80), objArr);
        // The decoded name is interned and checked with has(), so an absent optional field takes
        // the else branch instead of throwing.
        if (jSONObject.has(((String) objArr[0]).intern())) {
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Object[] objArr2 = new Object[1];
            decodeInto((byte) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), -1209976383 - (ViewConfiguration.getScrollDefaultDelay() >> 16), Color.rgb(0, 0, 0) + 16777185, -1654917225 - (ViewConfiguration.getEdgeSlop() >> 16), (short) (-81 - ImageFormat.getBitsPerPixel(0)), objArr2);
            value = OptionalValue.of(new TextValue(jSONObject.getString(((String) objArr2[0]).intern())));
        } else {
            // Absence becomes OptionalValue.empty() rather than null, so Token receives a non-null
            // third argument in both branches.
            value = OptionalValue.empty();
            flowA = (flowB + 19) % 128;
        }
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] objArr3 = new Object[1];
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so the third
        // argument is -44 + 1 = -43. getMirror('0') returns '0', so the mask is 48 - 48 = 0.
        decodeInto((byte) (48 - AndroidCharacter.getMirror('0')), -1209976368 - ExpandableListView.getPackedPositionChild(0L), -44 - TextUtils.lastIndexOf("", '0', 0, 0), -1654917209 - Color.green(0), (short) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 90), objArr3);
        // Required field: getString throws JSONException when the key is absent.
        String string = jSONObject.getString(((String) objArr3[0]).intern());
        long elapsed = SystemClock.elapsedRealtime();
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] objArr4 = new Object[1];
        // Color.rgb(0,0,0) is -16777216, so the third argument is -16777254 + 16777216 = -38.
        decodeInto((byte) (-1 - MotionEvent.axisFromString("")), -1209976362 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1), -16777254 - Color.rgb(0, 0, 0), View.getDefaultSize(0, 0) - 1654917224, (short) (-100 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), objArr4);
        // getInt coerces the value to an int, so a value it cannot coerce raises JSONException and
        // no Token is built.
        entry = new Token(string, jSONObject.getInt(((String) objArr4[0]).intern()), value);
        flowA = (flowB + 99) % 128;
        return entry;
    }

    // Decodes an obfuscated string into out[0]; helper methods are resolved reflectively through MethodCache.
    private static void decodeInto(byte mask, int offset, int lengthKey, int seed, short shift, Object[] out) {
        // Every throwable, checked or not, ends in rethrow, so reflective failures leave this
        // method even though it declares no exceptions.
        try {
            ChainedCharState state = new ChainedCharState();
            StringBuilder sb = new StringBuilder();
            int localMask = keyMask;
            Throwable failure;
            // Each reflective call that fails breaks out of this labelled block to the code after
            // it, which rethrows the exception's cause when there is one.
            decode: {
                int charCount;
                try {
                    Object[] args = new Object[2];
                    args[1] = localMask;
                    args[0] = lengthKey;
                    // The cache is consulted first, and load runs only on a miss, with two int
                    // parameter types, so later calls reuse the resolved Method.
                    Object method = MethodCache.get(1769888924);
                    if (method == null) {
                        method = MethodCache.load((char) (63608 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), 45 - (ViewConfiguration.getScrollBarSize() >> 8), 1666 - TextUtils.lastIndexOf("", '0', 0), 2039241021, false, decodeString((byte) 0, (byte) -1, (byte) 1), new Class[]{int.class, int.class});
                    }
                    // The helper's int result is the number of characters to produce; the value -1
                    // selects the table-based path below.
                    charCount = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int useTables;
                if (charCount == -1) {
                    useTables = 1;
                } else {
                    useTables = 0;
                }
                if (useTables == 1) {
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        // Each byte passes through a one-argument helper into a fresh array, so
                        // byteTable itself stays unchanged.
                        for (int j = 0; j < tableLength; j++) {
                            byte raw = table[j];
                            byte decodedByte;
                            try {
                                Object[] args = {(int) raw};
                                Object method = MethodCache.get(1777778101);
                                if (method == null) {
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    method = MethodCache.load((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 49, 116 - TextUtils.indexOf("", "", 0), 2030352404, false, "", new Class[]{int.class});
                                }
                                decodedByte = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[j] = decodedByte;
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        // The parity of cursorA + 73 picks how the count is derived. With the
                        // initial cursorA of 0 the sum is 73, which is odd, so the first call
                        // takes the else branch.
                        int branch = cursorA + 73;
                        cursorB = branch % 128;
                        int value;
                        if (branch % 2 == 0) {
                            byte[] source = byteTable;
                            int offsetKey = keyOffset;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = offsetKey;
                                args[0] = offset;
                                Object method = MethodCache.get(1769888924);
                                if (method == null) {
                                    method = MethodCache.load((char) (63607 - TextUtils.indexOf("", '0', 0, 0)), 44 - TextUtils.indexOf("", '0', 0, 0), (ViewConfiguration.getTapTimeout() >> 16) + 1667, 2039241021, false, decodeString((byte) 0, (byte) -1, (byte) 1), new Class[]{int.class, int.class});
                                }
                                // The helper maps offset and keyOffset to the index of the byte
                                // that holds the count.
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            value = (byte) (source[index] % -5326344175715288849L)
                                    % (int) (keyMask * -5326344175715288849L);
                        } else {
                            byte[] source = byteTable;
                            int offsetKey = keyOffset;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = offsetKey;
                                args[0] = offset;
                                Object method = MethodCache.get(1769888924);
                                if (method == null) {
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    method = MethodCache.load((char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 63607), Color.rgb(0, 0, 0) + 16777261, 1667 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1), 2039241021, false, decodeString((byte) 0, (byte) -1, (byte) 1), new Class[]{int.class, int.class});
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            value = (byte) (source[index] ^ 0xb61506313f04f8efL)
                                    + (int) (keyMask ^ 0xb61506313f04f8efL);
                        }
                        // Narrowing to byte limits the count to -128..127; a non-positive result
                        // produces no characters.
                        charCount = (byte) value;
                    } else {
                        // With no byte table, the count comes from shortTable at offset plus the
                        // XOR-adjusted keyOffset.
                        charCount = (short) ((short) (shortTable[offset + (int) (keyOffset ^ 0xb61506313f04f8efL)]
                                ^ 0xb61506313f04f8efL)
                                + (int) (keyMask ^ 0xb61506313f04f8efL));
                    }
                }
                // A count of zero or less skips decoding, and out[0] receives the empty builder's
                // string.
                if (charCount > 0) {
                    // Characters are read backwards from this start position, because the loop
                    // below post-decrements state.index.
                    int start = offset + charCount - 2 + (int) (keyOffset ^ 0xb61506313f04f8efL);
                    int extra;
                    if (useTables != 0) {
                        // On the table path the parity of cursorB + 125 adds one to the start; the
                        // direct path always adds zero.
                        int branch = cursorB + 125;
                        cursorA = branch % 128;
                        if (branch % 2 == 0) {
                            extra = 1;
                        } else {
                            extra = 0;
                        }
                    } else {
                        extra = 0;
                    }
                    state.index = start + extra;
                    int localSeed = keySeed;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = sb;
                        args[2] = localSeed;
                        args[1] = seed;
                        args[0] = state;
                        // The helper receives state, seed, keySeed and the builder and returns the
                        // builder, to which state.current is then appended as the first character.
                        Object method = MethodCache.get(1781483941);
                        if (method == null) {
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = MethodCache.load((char) (26546 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), 54 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1), TextUtils.indexOf("", '0') + 1614, 2061323268, false, decodeString((byte) 0, (byte) -1, (byte) 0), new Class[]{Object.class, int.class, int.class, Object.class});
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    state.previous = state.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        int j = 0;
                        while (j < tableLength) {
                            int branch = cursorA + 95;
                            cursorB = branch % 128;
                            if (branch % 2 == 0) {
                                decoded[j] = (byte) (table[j] & 0xb61506313f04f8efL);
                                continue;
                            }
                            decoded[j] = (byte) (table[j] ^ 0xb61506313f04f8efL);
                            j++;
                        }
                        table = decoded;
                    }
                    int hasTable;
                    // hasTable selects whether the loop reads from byteTable or shortTable.
                    if (table != null) {
                        int branch = cursorA + 125;
                        cursorB = branch % 128;
                        hasTable = 1;
                    } else {
                        hasTable = 0;
                    }
                    // Counting starts at 1 because the first character has already been appended.
                    state.count = 1;
                    while (state.count < charCount) {
                        if ((hasTable ^ 1) != 1) {
                            byte raw = (byte) (byteTable[state.index--] ^ 0xb61506313f04f8efL);
                            // Each character is the previous one plus ((raw + shift) ^ mask), so
                            // characters are chained deltas. For example, previous 'a' (97), raw +
                            // shift = 1 and mask 0 give 'b' (98).
                            state.current = (char) (state.previous + ((byte) (raw + shift) ^ mask));
                        } else {
                            short raw = (short) (shortTable[state.index--] ^ 0xb61506313f04f8efL);
                            state.current = (char) (state.previous + ((short) (raw + shift) ^ mask));
                        }
                        sb.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // The result travels through out[0] because the method returns void.
                out[0] = sb.toString();
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException;
            // throwing the cause passes the target's own exception to callers.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The result has 1 - 4 * sizeKey bytes, starting from 100 - 3 * valueKey and adding key[index]
     * for each later byte. With sizeKey 0 the array has one element, and the loop returns after
     * storing it without reading decodeKey.
     */
    private static String decodeString(byte sizeKey, short indexKey, byte valueKey) {
        int value = 100 - valueKey * 3;
        byte[] key = decodeKey;
        int index = indexKey + 4;
        int scaled = sizeKey * 4;
        byte[] decoded = new byte[1 - scaled];
        int last = 0 - scaled;
        int position;
        if (key == null) {
            value = last + value;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            decoded[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The String(byte[], int) constructor builds each char from the high byte 0 and
                // the stored byte taken as 0..255.
                return new String(decoded, 0);
            }
            value += key[index];
            position = next;
        }
    }

    /**
     * Called from the static initializer before anything else, so decodeKey is assigned before
     * decodeString can run.
     */
    static void initDecodeKey() {
        decodeKey = new byte[]{};
        decodeSeed = 104;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged; the RuntimeException
        // return type lets callers write throw rethrow(e) so that the compiler treats the call as
        // ending the path.
        throw (T) thrown;
    }

}
