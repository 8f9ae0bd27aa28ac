package app.tango.o;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import app.tango.protection.Token;
import app.tango.util.UrlSafeBase64;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class TokenSuffixMapper implements Mapper {
    private static byte[] encodedBytes = null;
    private static int seedOffset = 0;
    private static int counterA = 0;
    private static int counterB = 1;
    private static int stateA = 0;
    private static int stateB = 1;
    private static int secretKey = 615613196;
    private final ValueSupplier<Integer> seedSource;
    private int tokenCounter;

    static {
        initBytes();
    }

    @Override
    public final Object apply(Object input) {
        int next = stateB + 37;
        stateA = next % 128;
        int parity = next % 2;
        Token request = (Token) input;
        if (parity != 0) {
            appendSuffix(request);
            throw null;
        }
        return appendSuffix(request);
    }

    private TokenSuffixMapper(ValueSupplier<Integer> seedSource) {
        this.seedSource = seedSource;
    }

    public static Mapper<Token, String> create(ValueSupplier<Integer> seedSource) {
        TokenSuffixMapper mapper = new TokenSuffixMapper(seedSource);
        int next = stateA + 85;
        stateB = next % 128;
        int parity = next % 2;
        return mapper;
    }

    private String appendSuffix(Token request) {
        int next = stateA + 25;
        stateB = next % 128;
        String token;
        String[] parts;
        if (next % 2 == 0) {
            token = request.token;
            View.getDefaultSize(1, 0);
            int shift = android.os.Process.getGidForName("") + 5057;
            int length = View.resolveSizeAndState(0, 1, 0) + 2;
            Object[] separator = new Object[1];
            decryptString(0, "", shift, true, length, separator);
            parts = token.split(((String) separator[0]).intern());
            if (parts.length <= 0) {
                int step = stateB + 107;
                stateA = step % 128;
                int parity = step % 2;
                return token;
            }
        } else {
            token = request.token;
            int rotation = 1 - View.getDefaultSize(0, 0);
            int shift = 177 - android.os.Process.getGidForName("");
            int length = 2 - View.resolveSizeAndState(0, 0, 0);
            Object[] separator = new Object[1];
            decryptString(rotation, "", shift, false, length, separator);
            parts = token.split(((String) separator[0]).intern());
            if (parts.length <= 1) {
                int step = stateB + 107;
                stateA = step % 128;
                int parity = step % 2;
                return token;
            }
        }
        // A leading part of 3 or more gets an encoded suffix appended
        if (Integer.parseInt(parts[0]) >= 3) {
            Object[] payload = new Object[1];
            int intValue = this.seedSource.get().intValue();
            payload[0] = ByteBuffer.allocate(12).putInt(intValue).putInt(mix(++this.tokenCounter, intValue))
                    .putInt(request.expiresInSeconds).array();
            StringBuilder builder = new StringBuilder().append(token).append('.');
            int myUid = android.os.Process.myUid();
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int startTime = (int) android.os.Process.getStartElapsedRealtime();
            return builder.append((String) UrlSafeBase64.dispatch(663195851, (int) Runtime.getRuntime().maxMemory(),
                    startTime, payload, myUid, maxMemory, -663195850)).toString();
        }
        int step = stateB + 107;
        stateA = step % 128;
        int parity = step % 2;
        return token;
    }

    // Mixes the counter into the seed
    private static int mix(int counter, int seed) {
        int current = stateA;
        int first = current + 121;
        stateB = first % 128;
        int firstParity = first % 2;
        int second = current + 35;
        stateB = second % 128;
        int secondParity = second % 2;
        return (int) (counter * 73895173L) ^ seed;
    }

    // Shifts and maps each char, then rotates and optionally reverses the result into result[0]
    private static void decryptString(int rotation, String encoded, int shift, boolean reverse, int length, Object[] result) {
        try {
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            Throwable error;
            decode: while (true) {
                if (state.index >= length) {
                    if (rotation > 0) {
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
                        System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            reversed[state.index] = decoded[length - state.index - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.get(-1036298175);
                                if (method == null) {
                                    method = MethodCache.load((char) KeyEvent.getDeadChar(0, 0),
                                            32 - (android.os.Process.myTid() >> 22),
                                            View.resolveSizeAndState(0, 0, 0) + 24, -758555168, false, "",
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            int step = counterA + 103;
                            counterB = step % 128;
                            int parity = step % 2;
                        }
                        int step = counterA + 45;
                        counterB = step % 128;
                        int parity = step % 2;
                        decoded = reversed;
                    }
                    String str = new String(decoded);
                    int step = counterB + 41;
                    counterA = step % 128;
                    int parity = step % 2;
                    result[0] = str;
                    return;
                }
                state.current = source[state.index];
                decoded[state.index] = (char) (shift + state.current);
                int position = state.index;
                char ch = decoded[position];
                int key = TokenSuffixMapper.secretKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) ch;
                    Object method = MethodCache.get(-625261758);
                    if (method == null) {
                        char marker = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 22771);
                        int nameStart = Color.red(0) + 38;
                        int nameEnd = 340 - Color.red(0);
                        byte zeroByte = (byte) 0;
                        byte sameByte = (byte) zeroByte;
                        method = MethodCache.load(marker, nameStart, nameEnd, -901167389, false,
                                decodeBytes(zeroByte, sameByte, (byte) sameByte), new Class[]{int.class, int.class});
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = MethodCache.get(-1036298175);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        char marker = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        int nameStart = 32 - ExpandableListView.getPackedPositionType(0L);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = MethodCache.load(marker, nameStart,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 23, -758555168, false, "",
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    error = e;
                }
                break;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Builds a string from the encoded byte table
    private static String decodeBytes(byte lengthSeed, short indexSeed, short valueSeed) {
        int value = valueSeed * 3 + 111;
        int index = indexSeed * 2 + 4;
        byte[] source = encodedBytes;
        int size = lengthSeed * 4 + 1;
        byte[] out = new byte[size];
        int position;
        if (source == null) {
            int nextIndex = index;
            nextIndex++;
            position = 0;
            value = -index + value;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            if (++position == size) {
                return new String(out, 0);
            }
            byte delta = source[index];
            index++;
            value = -delta + value;
        }
    }

    static void initBytes() {
        encodedBytes = new byte[]{};
        seedOffset = 75;
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
