package app.tango.internal;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import app.tango.core.TlsHandshake;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public final class HttpResponse {

    public final int statusCode;
    public final boolean successful;
    public final Map<String, List<String>> headers;
    public final OptionalValue<TlsHandshake> tlsHandshake;
    public final String body;

    public static HttpResponse create(int statusCode, boolean successful, Map<String, List<String>> headers,
            OptionalValue<TlsHandshake> tlsHandshake, String body) {
        HttpResponse entry = new HttpResponse(statusCode, successful, headers, tlsHandshake, body);
        int next = flagB + 117;
        flagA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return entry;
    }

    private HttpResponse(int statusCode, boolean successful, Map<String, List<String>> headers,
            OptionalValue<TlsHandshake> tlsHandshake, String body) {

        this.statusCode = statusCode;
        this.successful = successful;
        this.headers = headers;
        this.tlsHandshake = tlsHandshake;
        this.body = body;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            int next = flagB + 89;
            int wrapped = next % 128;
            flagA = wrapped;
            boolean same = next % 2 == 0 ? true : result;
            wrapped += 41;
            flagB = wrapped % 128;
            int parity = wrapped % 2;
            return same;
        }
        if (o != null) {
            int next = flagA + 87;
            flagB = next % 128;
            if (next % 2 == 0) {
                o.getClass();
                throw null;
            }
            if (getClass() == o.getClass()) {
                HttpResponse other = (HttpResponse) o;
                if (statusCode != other.statusCode) {
                    return false;
                }
                if (successful != other.successful) {
                    int next2 = flagA + 59;
                    flagB = next2 % 128;
                    int parity = next2 % 2;
                    return false;
                }
                if (!headers.equals(other.headers)) {
                    return false;
                }
                if (tlsHandshake.equals(other.tlsHandshake)) {
                    return body.equals(other.body);
                }
                int next2 = flagA + 17;
                flagB = next2 % 128;
                int parity = next2 % 2;
                return false;
            }
        }
        return false;
    }

    // Decodes an encoded string through reflectively resolved helper methods; the result is stored in out[0].
    private static void decodeString(String text, int index, Object[] out) {
        try {
            Object candidate;
            if (text != null) {
                int next = callIndexA + 51;
                callIndexB = next % 128;
                int parity = next % 2;
                candidate = text.toCharArray();
            } else {
                candidate = text;
            }
            char[] chars = (char[]) candidate;
            DecodeCursor reader = new DecodeCursor();
            char[] decoded = DecodeCursor.decode(configKey ^ 0x6f744184e03d4d53L, chars,
                    index);
            reader.position = 4;
            int next = callIndexA + 31;
            callIndexB = next % 128;
            int parity = next % 2;
            while (reader.position < decoded.length) {
                int nextIdx = callIndexB + 107;
                callIndexA = nextIdx % 128;
                int parity2 = nextIdx % 2;
                reader.offset = reader.position - 4;
                int tokenIndex = reader.position;
                long xorValue = decoded[reader.position] ^ decoded[reader.position % 4];
                long offsetValue = reader.offset;
                long configValue = configKey;
                Throwable failure;
                attempt: {
                    char charValue;
                    try {
                        Object[] args1 = new Object[3];
                        args1[2] = configValue;
                        args1[1] = offsetValue;
                        args1[0] = xorValue;
                        Object method = MethodCache.get(-238055653);
                        if (method == null) {
                            char c = (char) (2611 - TextUtils.indexOf("", '0', 0));
                            int code = TextUtils.indexOf("", '0', 0, 0) + 38;
                            int code2 = 1576 - TextUtils.indexOf("", "", 0);
                            byte b = (byte) 0;
                            byte b1 = (byte) (b + 1);
                            method = MethodCache.resolve(c, code, code2, -516060486, false,
                                    decodeLookupA(b, b1, (byte) (b1 - 1)),
                                    new Class[]{long.class, long.class, long.class});
                        }
                        charValue = (Character) ((Method) method).invoke(null, args1);
                    } catch (Throwable e1) {
                        failure = e1;
                        break attempt;
                    }
                    decoded[tokenIndex] = charValue;
                    try {
                        Object[] args1 = new Object[2];
                        args1[1] = reader;
                        args1[0] = reader;
                        Object method = MethodCache.get(2007913185);
                        if (method == null) {
                            char c = (char) (26292 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            int code = AndroidCharacter.getMirror('0') - 19;
                            float length = PointF.length(0.0F, 0.0F);
                            int code2 = (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)) + 1076;
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method = MethodCache.resolve(c, code, code2, 1734104896, false,
                                    decodeLookupA(b, b1, (byte) b1),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args1);
                        continue;
                    } catch (Throwable e1) {
                        failure = e1;
                    }
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public final int hashCode() {
        int next = flagA + 123;
        flagB = next % 128;
        int first;
        int second;
        if (next % 2 == 0) {
            first = statusCode - 73;
            if (!successful) {
                second = 0;
            } else {
                second = 1;
            }
        } else {
            first = statusCode * 31;
            if (!successful) {
                second = 0;
            } else {
                second = 1;
            }
        }
        int hash = (((first + second) * 31 + headers.hashCode()) * 31 + tlsHandshake.hashCode()) * 31 + body.hashCode();
        int next2 = flagB + 61;
        flagA = next2 % 128;
        int parity = next2 % 2;
        return hash;
    }

    // Builds a value through reflective calls and stores it in BuildConfig's static field.
    public static void applyConfig(long l, long l1) {
        try {
            int next = flagB + 101;
            int wrapped = flagA = next % 128;
            int parity = next % 2;
            int next2 = wrapped + 17;
            flagB = next2 % 128;
            int parity2 = next2 % 2;
            Object result;
            try {
                Object[] args = new Object[1];
                Object[] trueArgs = {true};
                float maxVolume = AudioTrack.getMaxVolume();
                int volumeIndex = 1 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1));
                Object[] nameOut = new Object[1];
                decodeString("", volumeIndex, nameOut);
                Method method = Boolean.class.getMethod(((String) nameOut[0]).intern(), boolean.class);
                method.setAccessible(true);
                args[0] = method.invoke(null, trueArgs);
                byte[] bs = lookupBytesA;
                byte b = (byte) bs[12];
                byte b1 = (byte) bs[16];
                Object[] nameOut2 = new Object[1];
                decodeLookupB(b, (byte) b, b1, nameOut2);
                Method method1 = OptionalValue.class.getMethod((String) nameOut2[0], Object.class);
                method1.setAccessible(true);
                result = method1.invoke(null, args);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            BuildConfig.class.getField("BuildConfig").set(null, result);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    private static String decodeLookupA(int i, byte b, int i1) {
        int base = i * 4 + 4;
        byte[] table = lookupBytesB;
        int value = b * 54 + 66;
        int length = i1 * 2;
        byte[] out = new byte[length + 1];
        int index;
        if (table == null) {
            index = 0;
            value = base + -length;
            base++;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == length) {
                return new String(out, 0);
            }
            byte delta = table[base];
            index++;
            value += -delta;
            base++;
        }
    }

    private static void decodeLookupB(short s, byte b, int i, Object[] out) {
        int size = b * 4;
        int state = s * 2 + 105;
        int pos = i + 4;
        byte[] table = lookupBytesA;
        byte[] bs1 = new byte[size + 21];
        int last = size + 20;
        int idx;
        if (table == null) {
            state = pos + -state - 2;
            idx = 0;
        } else {
            idx = 0;
        }
        while (true) {
            pos++;
            bs1[idx] = (byte) state;
            int next = idx + 1;
            if (idx == last) {
                out[0] = new String(bs1, 0);
                return;
            }
            state = state + -table[pos] - 2;
            idx = next;
        }
    }

    private static byte[] lookupBytesA = null;
    private static int lookupOffsetA = 0;
    private static byte[] lookupBytesB = null;
    private static int lookupOffsetB = 0;
    private static int callIndexA;
    private static int callIndexB;
    private static int flagA;
    private static int flagB;
    private static long configKey = 3984654688149394189L;

    static void initLookupA() {
        lookupBytesA = new byte[] {};
        lookupOffsetA = 7;
    }

    static void initLookupB() {
        lookupBytesB = new byte[] {};
        lookupOffsetB = 134;
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initLookupB();
        callIndexA = 0;
        callIndexB = 1;
        initLookupA();
        flagA = 0;
        flagB = 1;
    }
}
