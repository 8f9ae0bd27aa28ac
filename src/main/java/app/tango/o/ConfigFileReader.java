package app.tango.o;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import app.tango.guard.Guard;
import app.tango.internal.DecodeCursor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public final class ConfigFileReader {
    private static byte[] decodeTable = null;
    private static int decodeOffset = 0;
    private static int stepA;
    private static int stepB;
    private static int stateA;
    private static int stateB;
    private static char[] charTable;
    private static long decodeKey;
    private final ConfigValues config = readConfig();

    public final ConfigValues getConfig() {
        int index = stateA;
        int enter = index + 17;
        stateB = enter % 128;
        ConfigValues result;
        if (enter % 2 == 0) {
            result = config;
            int unused = 49 / 0;
        } else {
            result = config;
        }
        index += 27;
        stateB = index % 128;
        if (index % 2 == 0) {
            int unused = 54 / 0;
        }
        return result;
    }

    // Parses "name<separator>value" lines of a file into the config holder; I/O errors are logged.
    private static ConfigValues readConfig() {
        try {
            ConfigValues config = new ConfigValues();
            try {
                long thread = SystemClock.currentThreadTimeMillis();
                int startA = (thread < -1L ? -1 : (thread == -1L ? 0 : 1)) - 1;
                int startB = 13 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                long elapsed = SystemClock.elapsedRealtimeNanos();
                char startKey = (char) (8534 - (elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1)));
                Object[] key = new Object[1];
                decodeString(startA, startB, startKey, key);
                String path = ((String) key[0]).intern();
                FileReader fileReader = new FileReader(path);
                BufferedReader reader = new BufferedReader(fileReader);
                try {
                    String line = reader.readLine();
                    while (line != null) {
                        int sepOffset = Color.argb(0, 0, 0, 0) + 13;
                        int sepLength = 1 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        char sepKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                        Object[] separator = new Object[1];
                        decodeString(sepOffset, sepLength, sepKey, separator);
                        String[] parts = line.split(((String) separator[0]).intern(), 2);
                        if (parts.length > 1) {
                            int next = stateA + 75;
                            stateB = next % 128;
                            int parity = next % 2;
                            String name = parts[0].trim();
                            String value = parts[1].trim();
                            int type = -1;
                            switch (name.hashCode()) {
                                case -1509145992: {
                                    int nameOffset = ExpandableListView.getPackedPositionGroup(0L) + 23;
                                    int nameLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 15;
                                    char nameKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    Object[] expected = new Object[1];
                                    decodeString(nameOffset, nameLength, nameKey, expected);
                                    if (name.equals(((String) expected[0]).intern())) {
                                        type = 1;
                                    }
                                    break;
                                }
                                case -1085970574: {
                                    int nameOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 14;
                                    int nameLength = Gravity.getAbsoluteGravity(0, 0) + 9;
                                    char nameKey = (char) TextUtils.indexOf("", "", 0, 0);
                                    Object[] expected = new Object[1];
                                    decodeString(nameOffset, nameLength, nameKey, expected);
                                    if (name.equals(((String) expected[0]).intern())) {
                                        type = 0;
                                    }
                                    break;
                                }
                                case 1256489867: {
                                    int nameOffset = 47 - MotionEvent.axisFromString("");
                                    int nameLength = 8 - KeyEvent.normalizeMetaState(0);
                                    char nameKey = (char) (Color.green(0) + 20028);
                                    Object[] expected = new Object[1];
                                    decodeString(nameOffset, nameLength, nameKey, expected);
                                    if (name.equals(((String) expected[0]).intern())) {
                                        int step = stateB + 11;
                                        stateA = step % 128;
                                        int stepParity = step % 2;
                                        type = 3;
                                    }
                                    break;
                                }
                                case 2046689570: {
                                    int nameOffset = 38 - ExpandableListView.getPackedPositionGroup(0L);
                                    int nameLength = 10 - Gravity.getAbsoluteGravity(0, 0);
                                    char nameKey = (char) (35630 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                    Object[] expected = new Object[1];
                                    decodeString(nameOffset, nameLength, nameKey, expected);
                                    if (name.equals(((String) expected[0]).intern())) {
                                        int step = stateA + 119;
                                        stateB = step % 128;
                                        int stepParity = step % 2;
                                        type = 2;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            switch (type) {
                                case 0:
                                case 1:
                                    config.setPrimaryValue(value);
                                    break;
                                case 2:
                                case 3:
                                    config.setSecondaryValue(value);
                                    break;
                            }
                        }
                        line = reader.readLine();
                    }
                } catch (Throwable e) {
                    try {
                        reader.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                reader.close();
                return config;
            } catch (IOException e) {
                Sink<String> logger = Guard::logThreadId;
                StringBuilder builder = new StringBuilder();
                int msgOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 56;
                float length = PointF.length(0.0F, 0.0F);
                int msgLength = 34 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                char msgKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                Object[] prefix = new Object[1];
                decodeString(msgOffset, msgLength, msgKey, prefix);
                logger.accept(builder.append(((String) prefix[0]).intern()).append(e.getMessage()).toString());
                return config;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void decodeString(int offset, int length, char key, Object[] results) {
        try {
            DecodeCursor idx = new DecodeCursor();
            long[] decoded = new long[length];
            idx.index = 0;
            Throwable ex;
            decode:
            {
                while (idx.index < length) {
                    int inner = idx.index;
                    char source = charTable[offset + inner];
                    long base;
                    try {
                        Object[] args = new Object[1];
                        args[0] = (int) source;
                        Object m = MethodCache.get(1219886836);
                        if (m == null) {
                            char lookupKey = (char) (19109 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            int lookupOffset = 41 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            float complex = TypedValue.complexToFloat(0);
                            int lookupLength = 1822 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1);
                            m = MethodCache.load(lookupKey, lookupOffset, lookupLength, 1481112405, false,
                                    decryptString((short) 0, (short) 0, (byte) 0), new Class[]{int.class});
                        }
                        base = (Long) ((Method) m).invoke(null, args);
                    } catch (Throwable e) {
                        ex = e;
                        break decode;
                    }
                    long decodedValue;
                    try {
                        Object[] args = new Object[4];
                        args[0] = base;
                        args[1] = (long) inner;
                        args[2] = decodeKey;
                        args[3] = (int) key;
                        Object m = MethodCache.get(-851420726);
                        if (m == null) {
                            m = MethodCache.load((char) (54512 - KeyEvent.normalizeMetaState(0)),
                                    TextUtils.indexOf("", '0', 0, 0) + 32, 276 - TextUtils.getOffsetBefore("", 0),
                                    -575513493, false, "", new Class[]{long.class, long.class, long.class, int.class});
                        }
                        decodedValue = (Long) ((Method) m).invoke(null, args);
                    } catch (Throwable e) {
                        ex = e;
                        break decode;
                    }
                    decoded[inner] = decodedValue;
                    try {
                        Object[] args2 = new Object[2];
                        args2[0] = idx;
                        args2[1] = idx;
                        Object m2 = MethodCache.get(1699300007);
                        if (m2 == null) {
                            m2 = MethodCache.load((char) (2611 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                    View.resolveSize(0, 0) + 37, 1576 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    1975207686, false, decryptString((short) 0, (short) 1, (byte) 0),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) m2).invoke(null, args2);
                    } catch (Throwable e) {
                        ex = e;
                        break decode;
                    }
                }
                char[] chars = new char[length];
                idx.index = 0;
                int enter = stepA + 47;
                stepB = enter % 128;
                int enterParity = enter % 2;
                while (idx.index < length) {
                    int carry = stepB + 55;
                    stepA = carry % 128;
                    int carryParity = carry % 2;
                    chars[idx.index] = (char) decoded[idx.index];
                    try {
                        Object[] args = new Object[2];
                        args[0] = idx;
                        args[1] = idx;
                        Object m = MethodCache.get(1699300007);
                        if (m == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            char lookupKey = (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 2612);
                            int lookupOffset = KeyEvent.getDeadChar(0, 0) + 37;
                            float pointLength = PointF.length(0.0F, 0.0F);
                            int lookupLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1576;
                            m = MethodCache.load(lookupKey, lookupOffset, lookupLength, 1975207686, false,
                                    decryptString((short) 0, (short) 1, (byte) 0),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) m).invoke(null, args);
                    } catch (Throwable e) {
                        ex = e;
                        break decode;
                    }
                }
                String response = new String(chars);
                int finish = stepA + 13;
                stepB = finish % 128;
                int finishParity = finish % 2;
                results[0] = response;
                return;
            }
            Throwable cause = ex.getCause();
            if (cause != null) {
                throw cause;
            }
            throw ex;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static String decryptString(short offset, short key, byte length) {
        int start = key * 4 + 114;
        int span = length * 2;
        int limit = 4 - offset * 4;
        byte[] table = decodeTable;
        byte[] out = new byte[1 - span];
        int size = 0 - span;
        int idx = 0;
        if (table == null) {
            limit++;
            start += -size;
        }
        while (true) {
            out[idx] = (byte) start;
            if (idx == size) {
                return new String(out, 0);
            }
            ++idx;
            int step = -table[limit];
            ++limit;
            start += step;
        }
    }

    static {
        initStatics();
        stepA = 0;
        stepB = 1;
        stateA = 0;
        stateB = 1;
        charTable = new char[]{};
        decodeKey = 7299114136234824491L;
    }

    static void initStatics() {
        decodeTable = new byte[]{};
        decodeOffset = 114;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable value) throws T {
        throw (T) value;
    }
}
