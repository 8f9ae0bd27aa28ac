package app.tango.core;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.internal.BuildConfig;
import app.tango.internal.StringDecoder;
import app.tango.o.DigraphState;
import app.tango.o.Mapper;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;
import app.tango.o.Sink;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;

public final class Attempt<T, E extends Exception> implements Iterable<T> {
    private final T value;
    private final E error;

    // Routes a call to one of the helpers below, chosen by a value mixed from all the arguments.
    public static Object dispatch(int keyLow, int keyHigh, int mixA, Object[] args, int mixB, int mixC, int mixD) {
        int notKeyLow = ~keyLow;
        int notMixD = ~mixD;
        int maskA = ~(notKeyLow | notMixD);
        int notKeyHigh = ~keyHigh;
        int maskB = ~(notMixD | notKeyHigh | keyLow) | ~(notKeyLow | mixD);
        int maskC = ~(mixD | notKeyHigh) | ~(notKeyLow | notKeyHigh);
        int sum = keyLow + keyHigh + mixC + 1941422536 * mixA + -555707305 * mixB;
        int square = sum * sum;
        int partial = keyLow * 487360618 - 1291405921 + keyHigh * 487360618 + maskA * 543 + maskB * 543 + maskC * 543
                + mixC * 487361161 + mixA * -1188264952 + mixB * 624576655 + square * -25952256;
        int selector = keyLow * -2131549542 + 177471488 + -2131549542 * keyHigh + maskA * -207299225
                + maskB * -207299225 + -207299225 * maskC + 1956118528 * mixC + -1363148800 * mixA
                + 2141716480 * mixB + -573308928 * square + partial * partial * 74186752;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                Attempt<?, ?> attempt = (Attempt<?, ?>) args[0];
                int step = scMax + 71;
                sc = step % 128;
                Object current = attempt.value;
                if (current != null) {
                    result = OptionalValue.of(current);
                } else {
                    result = OptionalValue.empty();
                    int next = sc + 65;
                    scMax = next % 128;
                }
            } else {
                result = publishState(args);
            }
        } else {
            Attempt<?, ?> attempt = (Attempt<?, ?>) args[0];
            Object fallback = args[1];
            int count = scMax;
            int step = count + 35;
            sc = step % 128;
            result = attempt.value;
            if (result != null) {
                count += 99;
                sc = count % 128;
            } else {
                result = fallback;
            }
        }
        return result;
    }

    private Attempt(T value, E error) {
        this.value = value;
        this.error = error;
    }

    public static <T, E extends Exception> Attempt<T, E> of(T value) {
        Attempt<T, E> attempt = new Attempt<>(StringDecoder.requireNonNull(value), null);
        int step = sc + 91;
        scMax = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return attempt;
    }

    public static <T, E extends Exception> Attempt<T, E> ofValue(T value) {
        int step = scMax + 1;
        sc = step % 128;
        if (step % 2 != 0) {
            Attempt.of(value);
            throw null;
        }
        return Attempt.of(value);
    }

    public static <T, E extends Exception> Attempt<T, E> ofError(E error) {
        Attempt<T, E> attempt = new Attempt<>(null, StringDecoder.requireNonNull(error));
        int step = sc + 95;
        scMax = step % 128;
        return attempt;
    }

    private boolean hasValue() {
        int count = sc;
        int step = count + 7;
        scMax = step % 128;
        if (step % 2 == 0) {
            T current = this.value;
            int trap = 1 / 0;
            if (current == null) {
                return false;
            }
        } else if (this.value == null) {
            return false;
        }
        count += 49;
        scMax = count % 128;
        if (count % 2 == 0) {
            throw null;
        }
        return true;
    }

    public final boolean hasError() {
        int step = sc + 1;
        int next = step % 128;
        scMax = next;
        if (error != null) {
            return true;
        }
        next += 111;
        sc = next % 128;
        return false;
    }

    public final <U> Attempt<U, E> map(Mapper<? super T, U> mapper) {
        T current = this.value;
        if (current != null) {
            int step = scMax + 97;
            sc = step % 128;
            int parity = step % 2;
            Attempt<U, E> mapped = Attempt.of(mapper.apply(current));
            if (parity != 0) {
                int trap = 63 / 0;
            }
            int next = sc + 73;
            scMax = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return mapped;
        }
        int step = scMax + 21;
        sc = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return (Attempt<U, E>) this;
    }

    public final <U> Attempt<U, E> flatMap(Mapper<? super T, Attempt<U, E>> mapper) {
        T current = this.value;
        if (current != null) {
            int step = scMax + 33;
            sc = step % 128;
            Attempt<U, E> mapped = mapper.apply(current);
            int next = scMax + 35;
            sc = next % 128;
            return mapped;
        }
        return (Attempt<U, E>) this;
    }

    public final T recover(Mapper<? super E, ? extends T> recovery) {
        int step = scMax + 33;
        int next = step % 128;
        sc = next;
        T current = this.value;
        if (current != null) {
            next += 121;
            int stored = scMax = next % 128;
            int after = stored + 89;
            sc = after % 128;
            if (after % 2 != 0) {
                throw null;
            }
            return current;
        }
        return recovery.apply(error);
    }

    public final Attempt<T, E> ifPresent(Sink<? super T> consumer) {
        int step = scMax + 21;
        sc = step % 128;
        T current = this.value;
        if (current != null) {
            consumer.accept(current);
            int next = scMax + 33;
            sc = next % 128;
        }
        return this;
    }

    public final T getOrThrow() throws E {
        int count = sc;
        int step = count + 75;
        scMax = step % 128;
        if (step % 2 == 0) {
            T current = this.value;
            int trap = 89 / 0;
            if (current == null) {
                throw error;
            }
        } else if (this.value == null) {
            throw error;
        }
        int next = count + 17;
        scMax = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        T current = this.value;
        count += 99;
        scMax = count % 128;
        return current;
    }

    @Override
    public final Iterator<T> iterator() {
        int step = scMax + 59;
        sc = step % 128;
        if (step % 2 != 0) {
            hasValue();
            throw null;
        }
        if (!hasValue()) {
            Iterator<T> iterator = Collections.emptyIterator();
            int next = scMax + 3;
            sc = next % 128;
            return iterator;
        }
        int next = scMax + 29;
        sc = next % 128;
        return Collections.singletonList(value).iterator();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            int step = sc + 79;
            scMax = step % 128;
            return true;
        }
        if (o != null) {
            int step = sc + 101;
            scMax = step % 128;
            if (getClass() == o.getClass()) {
                final Attempt<?, ?> other = (Attempt<?, ?>) o;
                if (Objects.equals(value, other.value)) {
                    return Objects.equals(error, other.error);
                }
                int next = sc + 123;
                scMax = next % 128;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int step = sc + 101;
        scMax = step % 128;
        int errorHash = 0;
        int valueHash;
        if (step % 2 == 0) {
            T current = this.value;
            int trap = 14 / 0;
            if (current == null) {
                valueHash = 0;
            } else {
                valueHash = this.value.hashCode();
            }
        } else if (this.value == null) {
            valueHash = 0;
        } else {
            valueHash = this.value.hashCode();
        }
        int result = valueHash * 31;
        E currentError = error;
        int next;
        if (currentError != null) {
            int inner = scMax + 83;
            sc = inner % 128;
            if (inner % 2 != 0) {
                errorHash = currentError.hashCode();
                int trap = 83 / 0;
            } else {
                errorHash = currentError.hashCode();
            }
            next = scMax + 13;
        } else {
            next = scMax + 61;
        }
        sc = next % 128;
        return result + errorHash;
    }

    @Override
    public final String toString() {
        int step = scMax + 11;
        sc = step % 128;
        if (step % 2 != 0) {
            hasValue();
            throw null;
        }
        if (hasValue()) {
            StringBuilder builder = new StringBuilder();
            byte shift = (byte) ((android.os.Process.myTid() >> 22) + 123);
            int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3;
            Object[] prefix = new Object[1];
            decode("", shift, length, prefix);
            StringBuilder withValue = builder.append(((String) prefix[0]).intern()).append(value);
            byte suffixShift = (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 62);
            int suffixLength = TextUtils.indexOf("", "") + 1;
            Object[] suffix = new Object[1];
            decode("", suffixShift, suffixLength, suffix);
            String text = withValue.append(((String) suffix[0]).intern()).toString();
            int next = sc + 85;
            scMax = next % 128;
            return text;
        }
        StringBuilder builder = new StringBuilder();
        byte shift = (byte) (Color.alpha(0) + 120);
        int length = KeyEvent.keyCodeFromString("") + 4;
        Object[] prefix = new Object[1];
        decode("", shift, length, prefix);
        StringBuilder withError = builder.append(((String) prefix[0]).intern()).append(error);
        byte suffixShift = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 62);
        int suffixLength = 1 - View.combineMeasuredStates(0, 0);
        Object[] suffix = new Object[1];
        decode("", suffixShift, suffixLength, suffix);
        return withError.append(((String) suffix[0]).intern()).toString();
    }

    public static void sample(long a, long b) {
        Object[] args = {a, b};
        int myTid = android.os.Process.myTid();
        int nextInt = new Random().nextInt(544058025);
        Attempt.dispatch(-1310640570, 1310640572, new Random().nextInt(), args, Thread.activeCount(), nextInt, myTid);
    }

    public final OptionalValue<T> toOptional() {
        Object[] args = {this};
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        return (OptionalValue<T>) Attempt.dispatch(-1358952444, 1358952444, Thread.currentThread().getPriority(), args,
                (int) SystemClock.elapsedRealtime(), startUptime, startElapsed);
    }

    public final T orElse(T fallback) {
        Object[] args = {this, fallback};
        int myPid = android.os.Process.myPid();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        return (T) Attempt.dispatch(1986049776, -1986049775, (int) Thread.currentThread().getId(), args,
                (int) Runtime.getRuntime().totalMemory(), startElapsed, myPid);
    }

    static {
        initStringKeyB();
        rc = 0;
        rcMax = 1;
        initStringKeyA();
        sc = 0;
        scMax = 1;
    }

    private static byte[] stringKeyB;
    private static int stringSeedB;
    private static int rc;
    private static int rcMax;

    private static byte[] stringKeyA;
    private static int stringSeedA;
    private static int sc;
    private static int scMax;

    private static char[] tokenChars = new char[]{};
    private static char tokenKey = (char) 58506;

    // Decodes an obfuscated string of the given length and stores the result in out[0].
    private static void decode(String str, byte stroke, int sh, Object[] out) {
        try {
            char[] ret;
            if (str != null) {
                int step = rcMax + 123;
                rc = step % 128;
                if (step % 2 != 0) {
                    str.toCharArray();
                    throw null;
                }
                ret = str.toCharArray();
            } else {
                ret = null;
            }
            DigraphState state = new DigraphState();
            char[] tt = tokenChars;
            Throwable failure;
            decoding:
            {
                if (tt != null) {
                    int length = tt.length;
                    char[] decodedTable = new char[length];
                    for (int i = 0; i < length; i++) {
                        char c = tt[i];
                        char decodedChar;
                        try {
                            final Object[] data = {(int) c};
                            Object token = MethodCache.get(-385533686);
                            if (token == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                char loaderChar = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int loaderOffset = 37 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int loaderLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                        + 926;
                                token = MethodCache.load(loaderChar, loaderOffset, loaderLength, -101237589, false,
                                        buildKey(0, (byte) 1, (byte) -1), new Class[]{int.class});
                            }
                            decodedChar = (Character) ((Method) token).invoke(null, data);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        decodedTable[i] = decodedChar;
                    }
                    tt = decodedTable;
                }
                char key;
                try {
                    final Object[] data = {(int) tokenKey};
                    Object token = MethodCache.get(-385533686);
                    if (token == null) {
                        char loaderChar = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                        int loaderOffset = 36 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int loaderLength = TextUtils.getOffsetBefore("", 0) + 927;
                        token = MethodCache.load(loaderChar, loaderOffset, loaderLength, -101237589, false,
                                buildKey(0, (byte) 1, (byte) -1), new Class[]{int.class});
                    }
                    key = (Character) ((Method) token).invoke(null, data);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                char[] t = new char[sh];
                int pairs;
                if (sh % 2 != 0) {
                    pairs = sh - 1;
                    t[pairs] = (char) (ret[pairs] - stroke);
                    int step = rc + 111;
                    rcMax = step % 128;
                } else {
                    pairs = sh;
                }
                if (pairs > 1) {
                    int step = rc + 43;
                    rcMax = step % 128;
                    state.index = 0;
                    while (state.index < pairs) {
                        state.firstChar = ret[state.index];
                        state.secondChar = ret[state.index + 1];
                        if (state.firstChar == state.secondChar) {
                            t[state.index] = (char) (state.firstChar - stroke);
                            t[state.index + 1] = (char) (state.secondChar - stroke);
                        } else {
                            int probed;
                            try {
                                final Object[] data = {state, state, (int) key, state, state, (int) key, state, state,
                                        (int) key, state, state, (int) key, state};
                                Object token = MethodCache.get(-1349339233);
                                if (token == null) {
                                    char loaderChar = (char) TextUtils.getTrimmedLength("");
                                    int loaderOffset = 36 - KeyEvent.normalizeMetaState(0);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int loaderLength = 1935
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    token = MethodCache.load(loaderChar, loaderOffset, loaderLength, -1084181954, false,
                                            buildKey(0, (byte) 0, (byte) -1),
                                            new Class[]{Object.class, Object.class, int.class, Object.class,
                                                    Object.class, int.class, Object.class, Object.class, int.class,
                                                    Object.class, Object.class, int.class, Object.class});
                                }
                                probed = (Integer) ((Method) token).invoke(null, data);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            if (probed == state.secondColumn) {
                                int inner = rc + 115;
                                rcMax = inner % 128;
                                int firstIndex;
                                try {
                                    final Object[] data = {state, state, (int) key, (int) key, state, state, (int) key,
                                            (int) key, state, (int) key, state};
                                    Object token = MethodCache.get(1034062584);
                                    if (token == null) {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        char loaderChar = (char) (57526
                                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int loaderOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 37;
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int loaderLength = 2739
                                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                        token = MethodCache.load(loaderChar, loaderOffset, loaderLength, 760254297,
                                                false, buildKey(0, (byte) 2, (byte) -1),
                                                new Class[]{Object.class, Object.class, int.class, int.class,
                                                        Object.class, Object.class, int.class, int.class, Object.class,
                                                        int.class, Object.class});
                                    }
                                    firstIndex = (Integer) ((Method) token).invoke(null, data);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                                final int getNumber = state.secondRow * key + state.secondColumn;
                                t[state.index] = tt[firstIndex];
                                t[state.index + 1] = tt[getNumber];
                            } else if (state.firstRow == state.secondRow) {
                                state.firstColumn = (state.firstColumn + key - 1) % key;
                                state.secondColumn = (state.secondColumn + key - 1) % key;
                                final int getNumber0 = state.firstRow * key + state.firstColumn;
                                final int getNumber1 = state.secondRow * key + state.secondColumn;
                                t[state.index] = tt[getNumber0];
                                t[state.index + 1] = tt[getNumber1];
                            } else {
                                final int getNumber2 = state.firstRow * key + state.secondColumn;
                                final int getNumber3 = state.secondRow * key + state.firstColumn;
                                t[state.index] = tt[getNumber2];
                                t[state.index + 1] = tt[getNumber3];
                            }
                        }
                        state.index += 2;
                    }
                }
                int nr = 0;
                while (nr < sh) {
                    int step = rcMax + 65;
                    rc = step % 128;
                    if (step % 2 != 0) {
                        t[nr] ^= 0x4968;
                        nr += 111;
                        continue;
                    }
                    t[nr] ^= 0x359a;
                    nr++;
                }
                out[0] = new String(t);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a flag through reflection and stores it in the static field of StateHolder.
    private static Object publishState(Object[] args) {
        try {
            ((Number) args[0]).longValue();
            ((Number) args[1]).longValue();
            int count = sc;
            int step = count + 37;
            scMax = step % 128;
            int next = count + 21;
            scMax = next % 128;
            Object state;
            try {
                Object[] wrapped = new Object[1];
                Object[] flag = {true};
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                byte shift = (byte) (100 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                int length = 7 - (ViewConfiguration.getTapTimeout() >> 16);
                Object[] methodName = new Object[1];
                decode("", shift, length, methodName);
                Method boxMethod = Boolean.class.getMethod(((String) methodName[0]).intern(), boolean.class);
                boxMethod.setAccessible(true);
                wrapped[0] = boxMethod.invoke(null, flag);
                byte lookupSeed = stringKeyA[12];
                Object[] lookupName = new Object[1];
                buildLookup(lookupSeed, lookupSeed, lookupSeed, lookupName);
                Method factory = OptionalValue.class.getMethod((String) lookupName[0], Object.class);
                factory.setAccessible(true);
                state = factory.invoke(null, wrapped);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            BuildConfig.class.getDeclaredField("").set(null, state);
            int last = scMax + 117;
            sc = last % 128;
            if (last % 2 != 0) {
                int trap = 7 / 0;
            }
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static void initStringKeyA() {
        Attempt.stringKeyA = new byte[]{};
        Attempt.stringSeedA = 119;
    }

    static void initStringKeyB() {
        Attempt.stringKeyB = new byte[]{};
        Attempt.stringSeedB = 114;
    }

    // Builds a reflective member name from the bytes of stringKeyB.
    private static String buildKey(int a, byte b, byte c) {
        final byte[] data = Attempt.stringKeyB;
        final int keylen = a * 3;
        final byte[] outkey = new byte[keylen + 1];
        int decodedChar = -1;
        int rseed = 121 - (2 * b);
        int keyIndex = c + 4;
        if (data == null) {
            rseed = keylen + keyIndex;
        }
        while (true) {
            decodedChar++;
            keyIndex++;
            outkey[decodedChar] = (byte) rseed;
            if (decodedChar == keylen) {
                break;
            }
            rseed += data[keyIndex];
        }
        return new String(outkey, 0);
    }

    // Builds a reflective member name from the bytes of stringKeyA and stores it in pathData[0].
    private static void buildLookup(byte a, short b, short c, Object[] pathData) {
        final byte[] data = Attempt.stringKeyA;
        int keyIndex = a * 3 + 4;
        final int keylen = 20 + c * 4;
        final byte[] outkey = new byte[keylen + 1];
        int decodedChar = -1;
        int rseed = 105 - (b * 2);
        if (data == null) {
            rseed = keyIndex - keylen - 2;
            keyIndex++;
        }
        while (true) {
            decodedChar++;
            outkey[decodedChar] = (byte) rseed;
            if (decodedChar == keylen) {
                break;
            }
            rseed = rseed - data[keyIndex++] - 2;
        }
        pathData[0] = new String(outkey, 0);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
