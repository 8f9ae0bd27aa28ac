/*
 * Reads two string fields from a JSONObject and combines them into a ServerConfig. fromJson gets
 * each field name from decodeString. The first value is wrapped in a ContextSource and the second
 * in an EncoderConfig. decodeString builds each name one char at a time, using methods fetched
 * through MethodCache and a shared DecodeState, and returns the result through a one-slot array.
 * The static fields are shared by every call: keyBytes is filled by initKeys and read by
 * decodeKeyString, and key is the value passed to the per-char transform.
 */
package app.tango.guard;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.internal.EncoderConfig;
import app.tango.internal.ContextSource;
import app.tango.internal.ServerConfig;
import app.tango.o.DecodeState;
import app.tango.o.MethodCache;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringPairJson {
    /**
     * Byte table read by decodeKeyString; initKeys assigns it during class initialisation, before
     * any decode can run.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;
    // Opaque counters; they are updated along the way but never change a result.
    private static int decodeCounter;
    private static int decodeParity;
    private static int callCounter;
    private static int callParity;
    /**
     * Passed unchanged as the second argument to the per-char transform in decodeString.
     */
    private static int key;

    static {
        // initKeys runs first in the static block, so keyBytes is set before any decodeString call
        // can reach decodeKeyString.
        initKeys();
        decodeCounter = 0;
        decodeParity = 1;
        callCounter = 0;
        callParity = 1;
        key = 615613260;
    }

    public static ServerConfig fromJson(JSONObject json) throws JSONException {
        // Each field name is described by four inputs: rotation, base, a reverse flag and a
        // length. They are computed from platform calls rather than written as literals, and
        // decodeString returns the name in firstKeyOut[0].
        int firstKeyRotation = TextUtils.indexOf("", "") + 7;
        float maxVolume = AudioTrack.getMaxVolume();
        int firstKeyBase = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 154;
        int firstKeyLength = 7 - View.getDefaultSize(0, 0);
        Object[] firstKeyOut = new Object[1];
        decodeString(firstKeyRotation, "", firstKeyBase, false, firstKeyLength, firstKeyOut);
        // getString throws JSONException when the decoded key is absent, and fromJson passes that
        // straight to its caller.
        String firstValue = json.getString(((String) firstKeyOut[0]).intern());
        ContextSource contextSource = new ContextSource(firstValue);
        int secondKeyRotation = 3 - TextUtils.indexOf("", "", 0);
        int secondKeyBase = View.getDefaultSize(0, 0) + 156;
        int secondKeyLength = 8 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] secondKeyOut = new Object[1];
        // The second name uses the reverse flag, so its decoded chars are reversed after rotation.
        decodeString(secondKeyRotation, "", secondKeyBase, true, secondKeyLength, secondKeyOut);
        String secondValue = json.getString(((String) secondKeyOut[0]).intern());
        EncoderConfig encoderConfig = new EncoderConfig(secondValue);
        // Both wrapped values go into one ServerConfig, which is the only result; the counter
        // updates after it do not touch it.
        ServerConfig config = new ServerConfig(contextSource, encoderConfig);
        int next = callCounter + 47;
        callParity = next % 128;
        int parity = next % 2;
        return config;
    }

    /**
     * Fills out[0] with a string of exactly length chars. Each char is the source char plus base,
     * which is then replaced by the result of a reflected (int, int) method called with that char
     * and key. A reflected step method then receives the shared DecodeState twice. Once
     * state.index reaches length, the buffer is rotated left by rotation, optionally reversed, and
     * stored.
     */
    private static void decodeString(int rotation, String encoded, int base, boolean reverse, int length, Object[] out) {
        try {
            int counter = decodeCounter;
            int next = counter + 81;
            decodeParity = next % 128;
            Object chars;
            toChars: {
                if (next % 2 == 0) {
                    int trap = 48 / 0;
                    if (encoded == null) {
                        chars = encoded;
                        break toChars;
                    }
                } else if (encoded == null) {
                    chars = encoded;
                    break toChars;
                }
                int nextToChars = counter + 1;
                decodeParity = nextToChars % 128;
                if (nextToChars % 2 == 0) {
                    chars = encoded.toCharArray();
                    int trap = 66 / 0;
                } else {
                    chars = encoded.toCharArray();
                }
            }
            char[] source = (char[]) chars;
            // DecodeState is shared with the reflected step methods, and its index field is the
            // loop cursor checked against length.
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                if (state.index >= length) {
                    // A left rotation: for length 5, rotation 2 and buffer abcde, copy[0..1] "ab"
                    // moves to positions 3 and 4, and copy[2..4] "cde" moves to positions 0 to 2,
                    // giving cdeab.
                    if (rotation > 0) {
                        int nextRotation = decodeCounter + 91;
                        decodeParity = nextRotation % 128;
                        int rotationParity = nextRotation % 2;
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - state.rotation,
                                state.rotation);
                        System.arraycopy(copy, state.rotation, decoded, 0,
                                length - state.rotation);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        // The loop body never increments state.index itself; only the reflected
                        // call that follows can move the cursor on.
                        while (state.index < length) {
                            // Mirrors the buffer: for length 5, reversed[0] takes decoded[4] and
                            // reversed[4] takes decoded[0].
                            reversed[state.index] = decoded[length - state.index - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.cached(-1036298175);
                                if (method == null) {
                                    method = MethodCache.load((char) (KeyEvent.getMaxKeyCode() >> 16),
                                            32 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            24 - Color.argb(0, 0, 0, 0), -758555168, false, "",
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        }
                        decoded = reversed;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                state.current = source[state.index];
                // Adding base to a char widens both to int, so the sum is cast back and wraps
                // modulo 65536.
                decoded[state.index] = (char) (base + state.current);
                int position = state.index;
                char value = decoded[position];
                int currentKey = key;
                char transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = currentKey;
                    args[0] = (int) value;
                    Object method = MethodCache.cached(-625261758);
                    if (method == null) {
                        char seedChar = (char) (22770 - (ViewConfiguration.getPressedStateDuration() >> 16));
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 37;
                        int size = 340 - TextUtils.indexOf("", "", 0);
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        method = MethodCache.load(seedChar, offset, size, -901167389, false,
                                decodeKeyString(zero, minusOne, (byte) (minusOne + 1)),
                                new Class[]{int.class, int.class});
                    }
                    // The reflected method returns a boxed Character, which is unboxed here and
                    // overwrites the char stored just above.
                    transformed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // Between the transform and this step call, the buffer slot at position already
                // holds its final value.
                decoded[position] = transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = MethodCache.cached(-1036298175);
                    if (method == null) {
                        method = MethodCache.load((char) Color.argb(0, 0, 0, 0),
                                TextUtils.getOffsetBefore("", 0) + 32,
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 24, -758555168, false, "",
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    // Goes back to the length check; any failure in a reflected call falls through
                    // to the rethrow below instead.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Method.invoke wraps exceptions from the target in InvocationTargetException, so the
            // cause is rethrown when there is one, and the wrapper only when there is none.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Every Throwable, checked ones included, leaves this method unchecked, so
            // decodeString declares no throws clause.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Builds a byte array of 1 - lengthSeed*3 entries. Each entry is the running value, and after
     * each entry the byte at the next position of keyBytes is subtracted from it. The loop stops
     * once index equals the last slot.
     */
    private static String decodeKeyString(byte valueSeed, short positionSeed, short lengthSeed) {
        int value = 111 - valueSeed * 4;
        int count = lengthSeed * 3;
        int position = positionSeed + 4;
        byte[] bytes = keyBytes;
        byte[] result = new byte[1 - count];
        int last = 0 - count;
        int index;
        if (bytes == null) {
            value = last + -position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor makes each char from the high byte 0 and one
                // input byte, so each char falls in 0 to 255.
                return new String(result, 0);
            }
            index++;
            value += -bytes[position];
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 230;
    }

    /**
     * Generic erasure lets the cast to T compile without a check, so any Throwable is thrown while
     * callers see only a RuntimeException return type.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
