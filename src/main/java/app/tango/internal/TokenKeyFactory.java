/*
 * Builds a TypedKey<StringValue> whose text is a decoded prefix followed by the URL-safe Base64
 * form of a message's UTF-8 bytes. encode asks decodeInto for the prefix and then appends the
 * encoded bytes. decodeInto gets a char buffer from DecodeCursor, rewrites each char after the
 * first four by calling reflectively a Method that MethodCache supplies, and stores the rest in an
 * output array. The static initializer runs initKeys first and then sets the seed and counters
 * that these methods read and update.
 */
package app.tango.internal;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import app.tango.o.MethodCache;
import app.tango.o.TypedKey;
import app.tango.util.StringValue;
import app.tango.util.UrlSafeBase64;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class TokenKeyFactory {
    /**
     * XORed with a constant to seed DecodeCursor.decode, and also passed raw as the third argument
     * of each per-char call.
     */
    private static long keySeed;
    /**
     * Byte source for decryptString's running sum, replaced by initKeys.
     */
    private static byte[] keyData = null;
    private static int keyOffset = 0;
    private static int slotA;
    private static int slotB;
    private static int stateIndex;
    private static int stateStep;

    static {
        initKeys();
        slotA = 0;
        slotB = 1;
        stateIndex = 0;
        stateStep = 1;
        keySeed = 2882787524959245196L;
    }

    static void initKeys() {
        keyData = new byte[]{};
        keyOffset = 96;
    }

    // Builds a string byte by byte from the running sum over the key data.
    private static String decryptString(byte keyByte, short op, int dataIndex) {
        // The output holds length + 1 bytes, and the loop reads one keyData byte for each byte
        // after the first.
        int length = keyByte * 4;
        int key = op * 54 + 66;
        byte[] data = keyData;
        int j = dataIndex * -4 + 3;
        byte[] buf = new byte[length + 1];

        int i = -1;
        // With no key data, the start value is recomputed from length and j.
        if (data == null) {
            key = length + -j;
            i = -1;
        }
        // Each pass stores the current key and then subtracts the next data byte; with keyByte 0
        // it stores just the initial key and returns before reading keyData.
        while (true) {
            i++;
            buf[i] = (byte) key;
            j++;
            if (i == length) {
                // The two-argument String constructor treats each byte as the low byte of a char
                // whose high byte is 0.
                return new String(buf, 0);
            }
            key += -data[j];
        }
    }

    // Joins a decoded prefix with the encoded bytes of the token.
    public static TypedKey<StringValue> encode(StringValue msg) {
        StringBuilder sb = new StringBuilder();
        // The delay is shifted right by 16 bits and then incremented; the result becomes
        // decodeInto's number argument.
        long token = (long) ViewConfiguration.getScrollDefaultDelay();
        token = (token >> 16) + 1;
        Object[] outHolder = new Object[1];
        decodeInto("", (int) token, outHolder);
        // decodeInto leaves its result in the holder; interning shares one instance of the prefix
        // across calls.
        String prefix = ((String) outHolder[0]).intern();
        sb.append(prefix);
        Object[] params = new Object[1];
        params[0] = msg.value.getBytes(StandardCharsets.UTF_8);
        String encoded = (String) UrlSafeBase64.dispatch(663195851, (int) Runtime.getRuntime().maxMemory(), (int) android.os.Process.getStartElapsedRealtime(), params, android.os.Process.myUid(), (int) Runtime.getRuntime().maxMemory(), -663195850);
        sb.append(encoded);
        String result = sb.toString();
        TypedKey<StringValue> key = new TypedKey<>(result);
        int state = stateStep + 119;
        stateIndex = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return key;
    }

    /**
     * Returns nothing; the decoded text is written to out[0].
     */
    private static void decodeInto(String input, int number, Object[] out) {
        try {
            int state = slotA + 83;
            slotB = state % 128;
            if (state % 2 == 0) {
                throw null;
            }
            char[] buffer = input != null ? input.toCharArray() : null;
            DecodeCursor decoder = new DecodeCursor();
            // The buffer is replaced by what decode returns for the mixed seed, the input chars
            // and number.
            buffer = DecodeCursor.decode(keySeed ^ 0x6f744184e03d4d53L, buffer, number);
            // The first four chars act as a repeating key, so decoding starts at index 4.
            decoder.index = 4;
            int cursor = slotA + 121;
            slotB = cursor % 128;
            int cursorParity = cursor % 2;
            while (decoder.index < buffer.length) {
                int step = slotB + 89;
                slotA = step % 128;
                int stepParity = step % 2;
                decoder.offset = decoder.index - 4;
                // Each char is XORed with key char index % 4; index 6, for example, uses buffer[2]
                // and gets offset 2.
                long val = (long) buffer[decoder.index] ^ (long) buffer[decoder.index % 4];
                long idx = (long) decoder.offset;
                Object[] branch = new Object[3];
                branch[0] = val;
                branch[1] = idx;
                branch[2] = keySeed;
                try {
                    // The Method comes from the cache when present and is resolved only on a miss.
                    Method method = (Method) MethodCache.lookup(-238055653);

                    if (method == null) {
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        method =
                                (Method) MethodCache.resolve((char) (TextUtils.indexOf("", "") + 2612), (ViewConfiguration.getPressedStateDuration() >> 16) + 37, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1576, -516060486, false, decryptString(zero, one, (byte) (one - 1)), new Class[]{long.class, long.class, long.class});
                    }

                    char variant = (char) method.invoke(null, branch);
                    buffer[decoder.index] = variant;
                    Object[] token = new Object[2];
                    token[0] = decoder;
                    token[1] = decoder;
                    Method mm = (Method) MethodCache.lookup(2007913185);

                    if (mm == null) {
                        byte zero = (byte) 0;
                        mm = (Method) MethodCache.resolve(
                                (char) (26291 - TextUtils.indexOf("", '0')),
                                29 - KeyEvent.normalizeMetaState(0), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1076, 1734104896, false, decryptString(zero, zero, zero), new Class[]{Object.class, Object.class});
                    }

                    mm.invoke(null, token);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
            }
            // The four key chars are dropped from the result.
            out[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the same throwable object leaves
        // without a throws clause; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
