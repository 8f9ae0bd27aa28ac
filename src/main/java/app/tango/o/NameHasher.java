package app.tango.o;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.BuildConfig;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Set;

public final class NameHasher {
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;
    private static byte[] dataBytes = null;
    private static int dataOffset = 0;
    private static int cipherBranchState;
    private static int cipherBranchToggle;
    private static int branchState;
    private static int branchToggle;
    private static int[] blockKeys;

    static {
        initData();
        cipherBranchState = 0;
        cipherBranchToggle = 1;
        initKeys();
        branchState = 0;
        branchToggle = 1;
        blockKeys = new int[]{};
    }

    // Feeds every name of the set into the digest and returns the hash.
    public static byte[] hashNames(DigestAlgorithm algorithm, Set<String> names) {
        int i1 = branchState + 93;
        branchToggle = i1 % 128;
        int i2 = i1 % 2;
        MessageDigest digest = algorithm.getDigest();
        Iterator<String> iterator = names.iterator();
        int i3 = branchToggle + 27;
        branchState = i3 % 128;
        int i4 = i3 % 2;
        while (iterator.hasNext()) {
            int i5 = branchToggle + 1;
            branchState = i5 % 128;
            if (i5 % 2 != 0) {
                digest.update(iterator.next().getBytes(StandardCharsets.UTF_8));
                throw null;
            }
            digest.update(iterator.next().getBytes(StandardCharsets.UTF_8));
        }
        byte[] bs = digest.digest();
        int i5 = branchToggle + 77;
        branchState = i5 % 128;
        int i6 = i5 % 2;
        return bs;
    }

    // Resolves a value through reflectively looked-up methods and stores it in BuildConfig.
    private static void resolveHandle() {
        try {
            int i1 = branchToggle + 63;
            int i2 = branchState = i1 % 128;
            int i3 = i1 % 2;
            int i4 = i2 + 49;
            branchToggle = i4 % 128;
            int i5 = i4 % 2;
            Object o;
            try {
                Object[] os = new Object[1];
                Object[] os1 = {true};
                int[] is = {};
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int i6 = 6 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                Object[] os2 = new Object[1];
                decryptBlocks(is, i6, os2);
                Method method = Boolean.class.getMethod(((String) os2[0]).intern(), boolean.class);
                method.setAccessible(true);
                os[0] = method.invoke(null, os1);
                byte[] bs = keyBytes;
                byte b = (byte) bs[16];
                byte b1 = (byte) bs[12];
                Object[] os3 = new Object[1];
                decodeMethodName(b, b1, (byte) b1, os3);
                Method method1 = OptionalValue.class.getMethod((String) os3[0], Object.class);
                method1.setAccessible(true);
                o = method1.invoke(null, os);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            BuildConfig.class.getDeclaredField("protection").set(null, o);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts pairs of ints in 16 Feistel rounds and writes the resulting text to out[0].
    private static void decryptBlocks(int[] data, int charCount, Object[] out) {
        try {
            TableUtil state = new TableUtil();
            char[] cs = new char[4];
            char[] cs1 = new char[data.length * 2];
            int[] keys = blockKeys;
            Throwable e;
            failed: {
                if (keys != null) {
                    int i2 = cipherBranchState + 9;
                    cipherBranchToggle = i2 % 128;
                    int count;
                    int[] resolved;
                    int i3;
                    if (i2 % 2 == 0) {
                        count = keys.length;
                        resolved = new int[count];
                        i3 = 1;
                    } else {
                        count = keys.length;
                        resolved = new int[count];
                        i3 = 0;
                    }
                    for (; i3 < count; i3++) {
                        int i4 = cipherBranchToggle + 69;
                        cipherBranchState = i4 % 128;
                        int i5 = i4 % 2;
                        int i6 = keys[i3];
                        int intValue;
                        try {
                            Object[] args = {i6};
                            Object method = MethodCache.get(-1408627955);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                char c = (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                        + 28261);
                                int i7 = 51 - ExpandableListView.getPackedPositionType(0L);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                int i8 = 2475 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = MethodCache.resolve(c, i7, i8, -1124594004, false,
                                        decodeString(b, b1, (byte) (b1 + 2)), new Class[]{int.class});
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break failed;
                        }
                        resolved[i3] = intValue;
                    }
                    keys = resolved;
                }
                int length = keys.length;
                int[] roundKeys = new int[length];
                int[] source = blockKeys;
                if (source != null) {
                    int length1 = source.length;
                    int[] resolved = new int[length1];
                    int i2 = cipherBranchState + 95;
                    cipherBranchToggle = i2 % 128;
                    int i3 = i2 % 2;
                    for (int i4 = 0; i4 < length1; i4++) {
                        int i5 = source[i4];
                        int intValue;
                        try {
                            Object[] args = {i5};
                            Object method = MethodCache.get(-1408627955);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                char c = (char) (28261
                                        - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                                int i6 = (ViewConfiguration.getScrollBarSize() >> 8) + 51;
                                int i7 = View.MeasureSpec.makeMeasureSpec(0, 0) + 2475;
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = MethodCache.resolve(c, i6, i7, -1124594004, false,
                                        decodeString(b, b1, (byte) (b1 + 2)), new Class[]{int.class});
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break failed;
                        }
                        resolved[i4] = intValue;
                    }
                    source = resolved;
                }
                System.arraycopy(source, 0, roundKeys, 0, length);
                state.index = 0;
                decrypt: while (true) {
                    if (state.index < data.length) {
                        int i2 = cipherBranchState + 73;
                        cipherBranchToggle = i2 % 128;
                        int i3 = i2 % 2;
                        cs[0] = (char) (data[state.index] >> 16);
                        cs[1] = (char) data[state.index];
                        cs[2] = (char) (data[state.index + 1] >> 16);
                        cs[3] = (char) data[state.index + 1];
                        state.left = (cs[0] << 16) + cs[1];
                        state.right = (cs[2] << 16) + cs[3];
                        TableUtil.reverse(roundKeys);
                        int round = 0;
                        while (round < 16) {
                            state.left ^= roundKeys[round];
                            int mixed = TableUtil.lookup(state.left);
                            int intValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Object method = MethodCache.get(2091021681);
                                if (method == null) {
                                    char c = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                                    float length1 = PointF.length(0.0F, 0.0F);
                                    int i5 = 38 - (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1);
                                    int i6 = KeyEvent.keyCodeFromString("") + 2664;
                                    byte b = (byte) 0;
                                    byte b1 = (byte) b;
                                    method = MethodCache.resolve(c, i5, i6, 1817211088, false,
                                            decodeString(b, b1, (byte) b1),
                                            new Class[]{Object.class, int.class, Object.class, Object.class});
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break decrypt;
                            }
                            state.left = state.right;
                            state.right = intValue;
                            round++;
                            int i5 = cipherBranchState + 69;
                            cipherBranchToggle = i5 % 128;
                            int i6 = i5 % 2;
                        }
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= roundKeys[16];
                        state.left ^= roundKeys[17];
                        int leftHalf = state.left;
                        int rightHalf = state.right;
                        cs[0] = (char) (state.left >>> 16);
                        cs[1] = (char) state.left;
                        cs[2] = (char) (state.right >>> 16);
                        cs[3] = (char) state.right;
                        TableUtil.reverse(roundKeys);
                        cs1[state.index * 2] = cs[0];
                        cs1[state.index * 2 + 1] = cs[1];
                        cs1[state.index * 2 + 2] = cs[2];
                        cs1[state.index * 2 + 3] = cs[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = MethodCache.get(-2109126750);
                            if (method == null) {
                                char c = (char) (TextUtils.indexOf("", '0', 0) + 11963);
                                int i5 = 38 - (ViewConfiguration.getEdgeSlop() >> 16);
                                int i6 = 1711 - (byte) KeyEvent.getModifierMetaStateMask();
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = MethodCache.resolve(c, i5, i6, -1833221629, false,
                                        decodeString(b, b1, (byte) (b1 + 3)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e1) {
                            e = e1;
                            break;
                        }
                    }
                    out[0] = new String(cs1, 0, charCount);
                    return;
                }
            }
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeString(short s, byte b, byte b1) {
        int i = b * 2 + 1;
        byte[] bs = dataBytes;
        int i1 = s * 3 + 4;
        int i2 = 106 - b1;
        byte[] bs1 = new byte[i];
        int i3;
        if (bs == null) {
            i1++;
            i2 = i + i2;
            i3 = 0;
        } else {
            i3 = 0;
        }
        while (true) {
            int i4 = i3 + 1;
            bs1[i3] = (byte) i2;
            if (i4 == i) {
                return new String(bs1, 0);
            }
            byte b2 = bs[i1];
            i1++;
            i2 += b2;
            i3 = i4;
        }
    }

    private static void decodeMethodName(int i, int i1, short s, Object[] os) {
        byte[] bs = keyBytes;
        int i2 = 105 - i1 * 3;
        int i3 = s * 4;
        int i4 = i + 4;
        byte[] bs1 = new byte[21 - i3];
        int i5 = 20 - i3;
        int i6 = -1;
        if (bs == null) {
            i6 = -1;
            i2 = i2 + -i4 - 2;
        }
        while (true) {
            i6++;
            bs1[i6] = (byte) i2;
            i4++;
            if (i6 == i5) {
                os[0] = new String(bs1, 0);
                return;
            }
            i2 = i2 + -bs[i4] - 2;
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 56;
    }

    static void initData() {
        dataBytes = new byte[]{};
        dataOffset = 121;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
