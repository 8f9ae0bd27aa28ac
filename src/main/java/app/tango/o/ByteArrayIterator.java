package app.tango.o;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.util.ProcessState;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the bytes of an array.
 */
final class ByteArrayIterator implements Iterator {

    private static byte[] stringTable = null;
    private static int stringSeed = 0;
    private static byte[] decodeTable = null;
    private static int decodeOffset;
    private static int stateA;
    private static int stateB;
    private static int flowStateA;
    private static int flowStateB;
    private static char[] charTable;
    private static char baseChar;
    private byte[] data;
    private int position;

    static {
        decodeOffset = 0;
        initDecodeTable();
        stateA = 0;
        stateB = 1;
        initStringTable();
        flowStateA = 0;
        flowStateB = 1;
        charTable = new char[]{};
        baseChar = '\ue48d';
    }

    ByteArrayIterator(final byte[] data) {
        this.data = data;
        this.position = 0;
    }

    @Override
    public final Object next() {
        int tag = flowStateA + 111;
        flowStateB = tag % 128;
        Byte result = readByte();
        if (tag % 2 == 0) {
            int fault = 42 / 0;
        }
        flowStateB = (flowStateA + 23) % 128;
        return result;
    }

    @Override
    public final boolean hasNext() {
        flowStateA = (flowStateB + 89) % 128;
        if (position < data.length) {
            int tag = flowStateA + 121;
            flowStateB = tag % 128;
            if (tag % 2 == 0) {
                int fault = 96 / 0;
            }
            return true;
        } else {
            return false;
        }
    }

    private Byte readByte() {
        int tag = flowStateB + 125;
        flowStateA = tag % 128;
        if (tag % 2 != 0) {
            throw null;
        }
        int oldPosition = position;
        if (oldPosition == data.length) {
            throw new NoSuchElementException();
        }
        position = oldPosition + 1;
        Byte result = data[oldPosition];
        int check = flowStateB + 113;
        flowStateA = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Decodes a string enciphered with a pairwise substitution over the character table; the result is stored in
     * output[0].
     */
    private static void decryptString(final String encoded,
                                      final byte shift,
                                      final int length,
                                      final Object[] output) {
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            DigraphState context = new DigraphState();
            char[] table = charTable;
            Throwable failure;
            decode:
            {
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    stateA = (stateB + 113) % 128;
                    int j = 0;
                    while (j < tableLength) {
                        int tag = stateB + 37;
                        stateA = tag % 128;
                        char decoded;
                        try {
                            Object[] charArgs = {(int) table[j]};
                            Object method = MethodCache.get(-385533686);
                            if (method == null) {
                                char kind;
                                int offset;
                                int size;
                                if (tag % 2 != 0) {
                                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    kind = (char) (-1
                                            - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                                    offset = TextUtils.lastIndexOf("", '0', 0, 0) + 37;
                                    size = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 927;
                                } else {
                                    kind = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                    offset = 36 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                    size = ExpandableListView.getPackedPositionGroup(0L) + 927;
                                }
                                byte nameKey = (byte) (decodeOffset - 2);
                                method = MethodCache.load(kind, offset, size, -101237589, false,
                                        decodeString(nameKey, nameKey, (byte) (nameKey + 1)), new Class[]{int.class});
                            }
                            decoded = (Character) ((Method) method).invoke(null, charArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decodedTable[j] = decoded;
                        if (tag % 2 != 0) {
                            j--;
                        } else {
                            j++;
                        }
                    }
                    table = decodedTable;
                }

                char key;
                try {
                    Object[] charArgs = {(int) baseChar};
                    Object method = MethodCache.get(-385533686);
                    if (method == null) {
                        char kind = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                        int offset = (byte) KeyEvent.getModifierMetaStateMask() + 37;
                        int size = 927 - TextUtils.getCapsMode("", 0, 0);
                        byte nameKey = (byte) (decodeOffset - 2);
                        method = MethodCache.load(kind, offset, size, -101237589, false,
                                decodeString(nameKey, nameKey, (byte) (nameKey + 1)), new Class[]{int.class});
                    }
                    key = (Character) ((Method) method).invoke(null, charArgs);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }

                char[] destination = new char[length];

                int packLen;
                if (length % 2 != 0) {
                    packLen = length - 1;
                    destination[packLen] = (char) (input[packLen] - shift);
                } else {
                    packLen = length;
                }

                if (packLen > 1) {
                    context.index = 0;
                    stateB = (stateA + 107) % 128;
                    while (context.index < packLen) {
                        context.firstChar = input[context.index];
                        context.secondChar = input[context.index + 1];

                        if (context.firstChar == context.secondChar) {
                            destination[context.index] = (char) (context.firstChar - shift);
                            destination[context.index + 1] = (char) (context.secondChar - shift);
                        } else {
                            int column;
                            try {
                                Object[] positionArgs = {context, context, (int) key, context, context, (int) key,
                                        context, context, (int) key, context, context, (int) key, context};
                                Object method = MethodCache.get(-1349339233);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    char kind = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int offset = 36 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                                    int size = TextUtils.getOffsetAfter("", 0) + 1934;
                                    int base = decodeOffset;
                                    byte nameKey = (byte) (base - 2);
                                    method = MethodCache.load(kind, offset, size, -1084181954, false,
                                            decodeString(nameKey, nameKey, (byte) base),
                                            new Class[]{Object.class, Object.class, int.class, Object.class,
                                                    Object.class, int.class, Object.class, Object.class, int.class,
                                                    Object.class, Object.class, int.class, Object.class});
                                }
                                column = (Integer) ((Method) method).invoke(null, positionArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }

                            if (column == context.secondColumn) {
                                stateA = (stateB + 59) % 128;
                                int firstIndex;
                                try {
                                    Object[] indexArgs = {context, context, (int) key, (int) key, context, context,
                                            (int) key, (int) key, context, (int) key, context};
                                    Object method = MethodCache.get(1034062584);
                                    if (method == null) {
                                        char kind = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 57526);
                                        int offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 38;
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int size = 2739 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                        byte nameKey = (byte) (decodeOffset - 2);
                                        method = MethodCache.load(kind, offset, size, 760254297, false,
                                                decodeString(nameKey, nameKey, nameKey),
                                                new Class[]{Object.class, Object.class, int.class, int.class,
                                                        Object.class, Object.class, int.class, int.class,
                                                        Object.class, int.class, Object.class});
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, indexArgs);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = context.secondRow * key + context.secondColumn;

                                destination[context.index] = table[firstIndex];
                                destination[context.index + 1] = table[secondIndex];

                            } else if (context.firstRow == context.secondRow) {
                                stateB = (stateA + 27) % 128;

                                context.firstColumn = (context.firstColumn + key - 1) % key;
                                context.secondColumn = (context.secondColumn + key - 1) % key;

                                int twoPos = context.firstRow * key + context.firstColumn;
                                int onePos = context.secondRow * key + context.secondColumn;

                                destination[context.index] = table[twoPos];
                                destination[context.index + 1] = table[onePos];

                            } else {
                                int twoPos = context.firstRow * key + context.secondColumn;
                                int onePos = context.secondRow * key + context.firstColumn;

                                destination[context.index] = table[twoPos];
                                destination[context.index + 1] = table[onePos];
                            }
                        }
                        context.index += 2;
                    }
                }

                for (int k = 0; k < length; k++) {
                    destination[k] ^= 0x359A;
                }

                output[0] = new String(destination);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves the binding through reflection and stores it in {@link GuardState}.
     */
    private static void installGuard() {
        try {
            int tag = flowStateB + 47;
            flowStateA = tag % 128;
            flowStateB = (flowStateA + 97) % 128;
            Object biometricBinding;
            try {
                Object[] bindingArgs = new Object[1];
                Object[] valueArgs = {true};
                byte shift = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 92);
                long uptimeMillis = SystemClock.uptimeMillis();
                int nameLength = 8 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                Object[] methodName = new Object[1];
                decryptString("", shift, nameLength, methodName);
                Method method = Boolean.class.getMethod(((String) methodName[0]).intern(), boolean.class);
                method.setAccessible(true);
                bindingArgs[0] = method.invoke(null, valueArgs);
                byte[] stm = stringTable;
                byte first = stm[16];
                byte second = stm[12];
                Object[] bindName = new Object[1];
                decodeStringInto(first, second, second, bindName);
                Method replacedMeth = OptionalValue.class.getMethod((String) bindName[0], Object.class);
                replacedMeth.setAccessible(true);
                biometricBinding = replacedMeth.invoke(null, bindingArgs);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ProcessState.class.getDeclaredField("isInProtectionProcess").set(null, biometricBinding);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decodeString(short start, byte count, byte base) {
        int cursor = 3 - start * 2;
        int last = count * 3;
        byte[] table = decodeTable;
        int value = base * 2 + 117;
        byte[] decoded = new byte[last + 1];
        int index = -1;
        if (table == null) {
            value = last + value;
        }

        while (true) {
            index++;
            decoded[index] = (byte) value;
            cursor++;
            if (index == last) {
                return new String(decoded, 0);
            }

            value += table[cursor];
        }
    }

    private static void decodeStringInto(byte start, short count, int base, Object[] output) {
        byte[] table = stringTable;
        int doubled = count * 2;
        int value = base * 4 + 105;
        int cursor = start + 4;
        byte[] decoded = new byte[doubled + 21];
        int last = doubled + 20;
        int index;
        if (table == null) {
            index = 0;
            value = cursor + -last - 2;
        } else {
            index = 0;
        }

        while (true) {
            cursor++;
            decoded[index] = (byte) value;
            if (index == last) {
                output[0] = new String(decoded, 0);
                return;
            }

            index++;
            value = value + -table[cursor] - 2;
        }
    }

    static void initStringTable() {
        stringTable = new byte[]{};
        stringSeed = 138;
    }

    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeOffset = 2;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
