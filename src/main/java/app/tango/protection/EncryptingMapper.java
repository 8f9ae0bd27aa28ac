/*
 * Turns a value into an EncryptedPayload whose text is a decoded prefix followed by the encoded,
 * encrypted JSON form of the value. apply hands the value to wrap. wrap asks the inner mapper for
 * a JSONObject, and encryptString turns its text into UTF-8 bytes under a fresh SecureRandom
 * nonce. mixBytes runs the cipher and MAC steps through CipherOps.process and MacState.process
 * under the static key secretBytes. transformChars builds the key text and the prefix from shifted
 * characters. The static initializer must set emptyKey and tokenSeed before the first
 * transformChars call, because that decoding reads both.
 */
package app.tango.protection;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.o.CheckedFunctions;
import app.tango.o.DecodeState;
import app.tango.o.Mapper;
import app.tango.o.MethodCache;
import app.tango.o.Transformer;
import app.tango.util.UrlSafeBase64;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.json.JSONObject;

public final class EncryptingMapper<T> implements Mapper {
    /**
     * Array read by decodeString; initKeys sets it to an empty array before any decoding in the
     * static initializer.
     */
    private static byte[] emptyKey = null;
    private static int keyOffset = 0;
    /**
     * Second argument to every character-mixing call in transformChars; initTokenSeed sets it.
     */
    private static int tokenSeed;
    // Opaque counters; their parity guards branches that never run.
    private static int sequenceA;
    private static int sequenceB;
    private static int indexA;
    private static int indexB;
    private static int indexC;
    private static int indexD;
    /**
     * Key bytes for every encryption, produced once by decoding the transformChars result with
     * UrlSafeBase64.decode.
     */
    private static final byte[] secretBytes;
    /**
     * Per-instance source of the random nonces, so equal inputs give different ciphertexts.
     */
    private final SecureRandom secureRandom = new SecureRandom();
    /**
     * Supplies the JSONObject whose toString text is what gets encrypted.
     */
    private final Mapper<T, JSONObject> inner;

    static {
        // Must come before transformChars, which can reach decodeString and its read of emptyKey.
        initKeys();
        sequenceA = 0;
        sequenceB = 1;
        indexA = 0;
        indexB = 1;
        indexC = 0;
        indexD = 1;
        // Runs before transformChars so the mixing calls see the seed and not the default 0.
        initTokenSeed();
        Transformer converter = (Transformer<String, byte[], ?>) UrlSafeBase64::decode;
        // Each sign test below reduces a platform value to -1, 0 or 1, so rotation, shift and
        // length stay within one of 27, 245 and 43.
        int rotation = 27 - TextUtils.getOffsetBefore("", 0);
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int shift = 245 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int length = 43 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        transformChars(rotation, "", shift, false, length, decoded);
        // CheckedFunctions.applyFunction runs the decode function on the interned text, and the
        // result becomes the fixed key for all later encryptions.
        secretBytes = (byte[]) CheckedFunctions.applyFunction(converter, ((String) decoded[0]).intern());
        int step = indexA + 63;
        indexB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final Object apply(Object object) {
        int step = indexD + 15;
        indexC = step % 128;
        if (step % 2 != 0) {
            wrap((T) object);
            throw null;
        }
        EncryptedPayload<T> attachBaseContext = wrap((T) object);
        int next = indexD + 83;
        indexC = next % 128;
        int parity = next % 2;
        return attachBaseContext;
    }

    /**
     * Private, so create is the only way to build an instance.
     */
    private EncryptingMapper(Mapper<T, JSONObject> mapper) {
        inner = mapper;
    }

    /**
     * Builds through the raw type and returns it under the generic Mapper signature, which
     * compiles with an unchecked conversion.
     */
    public static <T> Mapper<T, EncryptedPayload<T>> create(Mapper<T, JSONObject> mapper) {
        EncryptingMapper encryptingMapper = new EncryptingMapper<>(mapper);
        int step = indexC + 83;
        indexD = step % 128;
        int parity = step % 2;
        return encryptingMapper;
    }

    // Encrypts the plain bytes and returns nonce, tag and ciphertext in one array.
    private static byte[] mixBytes(byte[] plain, byte[] nonce) {
        // encryptArgs and keyStreamArgs share one layout: state, input, input length, output,
        // output offset.
        Object[] encryptArgs = new Object[5];
        Object[] keyStreamArgs = new Object[5];
        Object[] initArgs = new Object[2];
        CipherState cipher = new CipherState();
        initArgs[0] = cipher;
        // The key is the static secretBytes, and the caller's nonce becomes the IV, so a fresh
        // nonce gives a different stream.
        initArgs[1] = new ParametersWithIV(new KeyParameter(secretBytes), nonce);
        keyStreamArgs[0] = cipher;
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int pid = android.os.Process.myPid();
        // Runs the setup with initArgs first; the two keystream calls below use the same cipher
        // state, so they must come after it.
        CipherOps.process((int) SystemClock.elapsedRealtime(), pid, 593185476, -593185471, cpuTime,
                (int) android.os.Process.getStartElapsedRealtime(), initArgs);
        // macKey starts as 32 zero bytes and is both the input and the output of the next call.
        // That call comes before the plaintext call, so the MAC key comes from the cipher state
        // first.
        byte[] macKey = new byte[32];
        keyStreamArgs[1] = macKey;
        keyStreamArgs[2] = 32;
        keyStreamArgs[3] = macKey;
        keyStreamArgs[4] = 0;
        encryptArgs[0] = cipher;
        encryptArgs[1] = plain;
        int random = new Random().nextInt(993952978);
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        ((Integer) CipherOps.process(new Random().nextInt(244043002), startUptime, -309763682, 309763689, random,
                (int) SystemClock.elapsedRealtime(), keyStreamArgs)).intValue();
        int nonceLength = nonce.length;
        // Example: 10 plain bytes give a 50-byte output. The nonce fills the front, the MAC result
        // goes at offset nonce.length, and the ciphertext fills bytes 40 to 49.
        byte[] output = new byte[plain.length + 40];
        int plainLength = plain.length;
        int nonceBytes = nonce.length;
        encryptArgs[2] = plainLength;
        encryptArgs[3] = output;
        // The ciphertext starts at offset 40 and leaves the first 40 bytes for the nonce and the
        // MAC result.
        encryptArgs[4] = 40;
        int encryptRandom = new Random().nextInt(993952978);
        int encryptStartUptime = (int) android.os.Process.getStartUptimeMillis();
        ((Integer) CipherOps.process(new Random().nextInt(244043002), encryptStartUptime, -309763682, 309763689,
                encryptRandom, (int) SystemClock.elapsedRealtime(), encryptArgs)).intValue();
        MacState mac = new MacState();
        // The MAC is keyed with the 32 bytes derived above and not with secretBytes.
        Object[] macInitArgs = {mac, new KeyParameter(macKey)};
        int macRandom = new Random().nextInt(689627575);
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int priority = Thread.currentThread().getPriority();
        MacState.process(freeMemory, macInitArgs, (int) android.os.Process.getStartUptimeMillis(), macRandom,
                2047186777, priority, -2047186775);
        int macNonceLength = nonce.length;
        int macLength = plain.length;
        // The MAC covers only the ciphertext region, which is plain.length bytes from offset 40.
        Object[] macUpdateArgs = {mac, output, 40, macLength};
        int uptime = (int) SystemClock.uptimeMillis();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int laterUptime = (int) SystemClock.uptimeMillis();
        MacState.process(totalMemory, macUpdateArgs, android.os.Process.myUid(), uptime, 1527819363, laterUptime,
                -1527819360);
        // The final MAC step writes its result into output just after where the nonce will sit.
        Object[] macFinalArgs = {mac, output, nonce.length};
        int finalPid = android.os.Process.myPid();
        int finalUptime = (int) SystemClock.uptimeMillis();
        int tid = android.os.Process.myTid();
        ((Integer) MacState.process(finalUptime, macFinalArgs, (int) SystemClock.elapsedRealtime(), finalPid,
                -1539966625, tid, 1539966631)).intValue();
        // The nonce is copied in last, into the front of the array before the MAC region.
        System.arraycopy(nonce, 0, output, 0, nonce.length);
        int step = indexC + 99;
        indexD = step % 128;
        int parity = step % 2;
        return output;
    }

    private EncryptedPayload<T> wrap(T t) {
        // The text is the decoded prefix, then the encoded ciphertext; readers of the payload can
        // depend on that order.
        StringBuilder stringBuilder = new StringBuilder();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int rotation = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int shift = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 204;
        // Color.argb with all zero channels packs to 0, so length is 2.
        int length = 2 - Color.argb(0, 0, 0, 0);
        Object[] decoded = new Object[1];
        transformChars(rotation, "", shift, true, length, decoded);
        StringBuilder prefixed = stringBuilder.append(((String) decoded[0]).intern());
        // The JSON text from the inner mapper is what gets encrypted; a null from the inner mapper
        // fails here with NullPointerException.
        Object[] objectArray = {encryptString(inner.apply(t).toString())};
        int uid = android.os.Process.myUid();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        // UrlSafeBase64.dispatch gets the encrypted bytes in a one-element array and returns the
        // text that is appended after the prefix.
        String s = prefixed.append((String) UrlSafeBase64.dispatch(663195851, (int) Runtime.getRuntime().maxMemory(),
                startElapsed, objectArray, uid, maxMemory, -663195850)).toString();
        EncryptedPayload<T> attachBaseContext = new EncryptedPayload<>(s);
        int step = indexD + 89;
        indexC = step % 128;
        int parity = step % 2;
        return attachBaseContext;
    }

    /**
     * Encrypts the UTF-8 bytes of the string under a new random nonce, so two calls with the same
     * string give different arrays.
     */
    private byte[] encryptString(String string) {
        int step = indexC + 13;
        indexD = step % 128;
        byte[] byArray2;
        if (step % 2 == 0) {
            byte[] byArray = new byte[119];
            secureRandom.nextBytes(byArray);
            byArray2 = mixBytes(string.getBytes(StandardCharsets.UTF_8), byArray);
        } else {
            // The 24-byte nonce is filled by the instance's SecureRandom before mixBytes uses it
            // as the IV.
            byte[] byArray = new byte[24];
            secureRandom.nextBytes(byArray);
            byArray2 = mixBytes(string.getBytes(StandardCharsets.UTF_8), byArray);
        }
        int next = indexD + 119;
        indexC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return byArray2;
    }

    // Decodes a shifted, scrambled and rotated character sequence into result[0].
    private static void transformChars(int rotation, String source, int shift, boolean reverse, int length,
            Object[] result) {
        try {
            // A null source stays null, and the first character read would then fail.
            char[] chars = (char[]) (source != null ? source.toCharArray() : source);
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            // Each pass adds shift to one source character, then replaces it with the result of
            // the reflected mix call on that char and tokenSeed. A second reflected call, given
            // the state twice, must move state.index forward, because the loop never increments it
            // itself.
            decode: while (true) {
                if (state.index >= length) {
                    // Rotates left by rotation, so rotation must not exceed length. Example:
                    // length 5 and rotation 2 turn abcde into cdeab.
                    if (rotation > 0) {
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
                        System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
                    }
                    if (reverse) {
                        int step = sequenceA + 39;
                        sequenceB = step % 128;
                        int parity = step % 2;
                        char[] reversed = new char[length];
                        state.index = 0;
                        // The reversal also relies on the reflected call to advance state.index,
                        // which is reset to 0 just before.
                        while (state.index < length) {
                            reversed[state.index] = decoded[length - state.index - 1];
                            try {
                                Object[] advanceArgs = new Object[2];
                                advanceArgs[1] = state;
                                advanceArgs[0] = state;
                                // The method is looked up by key and loaded through
                                // MethodCache.load on a miss; the per-character advance below uses
                                // the same key.
                                Object method = MethodCache.lookup(-1036298175);
                                if (method == null) {
                                    method = MethodCache.load((char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                            (ViewConfiguration.getTapTimeout() >> 16) + 32,
                                            24 - (android.os.Process.getThreadPriority(0) + 20 >> 6), -758555168, false,
                                            "", new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, advanceArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int next = sequenceB + 111;
                            sequenceA = next % 128;
                            int nextParity = next % 2;
                        }
                        decoded = reversed;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                int step = sequenceB + 111;
                sequenceA = step % 128;
                int parity = step % 2;
                state.current = chars[state.index];
                decoded[state.index] = (char) (shift + state.current);
                int position = state.index;
                char encodedChar = decoded[position];
                int seed = EncryptingMapper.tokenSeed;
                char charValue;
                try {
                    Object[] mixArgs = new Object[2];
                    mixArgs[1] = seed;
                    mixArgs[0] = (int) encodedChar;
                    Object method = MethodCache.lookup(-625261758);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        char cacheKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 22769);
                        int nameOffset = 38 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        int nameLength = KeyEvent.keyCodeFromString("") + 340;
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        method = MethodCache.load(cacheKey, nameOffset, nameLength, -901167389, false,
                                decodeString(zero, zeroCopy, (byte) zeroCopy), new Class[]{int.class, int.class});
                    }
                    // The invoked method must return a Character; anything else fails the cast and
                    // ends decoding through the failure path.
                    charValue = (Character) ((Method) method).invoke(null, mixArgs);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                decoded[position] = charValue;
                try {
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = state;
                    advanceArgs[0] = state;
                    Object method = MethodCache.lookup(-1036298175);
                    if (method == null) {
                        method = MethodCache.load((char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                View.resolveSizeAndState(0, 0, 0) + 32, 24 - Color.red(0), -758555168, false, "",
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown when present and is the real error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked or not, without wrapping it and without declaring
            // it.
            throw sneakyThrow(thrown);
        }
    }

    static void initTokenSeed() {
        tokenSeed = 615613439;
    }

    /**
     * String(byte[], int) makes one char per byte with the given high byte. The result length is 1
     * - 4*offset, and the loop stops when count reaches last, which is -4*offset. With offset 0
     * only the first byte is written and keyData is never indexed.
     */
    private static String decodeString(short key, short index, short offset) {
        byte[] keyData = emptyKey;
        int result = key * 3 + 111;
        int scaled = offset * 4;
        int position = 4 - index * 4;
        byte[] data = new byte[1 - scaled];
        int last = 0 - scaled;
        int count;
        // Only a null keyData takes the start from position; after initKeys the array is non-null
        // and the else path is taken.
        if (keyData == null) {
            int start = position;
            count = 0;
            position++;
            result = start + -last;
        } else {
            count = 0;
        }
        while (true) {
            data[count] = (byte) result;
            if (count == last) {
                return new String(data, 0);
            }
            count++;
            byte b = keyData[position];
            position++;
            result += -b;
        }
    }

    static void initKeys() {
        emptyKey = new byte[]{};
        keyOffset = 26;
    }

    /**
     * Generic erasure makes the cast unchecked, so any Throwable leaves without a throws clause.
     * The return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
