/*
 * Reads the device's battery state. The constructor resolves a system service name and an intent
 * action at runtime through decryptString, then keeps the BatteryManager and the sticky Intent
 * matched by that action. getBatteryState later turns one BatteryManager integer property and one
 * Intent extra into a BatterySnapshot. decryptString rebuilds each string from the shared
 * encryptedChars array by slicing it, passing characters through transforms fetched reflectively
 * via MethodCache, rotating, optionally reversing and shifting char codes. buildName supplies
 * method names for those lookups from nameTable, and the static counter pairs hold mod-128 values
 * whose parity picks branches, shared by every instance.
 */
package app.tango.o;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import app.tango.internal.DecodeCursor;

import java.lang.reflect.Method;

public final class BatteryStatus {

    /**
     * Byte deltas that buildName adds up one after another to form method names; initByteTable
     * assigns it during static initialization.
     */
    private static byte[] nameTable = null;
    /**
     * Only its low four bits are used, as a buildName argument in decryptString; after static init
     * it holds 163, so that argument is 163 & 0xf = 3.
     */
    private static int nameTableKey;
    /**
     * Working pair for decryptString: every update stores a value mod 128, so both stay in 0..127,
     * and only the parity of intermediate sums steers control.
     */
    private static int decryptCounter;
    private static int decryptState;
    /**
     * Same kind of mod-128 pair, updated by getBatteryState and readBatteryState.
     */
    private static int callCounter;
    private static int callState;
    /**
     * Source characters for every decryptString call; each call takes the slice its params array
     * names.
     */
    private static char[] encryptedChars;

    private final Intent batteryIntent;
    private final BatteryManager batteryManager;

    static {
        // nameTableKey is zeroed before initByteTable runs, and initByteTable then overwrites it
        // with 163; swapping these two lines would leave it at 0.
        nameTableKey = 0;
        initByteTable();
        decryptCounter = 0;
        decryptState = 1;
        callCounter = 0;
        callState = 1;
        encryptedChars = new char[]{};
    }

    /**
     * registerReceiver with a null receiver registers nothing and returns the current sticky
     * Intent for the filter, or null if none exists. batteryIntent is therefore a snapshot taken
     * once here and never refreshed.
     */
    public BatteryStatus(final Context context) {
        int[] serviceKey = {};
        Object[] serviceName = new Object[1];
        decryptString(serviceKey, false, "", serviceName);
        // decryptString only returns normally after storing a new String in out[0], so this cast
        // holds; intern() yields the canonical instance of the decoded name.
        batteryManager = (BatteryManager) context.getSystemService(((String) serviceName[0]).intern());
        int[] actionKey = {};
        Object[] actionName = new Object[1];
        // The true flag makes decryptString reverse the decoded characters before its shift step.
        decryptString(actionKey, true,
                "",
                actionName);
        final String action = ((String) actionName[0]).intern();
        batteryIntent = context.registerReceiver(null, new IntentFilter(action));
    }

    /**
     * Parity of callState + 47 picks the path, and callCounter receives the sum mod 128. For
     * example, callState 1 gives 48, which is even, so the method returns readBatteryState()
     * directly.
     */
    public final BatterySnapshot getBatteryState() {
        int step = callState + 47;
        callCounter = step % 128;
        if (step % 2 != 0) {
            readBatteryState();
            throw null;
        }
        return readBatteryState();
    }

    /**
     * The snapshot pairs one integer property of batteryManager with a flag that is true only when
     * the Intent extra equals the value compared in the chosen branch. A missing extra yields -1,
     * which matches neither compared value.
     */
    private BatterySnapshot readBatteryState() {
        int step = callState + 121;
        callCounter = step % 128;
        int parity = step % 2;
        boolean result = true;
        int intProperty;
        boolean matched;
        // Parity of callState + 121 chooses the property (current average or capacity) and the
        // extra value that counts as a match. With callState 1 the sum 122 is even, so the
        // capacity branch and the comparison with 2 run.
        if (parity != 0) {
            intProperty = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            int[] extraKey = {};
            Object[] extraName = new Object[1];
            decryptString(extraKey, false, "", extraName);
            matched = batteryIntent.getIntExtra(((String) extraName[0]).intern(), -1) == 4;
        } else {
            intProperty = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            int[] extraKey = {};
            Object[] extraName = new Object[1];
            decryptString(extraKey, false, "", extraName);
            matched = batteryIntent.getIntExtra(((String) extraName[0]).intern(), -1) == 2;
        }
        // Both outcomes advance callState from callCounter; only the non-matching path clears
        // result.
        if (matched) {
            int next = callCounter + 75;
            callState = next % 128;
            if (next % 2 == 0) {
                int unused = 2 / 4;
            }
        } else {
            int next = callCounter + 45;
            callState = next % 128;
            int nextParity = next % 2;
            result = false;
        }
        return new BatterySnapshot(intProperty, result);
    }

    /**
     * Decodes one string into out[0]. params gives offset, length, shift and rotation in slots 0
     * to 3, and offset + length must fit inside encryptedChars or the slice copy throws. A failed
     * reflective call is rethrown as its cause when it has one, and every Throwable leaves through
     * sneakyThrow without being declared.
     */
    private static void decryptString(final int[] params, final boolean clearOnRead, final String inputStr, final Object[] out) {
        try {
            Object maskSource = inputStr;
            // A non-null inputStr becomes the byte mask that later picks between two per-character
            // methods; with a null inputStr the masked pass is skipped.
            if (inputStr != null) {
                int step = decryptState + 7;
                decryptCounter = step % 128;
                int parity = step % 2;
                maskSource = inputStr.getBytes("");
            }
            byte[] mask = (byte[]) maskSource;
            DecodeCursor cursor = new DecodeCursor();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = encryptedChars;
            Throwable failure;
            // Any failing reflective call records its Throwable and breaks out of this labelled
            // block, jumping straight to the rethrow code after it.
            decode: {
                if (chars != null) {
                    int total = chars.length;
                    char[] decoded = new char[total];
                    // The first pass maps every character through a one-argument method into a new
                    // array; encryptedChars itself is never written.
                    for (int i = 0; i < total; i++) {
                        int step = decryptState + 99;
                        decryptCounter = step % 128;
                        int parity = step % 2;
                        char current = chars[i];
                        char charValue;
                        try {
                            Object[] callArgs = {(int) current};
                            // When MethodCache.find yields null for the id, MethodCache.load
                            // supplies the Method from values computed by platform calls and a
                            // name from buildName; the Method is then invoked statically.
                            Object method = MethodCache.find(2020046562);
                            if (method == null) {
                                char keyChar = (char) (android.os.Process.myPid() >> 22);
                                int keyLength = 36 - TextUtils.getTrimmedLength("");
                                int keyOffset = 1933 - TextUtils.lastIndexOf("", '0');
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = MethodCache.load(keyChar, keyLength, keyOffset, 1754624835, false,
                                        buildName(first, second, (byte) second), new Class[]{int.class});
                            }
                            charValue = (Character) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable caught) {
                            failure = caught;
                            break decode;
                        }
                        decoded[i] = charValue;
                    }
                    chars = decoded;
                }
                // Keeps only chars[offset] through chars[offset + length - 1]; for example, offset
                // 4 and length 3 take indices 4, 5 and 6.
                char[] result = new char[length];
                System.arraycopy(chars, offset, result, 0, length);
                if (mask != null) {
                    char[] mixed = new char[length];
                    cursor.position = 0;
                    char previous = '\0';
                    // In this chained pass each output character depends on the current input
                    // character and on the previous output character, which starts as '\0'.
                    // mask[position] == 1 picks which two-argument method runs, so mask needs at
                    // least length bytes.
                    while (cursor.position < length) {
                        if (mask[cursor.position] == 1) {
                            int index = cursor.position;
                            char current = result[cursor.position];
                            char charValue;
                            try {
                                Object[] callArgs = new Object[2];
                                callArgs[1] = (int) previous;
                                callArgs[0] = (int) current;
                                Object method = MethodCache.find(1879836699);
                                if (method == null) {
                                    char keyChar = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    int keyLength = 40 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    int keyOffset = 1344 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                    byte first = (byte) nameTable.length;
                                    byte second = (byte) (first - 4);
                                    method = MethodCache.load(keyChar, keyLength, keyOffset, 1627262394, false,
                                            buildName(first, second, (byte) second), new Class[]{int.class, int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable caught) {
                                failure = caught;
                                break decode;
                            }
                            mixed[index] = charValue;
                        } else {
                            int index = cursor.position;
                            char current = result[cursor.position];
                            char charValue;
                            try {
                                Object[] callArgs = new Object[2];
                                callArgs[1] = (int) previous;
                                callArgs[0] = (int) current;
                                Object method = MethodCache.find(1416371090);
                                if (method == null) {
                                    char keyChar = (char) (TextUtils.indexOf("", '0') + 26293);
                                    int keyLength = View.MeasureSpec.getSize(0) + 29;
                                    int keyOffset = TextUtils.getOffsetAfter("", 0) + 1076;
                                    byte first = (byte) 0;
                                    method = MethodCache.load(keyChar, keyLength, keyOffset, 1151213107, false,
                                            buildName((byte) 6, first, (byte) first), new Class[]{int.class, int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable caught) {
                                failure = caught;
                                break decode;
                            }
                            mixed[index] = charValue;
                        }
                        // Only the reflective call that receives the shared cursor advances
                        // cursor.position; the loop has no other increment, so it ends through
                        // that call or a failure.
                        previous = mixed[cursor.position];
                        try {
                            Object[] callArgs = new Object[2];
                            callArgs[1] = cursor;
                            callArgs[0] = cursor;
                            Object method = MethodCache.find(-2122293098);
                            if (method == null) {
                                char keyChar = (char) (TextUtils.indexOf("", '0', 0, 0) + 61986);
                                int keyLength = 40 - View.MeasureSpec.getSize(0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int keyOffset = 888 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                byte first = (byte) (nameTableKey & 0xf);
                                byte second = (byte) (first - 3);
                                method = MethodCache.load(keyChar, keyLength, keyOffset, -1854773961, false,
                                        buildName(first, second, (byte) second), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable caught) {
                            failure = caught;
                            break decode;
                        }
                    }
                    result = mixed;
                }
                // Rotates left by rotation, which must be at most length. With length 5 and
                // rotation 2, "abcde" becomes "cdeab".
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(result, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, result, split, rotation);
                    System.arraycopy(copy, rotation, result, 0, split);
                }
                // Reverses the whole result, so "cdeab" becomes "baedc"; the loop counts through
                // cursor.position, leaving the cursor at length.
                if (clearOnRead) {
                    int step = decryptCounter + 13;
                    decryptState = step % 128;
                    int parity = step % 2;
                    char[] reversed = new char[length];
                    int next = 0;
                    while (true) {
                        cursor.position = next;
                        if (cursor.position >= length) {
                            break;
                        }
                        reversed[cursor.position] = result[length - cursor.position - 1];
                        next = cursor.position + 1;
                    }
                    result = reversed;
                }
                // Subtracts params[2] from each char code, wrapping as a char; with shift 3, 'd'
                // becomes 'a'.
                if (shift > 0) {
                    int step = decryptState + 113;
                    decryptCounter = step % 128;
                    int parity = step % 2;
                    int next = 0;
                    while (true) {
                        cursor.position = next;
                        if (cursor.position >= length) {
                            break;
                        }
                        result[cursor.position] = (char) (result[cursor.position] - params[2]);
                        next = cursor.position + 1;
                    }
                }
                out[0] = new String(result);
                return;
            }
            // Reached only through break decode. Method.invoke wraps failures, so the underlying
            // cause is thrown when one is present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Produces count * 2 + 1 characters. The first is base + 109 (or last + position when the
     * table is null), and each later one adds the next table byte. Because position is incremented
     * before each read, reading starts at index 4 - start * 2: base 0, count 1, start 1 reads
     * table[2] and table[3]. new String(bytes, 0) maps each byte b to char b & 0xff.
     */
    private static String buildName(short base, byte count, byte start) {
        int last = count * 2;
        byte[] table = nameTable;
        int value = base + 109;
        int position = 3 - start * 2;
        byte[] name = new byte[last + 1];
        int index = -1;
        if (table == null) {
            value = last + position;
            index = -1;
        }
        while (true) {
            index++;
            position++;
            name[index] = (byte) value;
            if (index == last) {
                return new String(name, 0);
            }
            value += table[position];
        }
    }

    /**
     * Assigns nameTable and nameTableKey; the static initializer calls it once, right after
     * zeroing nameTableKey.
     */
    static void initByteTable() {
        nameTable = new byte[]{};
        nameTableKey = 163;
    }

    /**
     * Erasure makes the cast to T a no-op, so any Throwable, checked or not, propagates without a
     * throws clause. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
