/*
 * Holds ten immutable settings values with field-by-field equality and a matching hash, and also
 * carries static helpers that build strings from character and byte tables and call methods found
 * by reflection. setupReflection takes one method name from decodeString and one from
 * decodeStringB. It calls a static Boolean method with true, passes that result to a static
 * OptionalValue factory, and writes the factory's result into the static field "protection" of
 * BuildConfig. decodeString obtains its per-character helpers from MethodCache and falls back to
 * MethodCache.load when a lookup misses. The static block near the end fills the byte tables that
 * decodeStringA and decodeStringB read.
 */
package app.tango.core;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.BuildConfig;
import app.tango.internal.DecodeCursor;
import app.tango.model.Item;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

public final class Settings {

    public final OptionalValue<Collection<Item>> items;
    public final OptionalValue<String> callback;
    public final String label;
    public final String title;
    public final Map<String, String> options;
    public final boolean enabled;
    public final int code;
    public final int level;
    public final boolean visible;
    public final boolean active;

    /**
     * Stores the given references with no null checks. equals and hashCode call methods on items,
     * label, options, callback and title, so those must be non-null for the calls to succeed.
     */
    public Settings(
            int code,
            int level,
            boolean enabled,
            boolean visible,
            boolean active,
            OptionalValue<Collection<Item>> items,
            String label,
            Map<String, String> options,
            OptionalValue<String> callback,
            String title) {
        this.code = code;
        this.level = level;
        this.enabled = enabled;
        this.visible = visible;
        this.active = active;
        this.items = items;
        this.label = label;
        this.options = options;
        this.callback = callback;
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        int flowStep = 2 % 2;
        flowStateB = (flowStateA + 53) % 128;
        // Identity returns true at once. The getClass test rejects null and objects of any other
        // class.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Settings other = (Settings) obj;
        // The primitive fields are compared first, in the same order hashCode folds them, before
        // any object field.
        if (this.code != other.code) {
            return false;
        }
        if (this.level != other.level) {
            return false;
        }
        if (this.enabled != other.enabled) {
            flowStep = (flowStateA + 37) % 128;
            flowStateB = flowStep % 128;
            int ratio = flowStep % 2;
            return false;
        }
        if (this.visible != other.visible) {
            return false;
        }
        if (this.active != other.active) {
            flowStateA = (flowStateB + 57) % 128;
            return false;
        }
        // The object fields delegate to their own equals, so the rules of OptionalValue, Map and
        // String decide the result.
        if (!this.items.equals(other.items)) {
            flowStateB = (flowStateA + 53) % 128;
            return false;
        }
        if (!this.label.equals(other.label)) {
            return false;
        }
        if (!this.options.equals(other.options)) {
            return false;
        }
        // title is compared only after callback matches, and its result is returned directly.
        if (this.callback.equals(other.callback)) {
            return this.title.equals(other.title);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int step = flowStateB + 35;
        int state = flowStateA = step % 128;
        int activeHash = 0;
        // activeHash turns active into 1 or 0, the same way the other booleans are folded.
        if (this.active) {
            flowStateB = (state + 1) % 128;
            activeHash = 1;
        }
        // Folds every field that equals compares, using multiplier 31, so equal objects hash
        // equally. Int overflow wraps silently. For example, code 1 and level 2 give 1 * 31 + 2 =
        // 33 before enabled is folded in.
        return ((((((((this.code * 31 + this.level) * 31
                + (this.enabled ? 1 : 0)) * 31
                + (this.visible ? 1 : 0)) * 31
                + activeHash) * 31
                + this.items.hashCode()) * 31
                + this.label.hashCode()) * 31
                + this.options.hashCode()) * 31
                + this.callback.hashCode()) * 31
                + this.title.hashCode();
    }



    private static int stateCounter = 0;

    private static int stateIndex = 1;

    /**
     * Passed to the method resolved under id 2018825131. Its result becomes skip, which is
     * subtracted from every output character.
     */
    private static int seedValue = 1137139387;

    /**
     * useAdd is tested first and selects the byte branch of decodeString. useSubtract selects the
     * char branch only when useAdd is false. The codes branch runs when both are false.
     */
    private static boolean useSubtract = true;

    private static int flowStateA = 0;

    private static int flowStateB = 1;

    private static boolean useAdd = true;

    /**
     * The character table that every decodeString branch indexes. Each entry is first passed
     * through a resolved helper.
     */
    private static char[] encodedChars = new char[]{};


    private static void setupReflection() {
        try {
            flowStateA = (flowStateB + 53) % 128;
            flowStateA = (flowStateB + 23) % 128;
            flowStateA = (flowStateB + 65) % 128;

            Object invokeResult;
            try {
                Object[] invokeParams = new Object[1];
                Boolean booleanInstance = true;
                Object[] booleanArgs = {booleanInstance};
                // Only bits 16 and above of the tap timeout reach offset, which is then added to
                // 127.
                int offset = (ViewConfiguration.getTapTimeout() >> 16) + 127;
                Object[] decoded = new Object[1];
                decodeString(null, "", null, offset, decoded);
                // getMethod with boolean.class finds a public method with a primitive boolean
                // parameter. Invoking it with a null receiver requires the method to be static,
                // and the boxed true is unboxed for the call.
                Method method = Boolean.class.getMethod(((String) decoded[0]).intern(), boolean.class);
                method.setAccessible(true);
                invokeParams[0] = method.invoke(null, booleanArgs);
                // Bytes 9 and 12 of the table supply decodeStringB's offset, seed and count, and
                // the second and third arguments are the same byte.
                byte[] obfuscatedBytesA = Settings.obfuscatedBytesA;
                byte firstByte = obfuscatedBytesA[9];
                byte secondByte = obfuscatedBytesA[12];
                Object[] factoryName = new Object[1];
                decodeStringB(firstByte, secondByte, (byte) secondByte, factoryName);
                // The factory is looked up with an Object parameter, so the boxed result of the
                // first call fits as its single argument.
                Method factory = OptionalValue.class.getMethod((String) factoryName[0], Object.class);
                factory.setAccessible(true);
                invokeResult = factory.invoke(null, invokeParams);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // Field.set with a null receiver writes a static field, and this is the only place the
            // computed value leaves the method.
            BuildConfig.class.getDeclaredField("protection").set(null, invokeResult);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Maps each source unit through the character table; helper methods are resolved at runtime.
    private static void decodeString(int[] codes, String data, String text, int offset, Object[] decode) {
        // Exactly one of data, text and codes is read, chosen by useAdd and useSubtract, and the
        // result goes to decode[0] instead of being returned. Output character i comes from source
        // position length - 1 - i, so the source is read back to front, mapped through the table
        // and lowered by skip.
        try {
            byte[] bytes = null;
            char[] chars = null;
            if (text != null) {
                chars = text.toCharArray();
            }
            if (data != null) {
                // ISO-8859-1 gives one byte per character. Java bytes are signed, so characters
                // above 0x7F become negative before offset is added to them.
                bytes = data.getBytes("ISO-8859-1");
                stateCounter = (stateIndex + 93) % 128;
                int ratio = stateCounter % 2;
            }
            // cursor holds index and length so that a resolved helper can step the loop.
            DecodeCursor cursor = new DecodeCursor();
            char[] table = encodedChars;
            Throwable failure;
            // Any failure inside the block breaks out with failure set, skipping every return, and
            // is handled after the block.
            decoding:
            {
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    for (int index = 0; index < length; index++) {
                        char c = table[index];
                        char value;
                        try {
                            Object[] args = {(int) c};
                            // MethodCache.get returns the cached Method for the id, or null. On
                            // null, load builds the Method from the arguments that follow.
                            Object method = MethodCache.get(1286522121);
                            if (method == null) {
                                // Color.argb(0, 0, 0, 0) is 0, so key is 11962. The packed
                                // position for group 0 is 0, which gives first 38.
                                // complexToFraction of 0 is 0, which gives second 1712.
                                char key = (char) (11962 - Color.argb(0, 0, 0, 0));
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                int first = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 38;
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int second = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1712;
                                byte count = (byte) 0;
                                byte start = (byte) count;
                                // With sixteenth 0, decodeStringA returns a one-character string.
                                method = MethodCache.load(key, first, second, 1549582504, false,
                                        decodeStringA(count, start, (byte) start), new Class[]{int.class});
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decoding;
                        }
                        decodedTable[index] = value;
                    }
                    // Only the local table is replaced by the mapped copy; encodedChars keeps its
                    // entries.
                    table = decodedTable;
                }
                int seed = seedValue;
                int skip;
                try {
                    Object[] args = {seed};
                    Object method = MethodCache.get(2018825131);
                    if (method == null) {
                        char key = (char) Color.blue(0);
                        int first = (ViewConfiguration.getEdgeSlop() >> 16) + 36;
                        int second = 1934 - TextUtils.getOffsetBefore("", 0);
                        byte count = (byte) 0;
                        byte start = (byte) count;
                        method = MethodCache.load(key, first, second, 1755764234, false,
                                decodeStringA(count, start, (byte) (start + 1)), new Class[]{int.class});
                    }
                    skip = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decoding;
                }
                // bytes is set only when data is non-null, so this branch needs a non-null data
                // argument.
                if (useAdd) {
                    cursor.length = bytes.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        // The table index is source byte + offset. Each output char is
                        // table[index] - skip, narrowed to 16 bits.
                        result[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - skip);
                        // the resolved helper advances the cursor
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodCache.get(-2033975749);
                            if (method == null) {
                                method = MethodCache.load((char) (58484
                                                - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                                        Color.rgb(0, 0, 0) + 16777240, AndroidCharacter.getMirror('0') - 48,
                                        -1775109222, false, "", new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decoding;
                        }
                    }
                    String decodedText = new String(result);
                    stateIndex = (stateCounter + 29) % 128;
                    int ratio = stateIndex % 2;
                    decode[0] = decodedText;
                    return;
                }

                // Works like the byte branch, but reads the chars of text and subtracts offset
                // from the index.
                if (useSubtract) {
                    cursor.length = chars.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        result[cursor.index] = (char) (table[chars[cursor.length - 1 - cursor.index] - offset] - skip);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodCache.get(-2033975749);
                            if (method == null) {
                                method = MethodCache.load((char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16)
                                                + 58484), 24 - Color.green(0), View.MeasureSpec.makeMeasureSpec(0, 0),
                                        -1775109222, false, "", new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decoding;
                        }
                        int step = stateIndex + 115;
                        stateCounter = step % 128;
                        if (step % 2 != 0) {
                            int one = 3 / 3;
                        }
                    }
                    decode[0] = new String(result);
                    return;
                }
                // The codes branch advances the index itself, one step per character, without a
                // helper call.
                int position = 0;
                cursor.length = codes.length;
                char[] result = new char[cursor.length];
                while (true) {
                    cursor.index = position;
                    if (cursor.index >= cursor.length) {
                        break;
                    }
                    result[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - skip);
                    position = cursor.index + 1;
                }
                decode[0] = new String(result);
                return;
            }
            // Reached only through a break. The cause of a wrapped reflection failure is thrown in
            // its place.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds count * 4 + 21 bytes. The first is seed * 2 + 105, and each following byte adds
     * bytes[position] - 2 to the previous value. position starts at offset + 5 because it is
     * incremented before every read. String(byte[], int) with high byte 0 maps each byte to a char
     * from 0 to 255.
     */
    private static void decodeStringB(short offset, byte seed, short count, Object[] decode) {
        byte[] bytes = obfuscatedBytesA;
        int position = offset + 4;
        int value = seed * 2 + 105;
        int scaled = count * 4;
        byte[] result = new byte[scaled + 21];
        int last = scaled + 20;
        int idx;
        if (bytes == null) {
            value = value + last - 2;
            idx = 0;
        } else {
            idx = 0;
        }
        while (true) {
            result[idx] = (byte) value;
            position++;
            int next = idx + 1;
            // The check comes after the write, so slot last is filled before the method returns.
            if (idx == last) {
                decode[0] = new String(result, 0);
                return;
            }
            value = value + bytes[position] - 2;
            idx = next;
        }
    }

    /**
     * Called from the static block, which runs after the field initializers declared below.
     */
    static void initObfuscatedA() {
        obfuscatedBytesA = new byte[]{};
        obfuscatedBaseA = 27;
    }

    static void initObfuscatedB() {
        obfuscatedBytesB = new byte[]{};
        obfuscatedBaseB = 56;
    }

    private static byte[] obfuscatedBytesA = null;
    private static int obfuscatedBaseA = 0;
    private static byte[] obfuscatedBytesB = null;
    private static int obfuscatedBaseB = 0;

    static {
        initObfuscatedB();
        initObfuscatedA();
    }

    /**
     * Builds 1 - sixteenth * 3 bytes, so sixteenth must be 0 or negative. The first byte is
     * printRemark * 3 + 65, and each following byte subtracts pom[baseSkip], reading from index 4
     * - rotate * 2 onward.
     */
    private static String decodeStringA(int sixteenth, byte rotate, byte printRemark) {
        int baseSkip = 4 - rotate * 2;
        byte[] pom = obfuscatedBytesB;
        int scaled = sixteenth * 3;
        int value = printRemark * 3 + 65;
        byte[] mi = new byte[1 - scaled];
        int last = 0 - scaled;
        int idx;
        if (pom == null) {
            int pos = baseSkip;
            pos++;
            idx = 0;
            value = -baseSkip + value;
            baseSkip = pos;
        } else {
            idx = 0;
        }
        while (true) {
            mi[idx] = (byte) value;
            int next = idx + 1;
            if (idx == last) {
                return new String(mi, 0);
            }
            byte delta = pom[baseSkip];
            baseSkip++;
            idx = next;
            value = -delta + value;
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown unchanged and no
     * checked exception has to be declared. The RuntimeException return type lets callers write
     * throw rethrow(t), so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
