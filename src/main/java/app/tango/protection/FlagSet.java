package app.tango.protection;

import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.IntPair;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;
import app.tango.util.ProcessState;

import java.lang.reflect.Method;

public final class FlagSet {
    private static long sentinel;
    private static int stateB;
    private static int guard;
    public final int value;
    private static int counter2;
    private static int counter;
    private static int tableSize;
    private static byte[] keyTable;
    private static int seed;


    private static byte[] stringTable;

    public static final class Builder {
        private static int cache;
        private static int mode = 1;
        private int bits;

        private Builder() {
        }

        Builder(byte marker) {
            this();
        }

        private static Object setBits(Object[] args) {
            Builder instance = (Builder) args[0];
            int mask = ((Number) args[1]).intValue();
            boolean enable = (Boolean) args[2];
            int current = mode;
            int next = current + 51;
            cache = next % 128;
            apply: {
                if (next % 2 != 0) {
                    int trap = 72 / 0;
                    if (!enable) {
                        break apply;
                    }
                } else if (!enable) {
                    break apply;
                }
                int oldBits = instance.bits;
                instance.bits = oldBits & mask | oldBits ^ mask;
                int after = current + 77;
                cache = after % 128;
                int parity = after % 2;
            }
            current += 55;
            cache = current % 128;
            if (current % 2 != 0) {
                int trap = 51 / 0;
            }
            return instance;
        }

        private static Object buildFlagSet(Object[] args) {
            Builder builder = (Builder) args[0];
            FlagSet result = new FlagSet(builder.bits, (byte) 0);
            int current = cache;
            int shared = current & 0x21;
            int carry = (current ^ 0x21 | shared) << 1;
            int rest = -((current | 0x21) & ~shared);
            int next = (carry & rest) + (rest | carry);
            mode = next % 128;
            if (next % 2 == 0) {
                int trap = 45 / 0;
            }
            return result;
        }

        // The selector arguments decide whether the builder is turned into a FlagSet or a flag is set.
        public static Object dispatch(int action, int in1, int in2, int magic, Object[] args, int size, int checksum) {
            int notChecksum = ~checksum;
            int notSize = ~size;
            int mixed = ~(~in1 | notChecksum) | ~(notChecksum | size) | ~(notSize | in1 | checksum);
            int orBoth = in1 | checksum;
            int orWithNotSize = notSize | orBoth;
            int mixedNot = ~(size | in1) | ~orBoth;
            int linear = in1 + checksum + action + 1068639271 * magic + -1919980423 * in2;
            int squared = linear * linear;
            int hash = in1 * 982247175 + 1844138806 + checksum * 982247175 + mixed * -762 + orWithNotSize * -762
                    + mixedNot * 762 + action * 982246413 + magic * 1533776379 + in2 * 1016546853
                    + squared * -1070530560;
            return in1 * 1648758371 - 594280448 + 1648758371 * checksum + mixed * -226102882
                    + -226102882 * orWithNotSize + 226102882 * mixedNot + 1422655488 * action + -1693188096 * magic
                    + 611057664 * in2 + -810221568 * squared + hash * hash * 1708326912
                    != 1 ? buildFlagSet(args) : setBits(args);
        }

        public final FlagSet build() {
            Object[] args = {this};
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int myTid = android.os.Process.myTid();
            int myPid = android.os.Process.myPid();
            return (FlagSet) dispatch(myTid, 271056041, (int) android.os.Process.getElapsedCpuTime(),
                    myPid, args, startUptime, -271056041);
        }

        public final Builder withFlag(int flag, boolean enabled) {
            Object[] args = {this, flag, enabled};
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int startElapsedAgain = (int) android.os.Process.getStartElapsedRealtime();
            return (Builder) dispatch(startElapsed, -1594885707, (int) SystemClock.elapsedRealtime(),
                    startElapsedAgain, args, startUptime, 1594885708);
        }
    }

    @Override
    public final boolean equals(Object other) {
        int next = guard + 105;
        int bucket = next % 128;
        stateB = bucket;
        int parity = next % 2;
        if (this == other) {
            return true;
        }
        if (other != null) {
            bucket += 109;
            guard = bucket % 128;
            int parity2 = bucket % 2;
            if (getClass() == other.getClass()) {
                FlagSet that = (FlagSet) other;
                if (value == that.value) {
                    int step = guard + 95;
                    stateB = step % 128;
                    int parity3 = step % 2;
                    return true;
                }
                int step = guard + 125;
                stateB = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int current = guard;
        int next = current + 15;
        stateB = next % 128;
        int parity = next % 2;
        int result = value;
        int after = current + 27;
        stateB = after % 128;
        int parity2 = after % 2;
        return result;
    }

    @Override
    public final String toString() {
        int next = stateB + 73;
        guard = next % 128;
        int parity = next % 2;
        String result = Integer.toHexString(value);
        if (parity != 0) {
            int trap = 45 / 0;
        }
        return result;
    }

    FlagSet(int type, byte marker) {
        this(type);
    }

    private FlagSet(int type) {
        this.value = type;
    }

    public static Builder newBuilder() {
        Builder result = new Builder((byte) 0);
        int next = stateB + 73;
        guard = next % 128;
        int parity = next % 2;
        return result;
    }

    // Decodes an obfuscated string with the help of reflectively resolved methods.
    private static void decodeString(String input, int length, Object[] output) {
        try {
            int previous = counter2;
            int next = previous + 59;
            counter = next % 128;
            int parity = next % 2;
            Object source;
            if (input != null) {
                previous += 67;
                counter = previous % 128;
                int parity2 = previous % 2;
                source = input.toCharArray();
            } else {
                source = input;
            }
            char[] chars = (char[]) source;
            IntPair state = new IntPair();
            state.key = length;
            int count = chars.length;
            long[] buffer = new long[count];
            state.index = 0;
            Throwable failure;
            while (true) {
                if (state.index >= chars.length) {
                    char[] decoded = new char[count];
                    state.index = 0;
                    while (true) {
                        if (state.index >= chars.length) {
                            output[0] = new String(decoded);
                            return;
                        }
                        int step = counter + 23;
                        counter2 = step % 128;
                        if (step % 2 == 0) {
                            decoded[state.index] = (char) buffer[state.index];
                            try {
                                Object[] methodArgs = new Object[2];
                                methodArgs[1] = state;
                                methodArgs[0] = state;
                                Object method = MethodCache.get(1305994014);
                                if (method == null) {
                                    char code = (char) (49676 - MotionEvent.axisFromString(""));
                                    long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int size = 37 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1);
                                    int offset = 2055 - ExpandableListView.getPackedPositionType(0L);
                                    byte base = (byte) (seed & 1);
                                    byte start = (byte) (base - 1);
                                    method = MethodCache.resolve(code, size, offset, 1562764991, false,
                                            decodeKey(base, start, (byte) start),
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, methodArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            throw null;
                        }
                        decoded[state.index] = (char) buffer[state.index];
                        try {
                            Object[] methodArgs = new Object[2];
                            methodArgs[1] = state;
                            methodArgs[0] = state;
                            Object method = MethodCache.get(1305994014);
                            if (method == null) {
                                char code = (char) (ExpandableListView.getPackedPositionGroup(0L) + 49677);
                                int size = View.resolveSizeAndState(0, 0, 0) + 36;
                                long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                                int offset = 2056 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1);
                                byte base = (byte) (seed & 1);
                                byte start = (byte) (base - 1);
                                method = MethodCache.resolve(code, size, offset, 1562764991, false,
                                        decodeKey(base, start, (byte) start),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, methodArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                int step = counter2 + 87;
                counter = step % 128;
                if (step % 2 != 0) {
                    int position = state.index;
                    char current = chars[state.index];
                    long mixed;
                    try {
                        Object[] methodArgs = new Object[3];
                        methodArgs[2] = state;
                        methodArgs[1] = state;
                        methodArgs[0] = (int) current;
                        Object method = MethodCache.get(-1993041104);
                        if (method == null) {
                            long uptime = SystemClock.uptimeMillis();
                            char code = (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                            int size = View.MeasureSpec.makeMeasureSpec(0, 0) + 44;
                            long uptimeAgain = SystemClock.uptimeMillis();
                            int offset = 545 - (uptimeAgain < 0L ? -1 : uptimeAgain == 0L ? 0 : 1);
                            byte base = (byte) 0;
                            byte start = (byte) base;
                            method = MethodCache.resolve(code, size, offset, -1715036527, false,
                                    decodeKey(base, start, (byte) start),
                                    new Class[]{int.class, Object.class, Object.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, methodArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    buffer[position] = mixed & sentinel + -1269656930443192355L;
                    try {
                        Object[] methodArgs = new Object[2];
                        methodArgs[1] = state;
                        methodArgs[0] = state;
                        Object method = MethodCache.get(1305994014);
                        if (method == null) {
                            char code = (char) (49677 - (android.os.Process.myTid() >> 22));
                            int size = View.getDefaultSize(0, 0) + 36;
                            int offset = TextUtils.getOffsetAfter("", 0) + 2055;
                            byte base = (byte) (seed & 1);
                            byte start = (byte) (base - 1);
                            method = MethodCache.resolve(code, size, offset, 1562764991, false,
                                    decodeKey(base, start, (byte) start),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, methodArgs);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    int position = state.index;
                    char current = chars[state.index];
                    long mixed;
                    try {
                        Object[] methodArgs = new Object[3];
                        methodArgs[2] = state;
                        methodArgs[1] = state;
                        methodArgs[0] = (int) current;
                        Object method = MethodCache.get(-1993041104);
                        if (method == null) {
                            char code = (char) (MotionEvent.axisFromString("") + 1);
                            int size = TextUtils.lastIndexOf("", '0', 0) + 45;
                            long elapsed = SystemClock.elapsedRealtime();
                            int offset = (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 543;
                            byte base = (byte) 0;
                            byte start = (byte) base;
                            method = MethodCache.resolve(code, size, offset, -1715036527, false,
                                    decodeKey(base, start, (byte) start),
                                    new Class[]{int.class, Object.class, Object.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, methodArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    buffer[position] = mixed ^ (sentinel ^ 0xee6145bfaa5217ddL);
                    try {
                        Object[] methodArgs = new Object[2];
                        methodArgs[1] = state;
                        methodArgs[0] = state;
                        Object method = MethodCache.get(1305994014);
                        if (method == null) {
                            char code = (char) (49677 - TextUtils.indexOf("", ""));
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int size = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 36;
                            long elapsed = SystemClock.elapsedRealtime();
                            int offset = (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 2054;
                            byte base = (byte) (seed & 1);
                            byte start = (byte) (base - 1);
                            method = MethodCache.resolve(code, size, offset, 1562764991, false,
                                    decodeKey(base, start, (byte) start),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, methodArgs);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void load(long param1, long param2) {
        try {
            int current = stateB;
            int next = current + 53;
            guard = next % 128;
            int parity = next % 2;
            int after = current + 81;
            guard = after % 128;
            int parity2 = after % 2;
            Object converted;
            try {
                Object[] inputMeth = new Object[1];
                Object[] booleanArgs = {true};
                int key = 18077 - (KeyEvent.getMaxKeyCode() >> 16);
                Object[] decodedName = new Object[1];
                decodeString("", key, decodedName);
                Method method = Boolean.class.getMethod(((String) decodedName[0]).intern(), boolean.class);
                method.setAccessible(true);
                inputMeth[0] = method.invoke(null, booleanArgs);
                byte[] table = stringTable;
                byte first = (byte) table[12];
                byte second = (byte) table[9];
                Object[] nameHolder = new Object[1];
                decodeName(first, (byte) first, second, nameHolder);
                Method method1 = OptionalValue.class.getMethod((String) nameHolder[0], Object.class);
                method1.setAccessible(true);
                converted = method1.invoke(null, inputMeth);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ProcessState.class.getDeclaredField("isInProtectionProcess").set(null, converted);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static {
        seed = 0;
        initKeyTable();
        counter = 0;
        counter2 = 1;
        initStringTable();
        guard = 0;
        stateB = 1;
        sentinel = 7549195507555575631L;
    }

    static void initStringTable() {

        stringTable = new byte[]{
        };
        tableSize = 64;
    }

    private static void decodeName(short shortening, int base, byte start, Object[] output) {
        byte[] table = stringTable;
        int current = 105 - base * 4;
        int offset = start + 4;
        int doubled = shortening * 2;
        byte[] data = new byte[21 - doubled];
        int last = 20 - doubled;
        int pos;
        if (table == null) {
            current = current + offset - 2;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            offset++;
            data[pos] = (byte) current;
            if (pos == last) {
                output[0] = new String(data, 0);
                return;
            }
            pos++;
            current = current + table[offset] - 2;
        }
    }

    static void initKeyTable() {

        keyTable = new byte[]{
        };
        seed = 223;
    }

    private static String decodeKey(byte base, short start, int quarterLength) {
        byte[] table = keyTable;
        int last = quarterLength * 4;
        int offset = 3 - start * 3;
        int current = 122 - base * 52;
        byte[] data = new byte[last + 1];
        int pos;
        if (table == null) {
            current = last + offset;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            offset++;
            data[pos] = (byte) current;
            if (pos == last) {
                return new String(data, 0);
            }
            pos++;
            current += table[offset];
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable failure) throws T {
        throw (T) failure;
    }
}
