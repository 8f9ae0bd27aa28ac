/*
 * Converts a Token into a JSONObject through chained JsonObjectBuilder.dispatch calls. Each
 * dispatch after the first gets a [builder, key, value] array. The inner builder takes the token,
 * the outer one takes expiresInSeconds, and the optional message value is added in a lambda. A
 * final dispatch on the one-slot result array yields the JSONObject. Each key name comes from
 * decodeString, which mixes chars through reflected methods loaded via MethodCache and a shared
 * IntCharHolder. initKeys fills keyBytes for decodeKeyString.
 */
package app.tango.guard;

import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.o.MethodCache;
import app.tango.o.JsonObjectBuilder;
import app.tango.protection.IntCharHolder;
import app.tango.protection.Token;

import java.lang.reflect.Method;
import java.util.Random;

import org.json.JSONObject;

public final class TokenPackJson {
    private static byte[] keyBytes = null;
    private static int seed = 0;
    // Opaque counters; they are updated along the way but never change a result.
    private static int decodeCounter;
    private static int decodeParity;
    private static int callCounter;
    private static int callParity;
    /**
     * keyLong, keyInt and keyChar are each XORed with one mask and folded into every decoded char;
     * they never change after class initialisation.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    static {
        initKeys();
        decodeCounter = 0;
        decodeParity = 1;
        callCounter = 0;
        callParity = 1;
        keyLong = 7008137350527500269L;
        keyInt = 592887789;
        keyChar = '\ue647';
    }

    /**
     * The Random, memory, pid, uid, priority and uptime values are only passed through as extra
     * dispatch arguments; the Token fields and decoded key names are the data that reach the JSON.
     */
    public static JSONObject toJson(Token pack) {
        int next = callParity + 115;
        callCounter = next % 128;
        int parity = next % 2;
        Object[] result = new Object[1];
        Object[] outer = new Object[3];
        Object[] inner = new Object[3];
        Object[] empty = new Object[0];
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int random = new Random().nextInt();
        int boundedRandom = new Random().nextInt(1984915243);
        // The first dispatch receives an empty argument array and returns the builder that later
        // holds the token.
        inner[0] = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1711867292, 1711867294,
                (int) Runtime.getRuntime().totalMemory(), boundedRandom, empty, random, startUptime);
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int firstKeyShift = -1093055242 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
        char firstKeyMask = (char) (View.MeasureSpec.getSize(0) + 65264);
        Object[] firstKeyOut = new Object[1];
        decodeString(firstKeyShift, "", "", "\0\0\0\0", firstKeyMask, firstKeyOut);
        // inner is laid out as builder, key, value, which is the triple shape each keyed dispatch
        // call here receives.
        inner[1] = ((String) firstKeyOut[0]).intern();
        inner[2] = pack.token;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        int myPid = android.os.Process.myPid();
        outer[0] = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455, -1363579454,
                android.os.Process.myUid(), myPid, inner, activeCount, maxMemory);
        int secondKeyShift = ViewConfiguration.getScrollDefaultDelay() >> 16;
        char secondKeyMask = (char) View.resolveSize(0, 0);
        Object[] secondKeyOut = new Object[1];
        decodeString(secondKeyShift, "", "", "\0\0\0\0",
                secondKeyMask, secondKeyOut);
        outer[1] = ((String) secondKeyOut[0]).intern();
        // expiresInSeconds is stored as it comes; any boxing follows from its declared type.
        outer[2] = pack.expiresInSeconds;
        int secondRandom = new Random().nextInt();
        int priority = Thread.currentThread().getPriority();
        int uptime = (int) SystemClock.uptimeMillis();
        JsonObjectBuilder request = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1271176588, 1271176594,
                (int) Runtime.getRuntime().totalMemory(), uptime, outer, priority, secondRandom);
        // result holds only the request builder; the lambda adds to request directly rather than
        // replacing this slot.
        result[0] = request;
        // Runs only when message holds a value, using request in args[0] so the entry joins the
        // same builder as the earlier keys.
        pack.message.ifPresent(entry -> {
            int entryNext = callCounter + 71;
            callParity = entryNext % 128;
            int entryParity = entryNext % 2;
            int entryKeyShift = View.resolveSizeAndState(0, 0, 0) - 2115322638;
            char entryKeyMask = (char) (9435 - TextUtils.lastIndexOf("", '0'));
            Object[] args = new Object[3];
            args[0] = request;
            Object[] entryKeyOut = new Object[1];
            decodeString(entryKeyShift, "",
                    "", "\0\0\0\0", entryKeyMask, entryKeyOut);
            args[1] = ((String) entryKeyOut[0]).intern();
            args[2] = entry.value;
            int entryMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int entryActiveCount = Thread.activeCount();
            int entryPid = android.os.Process.myPid();
            JsonObjectBuilder appended = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455,
                    -1363579454, android.os.Process.myUid(), entryPid, args, entryActiveCount, entryMaxMemory);
            int entryAfter = callParity + 1;
            callCounter = entryAfter % 128;
            if (entryAfter % 2 != 0) {
                throw null;
            }
        });
        int lastPriority = Thread.currentThread().getPriority();
        int lastMaxMemory = (int) Runtime.getRuntime().maxMemory();
        int lastUptime = (int) SystemClock.uptimeMillis();
        // The final dispatch receives result, which holds the request builder, and its return
        // value is cast to JSONObject and returned.
        JSONObject json = (JSONObject) JsonObjectBuilder.dispatch(-356894022, 356894027, Thread.activeCount(), lastUptime,
                result, lastMaxMemory, lastPriority);
        int after = callCounter + 67;
        callParity = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return json;
    }

    /**
     * Writes into out[0] a string as long as encoded. It works on copies of keyText and seedText,
     * so the caller's strings are not changed. mask is XORed into the first key char and shift is
     * added to the third seed char. For each position, reflected methods pick a seed index and a
     * key index from the shared IntCharHolder, update that holder, and produce a mixed char. The
     * output char is a key char XORed with the source char and three fixed constants.
     */
    private static void decodeString(int shift, String encoded, String keyText, String seedText, char mask, Object[] out) {
        try {
            char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            Object chars;
            if (encoded != null) {
                chars = encoded.toCharArray();
                int next = decodeCounter + 95;
                decodeParity = next % 128;
                int parity = next % 2;
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            // IntCharHolder carries the loop cursor in index and a char result in value, and the
            // reflected methods read and write both.
            IntCharHolder state = new IntCharHolder();
            int keyLength = keyChars.length;
            char[] keyWork = new char[keyLength];
            int seedLength = seedChars.length;
            char[] seedWork = new char[seedLength];
            System.arraycopy(keyChars, 0, keyWork, 0, keyLength);
            System.arraycopy(seedChars, 0, seedWork, 0, seedLength);
            // Applied once before the loop, so mask and shift affect only the starting state of
            // the working arrays.
            keyWork[0] ^= mask;
            seedWork[2] += (char) shift;
            int sourceLength = source.length;
            char[] decoded = new char[sourceLength];
            state.index = 0;
            while (state.index < sourceLength) {
                int step = decodeCounter + 113;
                decodeParity = step % 128;
                int stepParity = step % 2;
                Throwable failure;
                fail: {
                    int seedIndex;
                    int keyIndex;
                    try {
                        Object[] args = {state};
                        Object method = MethodCache.cached(183590034);
                        if (method == null) {
                            char seedChar = (char) (View.combineMeasuredStates(0, 0) + 46922);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int offset = 37 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                            int size = 2701 - TextUtils.lastIndexOf("", '0');
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            method = MethodCache.load(seedChar, offset, size, 436427059, false,
                                    decodeKeyString(zero, same, (byte) same),
                                    new Class[]{Object.class});
                        }
                        // The returned Integer is used as an index into seedWork, so it must fall
                        // within the seed array's length.
                        seedIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] keyArgs = {state};
                        Object keyMethod = MethodCache.cached(1134206700);
                        if (keyMethod == null) {
                            char seedChar = (char) View.combineMeasuredStates(0, 0);
                            int offset = KeyEvent.normalizeMetaState(0) + 33;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            keyMethod = MethodCache.load(seedChar, offset,
                                    308 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), 1399364429,
                                    false, "", new Class[]{Object.class});
                        }
                        keyIndex = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break fail;
                    }
                    // keyProduct uses the key char at state.index % 4, so the key chars are
                    // visited in a cycle of four as the cursor advances.
                    int keyProduct = keyWork[state.index % 4] * 32718;
                    char seedValue = seedWork[seedIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) seedValue;
                        args[1] = keyProduct;
                        args[0] = state;
                        Object method = MethodCache.cached(-294514140);
                        if (method == null) {
                            char seedChar = (char) TextUtils.getTrimmedLength("");
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int offset = 48 - (degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1);
                            int size = 1970 - TextUtils.getOffsetAfter("", 0);
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            method = MethodCache.load(seedChar, offset, size, -25159803, false,
                                    decodeKeyString(zero, one, (byte) (one - 1)),
                                    new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break fail;
                    }
                    int mixedKey = keyWork[keyIndex] * 32718;
                    char mixedSeed = seedWork[seedIndex];
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) mixedSeed;
                        args[0] = mixedKey;
                        Object method = MethodCache.cached(-590724858);
                        if (method == null) {
                            char seedChar = (char) (TextUtils.indexOf("", "", 0, 0) + 6532);
                            int offset = 35 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            int size = 1201 - Gravity.getAbsoluteGravity(0, 0);
                            byte zero = (byte) 0;
                            byte two = (byte) (zero + 2);
                            method = MethodCache.load(seedChar, offset, size, -868727641, false,
                                    decodeKeyString(zero, two, (byte) (two - 2)),
                                    new Class[]{int.class, int.class});
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break fail;
                    }
                    // Writes the mixed char back into the seed array and state.value into the key
                    // array at keyIndex, so later positions see updated arrays and each decoded
                    // char depends on the ones before it.
                    seedWork[keyIndex] = mixed;
                    keyWork[keyIndex] = state.value;
                    int position = state.index;
                    char encodedChar = source[state.index];
                    // The long and int operands widen the XOR to long, and the cast back to char
                    // keeps only the low 16 bits.
                    decoded[position] = (char) (keyWork[keyIndex] ^ encodedChar ^ (keyLong ^ 0x6141e7ca2356bfedL)
                            ^ (int) (keyInt ^ 0x6141e7ca2356bfedL)
                            ^ (char) (keyChar ^ 0x6141e7ca2356bfedL));
                    // The cursor is advanced only here, after the output char is written; a
                    // reflected failure leaves the loop through the fail block instead.
                    state.index++;
                    continue;
                }
                // Unwraps the InvocationTargetException that Method.invoke adds, so the caller
                // sees the underlying exception when it has one.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Builds lengthSeed*4 + 1 bytes. The first byte is valueSeed*3 + 99, reduced by the last index
     * when keyBytes is null. Each later byte subtracts the next keyBytes entry, read from index 4
     * - positionSeed*2 onward.
     */
    private static String decodeKeyString(byte positionSeed, int valueSeed, short lengthSeed) {
        int value = valueSeed * 3 + 99;
        int position = 3 - positionSeed * 2;
        byte[] bytes = keyBytes;
        int last = lengthSeed * 4;
        byte[] result = new byte[last + 1];
        int index = -1;
        if (bytes == null) {
            value += -last;
        }
        while (true) {
            index++;
            position++;
            result[index] = (byte) value;
            if (index == last) {
                // Each byte becomes a char with high byte 0, so every char is in 0 to 255.
                return new String(result, 0);
            }
            value += -bytes[position];
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        seed = 217;
    }

    /**
     * Throws any Throwable without a throws clause by casting to the erased type T; the
     * RuntimeException return type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
