package app.tango.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.o.MethodCache;
import app.tango.o.TypedKey;
import app.tango.protection.IntCharHolder;
import app.tango.util.StringValue;
import app.tango.util.UrlSafeBase64;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class TokenRequestBuilder {
    private static byte[] decodeKey;
    private static int decodeSeed;
    private static int cursorA;
    private static int cursorB;
    private static int flowA;
    private static int flowB;
    private static char charKey;
    private static int intKey;
    private static long longKey;

    static {
        initDecodeKey();
        cursorA = 0;
        cursorB = 1;
        flowA = 0;
        flowB = 1;
        longKey = 7008137350527500269L;
        intKey = 592887789;
        charKey = '\u4ff2';
    }

    public static TypedKey<StringValue> build(StringValue p) {
        StringBuilder sb = new StringBuilder();
        int start = TextUtils.indexOf("", "", 0);
        char mask = (char) (60035 - (byte) KeyEvent.getModifierMetaStateMask());
        Object[] obj = new Object[1];
        xorDecode(start, "", "", "\u0000\u0000\u0000\u0000", mask, obj);
        StringBuilder prefixed = sb.append(((String) obj[0]).intern());
        Object[] args = {p.value.getBytes(StandardCharsets.UTF_8)};
        int myUid = android.os.Process.myUid();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int startTime = (int) android.os.Process.getStartElapsedRealtime();
        TypedKey<StringValue> request = new TypedKey<>(prefixed.append((String) UrlSafeBase64.dispatch(663195851, (int) Runtime.getRuntime().maxMemory(),
                startTime, args, myUid, maxMemory, -663195850)).toString());
        int flow = flowB + 113;
        flowA = flow % 128;
        if (flow % 2 != 0) {
            int unused = 3 / 0;
        }
        return request;
    }

    // Decodes data into out[0] with a key stream mixed through reflectively resolved helpers.
    private static void xorDecode(int offset, String data, String key, String seed, char mask, Object[] out) {
        try {
            char[] seedChars = seed != null ? seed.toCharArray() : null;
            char[] keyChars;
            if (key != null) {
                int branch = cursorA + 7;
                cursorB = branch % 128;
                if (branch % 2 == 0) {
                    key.toCharArray();
                    throw null;
                }
                keyChars = key.toCharArray();
            } else {
                keyChars = null;
            }
            char[] dataChars = data != null ? data.toCharArray() : null;
            IntCharHolder state = new IntCharHolder();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            keyCopy[0] ^= mask;
            seedCopy[2] += (char) offset;
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            state.index = 0;
            int branch = cursorA + 29;
            cursorB = branch % 128;
            while (state.index < dataLength) {
                Throwable failure;
                step: {
                    int first;
                    int second;
                    try {
                        Object[] args = {state};
                        Object method = MethodCache.get(183590034);
                        if (method == null) {
                            method = MethodCache.load((char) (46922 - TextUtils.indexOf("", "")), View.MeasureSpec.getSize(0) + 36, 2701 - TextUtils.lastIndexOf("", '0', 0, 0), 436427059, false, decodeString((byte) 0, (byte) 0, (byte) 0), new Class[]{Object.class});
                        }
                        first = (Integer) ((Method) method).invoke(null, args);
                        Object[] args2 = {state};
                        Object method2 = MethodCache.get(1134206700);
                        if (method2 == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            method2 = MethodCache.load((char) KeyEvent.normalizeMetaState(0), Color.rgb(0, 0, 0) + 16777249, 308 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), 1399364429, false, "", new Class[]{Object.class});
                        }
                        second = (Integer) ((Method) method2).invoke(null, args2);
                    } catch (Throwable e) {
                        failure = e;
                        break step;
                    }
                    int product = keyCopy[state.index % 4] * 32718;
                    char seedChar = seedCopy[first];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) seedChar;
                        args[1] = product;
                        args[0] = state;
                        Object method = MethodCache.get(-294514140);
                        if (method == null) {
                            method = MethodCache.load((char) View.MeasureSpec.getSize(0), View.getDefaultSize(0, 0) + 48, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1970, -25159803, false, decodeString((byte) 0, (byte) 1, (byte) 0), new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break step;
                    }
                    int product2 = keyCopy[second] * 32718;
                    char seedChar2 = seedCopy[first];
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) seedChar2;
                        args[0] = product2;
                        Object method = MethodCache.get(-590724858);
                        if (method == null) {
                            method = MethodCache.load((char) (6532 - TextUtils.getCapsMode("", 0, 0)), 35 - TextUtils.indexOf("", "", 0), 1201 - TextUtils.indexOf("", "", 0, 0), -868727641, false, decodeString((byte) 0, (byte) 2, (byte) 0), new Class[]{int.class, int.class});
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break step;
                    }
                    seedCopy[second] = mixed;
                    keyCopy[second] = state.value;
                    int position = state.index;
                    char dataChar = dataChars[state.index];
                    decoded[position] = (char) (keyCopy[second] ^ dataChar ^ (longKey ^ 0x6141e7ca2356bfedL)
                            ^ (int) (intKey ^ 0x6141e7ca2356bfedL) ^ (char) (charKey ^ 0x6141e7ca2356bfedL));
                    state.index++;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String decodeString(int sizeKey, short valueKey, int indexKey) {
        byte[] key = decodeKey;
        int size = sizeKey * 4 + 1;
        int index = indexKey * 3 + 4;
        int value = valueKey * 3 + 99;
        byte[] decoded = new byte[size];
        int position;
        if (key == null) {
            value = -value + size;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            decoded[position] = (byte) value;
            if (next == size) {
                return new String(decoded, 0);
            }
            value = -key[index] + value;
            index++;
            position = next;
        }
    }

    static void initDecodeKey() {
        decodeKey = new byte[]{};
        decodeSeed = 187;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
