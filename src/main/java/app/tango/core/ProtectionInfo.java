package app.tango.core;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import app.tango.internal.DecodeCursor;
import app.tango.o.MethodCache;
import java.lang.reflect.Method;

/**
 * Holds a protection name and tag, plus static state used to decode strings from encodedChars. The
 * accessors also advance the static counters protectionIndex and buildIndex modulo 128.
 */
public class ProtectionInfo {

    private static final int keySeed = 0;
    private static int buildSeed;
    private static int decodeIndex;
    private static int buildIndex;
    private static int protectionIndex = 1;
    private static char[] encodedChars;
    private static long protectionKey;
    private String protectionTag;
    private String protectionName;

    public final String getProtectionName() {
        int current = protectionIndex;
        int next = current + 109;
        buildIndex = next % 128;
        int parity = next % 2;
        String value = this.protectionName;
        int after = current + 79;
        buildIndex = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return value;
    }

    public final void setProtectionName(String protectionName) {
        int next = protectionIndex + 115;
        int current = buildIndex = next % 128;
        int parity = next % 2;
        this.protectionName = protectionName;
        int after = current + 55;
        protectionIndex = after % 128;
        if (after % 2 == 0) {
            int trap = 96 / 0;
        }
    }

    public final String getProtectionTag() {
        int current = protectionIndex;
        int next = current + 21;
        buildIndex = next % 128;
        int parity = next % 2;
        String value = this.protectionTag;
        int after = current + 33;
        buildIndex = after % 128;
        if (after % 2 != 0) {
            int trap = 74 / 0;
        }
        return value;
    }

    public final void setProtectionTag(String protectionTag) {
        int next = protectionIndex + 71;
        int current = buildIndex = next % 128;
        int parity = next % 2;
        this.protectionTag = protectionTag;
        int after = current + 119;
        protectionIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Decodes {@code length} characters of {@link #encodedChars} starting at {@code offset}
     * with {@code key} and stores the resulting string in {@code out[0]}.
     */
    private static void decodeStringInto(int offset, int length, char key, Object[] out) {
        // Any Throwable escaping this block, including an array index error from reading
        // encodedChars, is passed to rethrow. Callers therefore see no checked throws clause.
        try {
            DecodeCursor holder = new DecodeCursor();
            // Keeps each mixed value at full long width. The values are narrowed to char only in
            // the second pass.
            long[] decoded = new long[length];
            holder.index = 0;
            Throwable failure;
            // First pass: for each position, widen the encoded char, mix it with the position,
            // protectionKey and key, and store the result. A length of 0 skips both passes and
            // stores an empty string.
            while (true) {
                if (holder.index < length) {
                    int position = holder.index;
                    // offset plus length must not exceed encodedChars.length.
                    char encoded = encodedChars[offset + position];
                    long widened;
                    try {
                        Object[] args = {(int) encoded};
                        // The resolved Method is cached under this id, so resolve runs only on a
                        // cache miss.
                        Object method = MethodCache.get(1219886836);
                        if (method == null) {
                            char tag = (char) (TextUtils.lastIndexOf("", '0', 0) + 19110);
                            int count = Color.green(0) + 41;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int start = 1823 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            byte first = (byte) (keySeed & 1);
                            byte second = (byte) (first - 1);
                            method = MethodCache.load(tag, count, start, 1481112405, false,
                                    decodeLiteral(first, second, (byte) second), new Class[]{int.class});
                        }
                        widened = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        // Any failure of a reflective call stops both passes, so out[0] is left
                        // unset.
                        break;
                    }
                    long positionValue = position;
                    long keyValue = protectionKey;
                    long mixed;
                    try {
                        // The slots are filled to match the resolved parameter types (long, long,
                        // long, int): widened value, position, protectionKey, key.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = positionValue;
                        args[0] = widened;
                        Object method = MethodCache.get(-851420726);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = MethodCache.load((char) (54513
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 31,
                                    275 - TextUtils.indexOf("", '0'), -575513493, false, "t",
                                    new Class[]{long.class, long.class, long.class, int.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // Nothing else in the shown code writes holder.index. The call below, which
                    // receives holder twice, must advance it, or this loop never reaches length.
                    decoded[position] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = holder;
                        args[0] = holder;
                        Object method = MethodCache.get(1699300007);
                        if (method == null) {
                            char tag = (char) (2612 - (ViewConfiguration.getLongPressTimeout() >> 16));
                            int count = 37 - View.resolveSizeAndState(0, 0, 0);
                            int start = AndroidCharacter.getMirror('0') + 1528;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = MethodCache.load(tag, count, start, 1975207686, false,
                                    decodeLiteral(first, second, (byte) second),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    int step = buildSeed + 47;
                    // buildSeed is never written here, so step has the same parity on every
                    // iteration.
                    decodeIndex = step % 128;
                    int stepParity = step % 2;
                    continue;
                }
                // Second pass: narrow each stored long to a char, keeping its low 16 bits. For
                // example, 0x10041 becomes 0x0041, 'A'.
                char[] chars = new char[length];
                holder.index = 0;
                while (true) {
                    if (holder.index >= length) {
                        // out[0] is written only after every character has been converted.
                        out[0] = new String(chars);
                        return;
                    }
                    int step = buildSeed + 93;
                    decodeIndex = step % 128;
                    if (step % 2 == 0) {
                        chars[holder.index] = (char) decoded[holder.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = holder;
                            args[0] = holder;
                            Object method = MethodCache.get(1699300007);
                            if (method == null) {
                                char tag = (char) (2612 - View.resolveSize(0, 0));
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int count = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 36;
                                int start = Color.rgb(0, 0, 0) + 16778792;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = MethodCache.load(tag, count, start, 1975207686, false,
                                        decodeLiteral(first, second, (byte) second),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        throw null;
                    }
                    // Usual path: copy one character, then advance holder through the same
                    // reflective call used in the first pass.
                    chars[holder.index] = (char) decoded[holder.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = holder;
                        args[0] = holder;
                        Object method = MethodCache.get(1699300007);
                        if (method == null) {
                            char tag = (char) (ExpandableListView.getPackedPositionGroup(0L) + 2612);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int count = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36;
                            int start = (byte) KeyEvent.getModifierMetaStateMask() + 1577;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = MethodCache.load(tag, count, start, 1975207686, false,
                                    decodeLiteral(first, second, (byte) second),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                }
                break;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException.
            // The cause is unwrapped so the caller sees the original error. Failures without a
            // cause, such as a null result failing the Long unboxing, are thrown as they are.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String decodeLiteral(byte first, byte second, byte third) {
        throw new UnsupportedOperationException();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
