/*
 * Turns a TokenRequest into a JsonPayload holding JSON text. apply casts its argument and hands it
 * to toJsonPayload. toJsonPayload gets two value objects from the request through
 * TokenRequest.dispatch and creates one JsonObjectBuilder. It then makes four dispatch calls, each
 * passing that builder, a key string from readyToWrite and a value, and a final dispatch returns a
 * JSONObject whose text is wrapped. readyToWrite builds each key by transforming keyChars through
 * methods fetched by reflection from MethodCache, whose names come from decodeName; the static
 * counters are rewritten as these steps run.
 */
package app.tango.core;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.DecodeCursor;
import app.tango.o.Mapper;
import app.tango.o.BatterySnapshot;
import app.tango.o.MethodCache;
import app.tango.o.ConfigValues;
import app.tango.o.JsonObjectBuilder;

import java.lang.reflect.Method;
import java.util.Random;

import org.json.JSONObject;

/**
 * Every member is static except apply, the Mapper entry point, so all state lives in the static
 * tables and counters below.
 */
final public class TokenPayloadMapper implements Mapper {
    /**
     * Byte table read by decodeName; initKeys fills it from the static initializer, so it is set
     * before any name is built.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;

    /**
     * seedA and seedB are rewritten alternately inside readyToWrite, each as (other + constant) %
     * 128, so they stay in 0..127; e.g. seedA 1 gives seedB (1 + 43) % 128 = 44, then seedA (44 +
     * 13) % 128 = 57.
     */
    private static int seedB;
    private static int seedA;

    /**
     * No shown code writes flowSeed, so with its initial 0, flowState becomes 27 and then 21 in
     * apply, and 51 at the end of toJsonPayload.
     */
    private static int flowSeed;
    private static int flowState;

    /**
     * Source characters for readyToWrite, which maps the whole array on each call before slicing
     * it by the spec's offset and length.
     */
    private static char[] keyChars;

    static {
        // Field initializers run before this block in textual order, so initKeys replaces the null
        // assigned at the keyBytes declaration.
        initKeys();
        seedB = 0;
        seedA = 1;
        flowSeed = 0;
        flowState = 1;
        keyChars = new char[]{};
    }

     @Override
     public final Object apply(Object token) {
          int step = flowSeed + 27;
          flowState = step % 128;
          int parity = step % 2;
          JsonPayload result = toJsonPayload((TokenRequest) token);
          int nextStep = flowSeed + 21;
          flowState = nextStep % 128;
          if (nextStep % 2 == 0) {
               int trap = 34 / 0;
          }
          return result;
     }

     /**
      * Builds a JSON object from the values of the request through JsonBuilder and wraps its text.
      */
     public static JsonPayload toJsonPayload(TokenRequest request) {
          // Each dispatch call takes an Object[] of arguments. These arrays are created up front
          // and filled in the steps below.
          Object[] flagPutArgs = new Object[3];
          Object[] flagArgs = new Object[1];
          Object[] countPutArgs = new Object[3];
          Object[] messagesArgs = new Object[1];
          Object[] requestArgs = {request};
          // Runtime readings such as the pid, uptime, memory sizes and thread counts fill the int
          // arguments that each dispatch call takes alongside its argument array.
          int myPid = android.os.Process.myPid();
          int uptime = (int) SystemClock.uptimeMillis();
          int pidAgain = android.os.Process.myPid();
          // The first request dispatch result goes both into battery and into messagesArgs[0]. The
          // count read and, through flagArgs, the flag read therefore both work on this same
          // object.
          BatterySnapshot battery = (BatterySnapshot) (messagesArgs[0] = (BatterySnapshot) TokenRequest.dispatch(Thread.activeCount(), 2059478191,
                  -2059478191, myPid, requestArgs, pidAgain, uptime));
          Object[] secondPutArgs = new Object[3];
          Object[] firstPutArgs = new Object[3];
          Object[] fieldArgs = {request};
          int priority = Thread.currentThread().getPriority();
          int totalMemory = (int) Runtime.getRuntime().totalMemory();
          int freeMemory = (int) Runtime.getRuntime().freeMemory();
          // The second request dispatch yields the ConfigValues whose primaryValue and
          // secondaryValue become the values of the first two entries.
          ConfigValues fields = (ConfigValues) TokenRequest.dispatch((int) SystemClock.uptimeMillis(),
                  -1882379677, 1882379678, priority, fieldArgs, freeMemory, totalMemory);
          Object[] noArgs = new Object[0];
          int startUptime = (int) android.os.Process.getStartUptimeMillis();
          int randomValue = new Random().nextInt();
          int boundedRandom = new Random().nextInt(1984915243);
          // Creates the one builder that every later put and the final build receive as element 0
          // of their argument arrays, so all entries end up in the same object.
          JsonObjectBuilder builder = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1711867292, 1711867294,
                  (int) Runtime.getRuntime().totalMemory(), boundedRandom, noArgs, randomValue, startUptime);
          firstPutArgs[0] = builder;
          int[] firstKeySpec = {};
          Object[] firstKeyOut = new Object[1];
          // readyToWrite returns its string through out[0]; intern returns the canonical instance
          // of that key.
          readyToWrite(firstKeySpec, false, "", firstKeyOut);
          firstPutArgs[1] = ((String) firstKeyOut[0]).intern();
          firstPutArgs[2] = fields.primaryValue();
          secondPutArgs[0] = builder;
          int maxMemory = (int) Runtime.getRuntime().maxMemory();
          int activeCount = Thread.activeCount();
          int firstPutPid = android.os.Process.myPid();
          // The first put passes the builder, the first key and primaryValue. The second put below
          // reuses the same constants with secondaryValue.
          JsonObjectBuilder afterFirstPut = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455, -1363579454,
                  android.os.Process.myUid(), firstPutPid, firstPutArgs, activeCount, maxMemory);
          int[] secondKeySpec = {};
          Object[] secondKeyOut = new Object[1];
          readyToWrite(secondKeySpec, false, "", secondKeyOut);
          secondPutArgs[1] = ((String) secondKeyOut[0]).intern();
          secondPutArgs[2] = fields.secondaryValue();
          int secondMaxMemory = (int) Runtime.getRuntime().maxMemory();
          int secondActiveCount = Thread.activeCount();
          int secondPutPid = android.os.Process.myPid();
          JsonObjectBuilder afterSecondPut = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455, -1363579454,
                  android.os.Process.myUid(), secondPutPid, secondPutArgs, secondActiveCount, secondMaxMemory);
          int[] countKeySpec = {};
          Object[] countKeyOut = new Object[1];
          // This is the only key requested with reverse set to true, so its characters are
          // reversed before the shift step.
          readyToWrite(countKeySpec, true, "", countKeyOut);
          String countKey = ((String) countKeyOut[0]).intern();
          countPutArgs[0] = builder;
          countPutArgs[1] = countKey;
          int cpuTime = (int) android.os.Process.getElapsedCpuTime();
          int countUptime = (int) SystemClock.uptimeMillis();
          // Reads the count from the first dispatch result through messagesArgs. The cast and
          // unboxing throw ClassCastException if another type comes back, and NullPointerException
          // on null.
          countPutArgs[2] = ((Integer) BatterySnapshot.dispatch(65310636, messagesArgs, (int) Runtime.getRuntime().maxMemory(), -65310636, cpuTime,
                  (int) android.os.Process.getElapsedCpuTime(), countUptime)).intValue();
          flagArgs[0] = battery;
          int countRandom = new Random().nextInt();
          int countPriority = Thread.currentThread().getPriority();
          int countPutUptime = (int) SystemClock.uptimeMillis();
          // The count put uses its own constants, unlike the two puts before it that share theirs.
          JsonObjectBuilder afterCountPut = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1271176588, 1271176594,
                  (int) Runtime.getRuntime().totalMemory(), countPutUptime, countPutArgs, countPriority, countRandom);
          int[] flagKeySpec = {};
          Object[] flagKeyOut = new Object[1];
          readyToWrite(flagKeySpec, false, "", flagKeyOut);
          String flagKey = ((String) flagKeyOut[0]).intern();
          flagPutArgs[0] = builder;
          flagPutArgs[1] = flagKey;
          int flagPriority = Thread.currentThread().getPriority();
          int flagStartUptime = (int) android.os.Process.getStartUptimeMillis();
          // The flag value is read as a Boolean from the same first dispatch result, passed this
          // time through flagArgs, and then unboxed.
          flagPutArgs[2] = ((Boolean) BatterySnapshot.dispatch(627523201, flagArgs, android.os.Process.myUid(), -627523200, flagPriority,
                  android.os.Process.myUid(), flagStartUptime)).booleanValue();
          int flagFreeMemory = (int) Runtime.getRuntime().freeMemory();
          int myUid = android.os.Process.myUid();
          int startRealtime = (int) android.os.Process.getStartElapsedRealtime();
          JsonObjectBuilder afterFlagPut = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1743912282, -1743912273,
                  (int) SystemClock.uptimeMillis(), startRealtime, flagPutArgs, myUid, flagFreeMemory);
          Object[] buildArgs = {builder};
          int buildPriority = Thread.currentThread().getPriority();
          int buildMaxMemory = (int) Runtime.getRuntime().maxMemory();
          int buildUptime = (int) SystemClock.uptimeMillis();
          // The final dispatch returns the assembled JSONObject. Its toString gives compact text
          // with no whitespace between keys and values.
          String json = ((JSONObject) JsonObjectBuilder.dispatch(-356894022, 356894027, Thread.activeCount(), buildUptime, buildArgs,
                  buildMaxMemory, buildPriority)).toString();
          JsonPayload payload = new JsonPayload(json);
          int exitStep = flowSeed + 51;
          flowState = exitStep % 128;
          if (exitStep % 2 == 0) {
               throw null;
          }
          return payload;
     }

     /**
      * Decodes a string out of keyChars. The spec holds offset, length, shift and rotation;
      * the mask picks the per-character transform and reverse flips the result.
      */
     private static void readyToWrite(int[] spec, boolean reverse, String mask, Object[] out) {
        // Any throwable, checked or not, leaves through sneakyThrow, so callers get it without a
        // throws clause.
        try {
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            // cursor.index is the loop position for the mask, reverse and shift passes, and the
            // cursor is also passed to a reflective call after each masked character.
            DecodeCursor cursor = new DecodeCursor();
            int offset = spec[0];
            int length = spec[1];
            int shift = spec[2];
            int rotation = spec[3];
            char[] source = keyChars;
            Throwable failure;
            // The labeled block lets every reflective failure break out to the rethrow code below
            // with the throwable held in failure. The normal path returns from inside the block.
            decode: {
                // The first pass maps every character of keyChars through a one-int method. The
                // spec's slice is then taken from this mapped copy, not from the raw array.
                if (source != null) {
                    int sourceLength = source.length;
                    char[] decoded = new char[sourceLength];
                    for (int index = 0; index < sourceLength; index++) {
                        int step = seedA + 43;
                        seedB = step % 128;
                        int parity = step % 2;
                        char ch = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            // MethodCache.get yields a cached Method or null. On null the method
                            // comes from MethodCache.load with a name built by decodeName and the
                            // parameter types given.
                            Object method = MethodCache.get(2020046562);
                            if (method == null) {
                                char lookupChar = (char) TextUtils.getOffsetBefore("", 0);
                                // Color.rgb(0, 0, 0) returns 0xFF000000, which is -16777216, so
                                // lookupLow is -16777216 + 16777252 = 36.
                                int lookupLow = Color.rgb(0, 0, 0) + 16777252;
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int lookupHigh = 1935 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                                byte keyByte = (byte) -1;
                                method = MethodCache.load(lookupChar, lookupLow, lookupHigh, 1754624835, false,
                                        decodeName(keyByte, (byte) (keyByte & 6), (byte) 0), new Class[]{int.class});
                            }
                            // invoke is given a null receiver, so the loaded method must be
                            // static; its result is cast to Character and unboxed into the decoded
                            // array.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        decoded[index] = charValue;
                    }
                    // Replacing source means the slice below copies the transformed characters.
                    source = decoded;
                }
                char[] chars = new char[length];
                // arraycopy throws if offset or length is negative or if offset + length exceeds
                // the mapped array's length.
                System.arraycopy(source, offset, chars, 0, length);
                // With a mask, the mask byte at each position chooses between two two-int methods.
                // Both get the current character and the character produced just before it, which
                // starts as '\0'.
                if (maskBytes != null) {
                    char[] masked = new char[length];
                    cursor.index = 0;
                    char previous = '\0';
                    while (cursor.index < length) {
                        int step = seedB + 13;
                        seedA = step % 128;
                        int parity = step % 2;
                        // maskBytes is indexed by the slice position, so it must be at least
                        // length bytes long.
                        if (maskBytes[cursor.index] == 1) {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = MethodCache.get(1879836699);
                                if (method == null) {
                                    char lookupChar = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    int lookupLow = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 40;
                                    int lookupHigh = ExpandableListView.getPackedPositionType(0L) + 1344;
                                    byte keyByte = (byte) -1;
                                    byte nameIndex = (byte) (keyByte + 3);
                                    method = MethodCache.load(lookupChar, lookupLow, lookupHigh, 1627262394, false,
                                            decodeName(keyByte, nameIndex, (byte) (nameIndex - 2)), new Class[]{int.class, int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            masked[position] = charValue;
                        } else {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = MethodCache.get(1416371090);
                                if (method == null) {
                                    char lookupChar = (char) (26292 - TextUtils.getCapsMode("", 0, 0));
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    int lookupLow = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 29;
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int lookupHigh = (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1076;
                                    byte keyByte = (byte) -1;
                                    byte nameIndex = (byte) (keyByte + 1);
                                    method = MethodCache.load(lookupChar, lookupLow, lookupHigh, 1151213107, false,
                                            decodeName(keyByte, nameIndex, (byte) nameIndex), new Class[]{int.class, int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            masked[position] = charValue;
                        }
                        // The produced character, not the source one, is chained into the next
                        // step as previous.
                        previous = masked[cursor.index];
                        // Nothing else in this loop changes cursor.index, so the loop moves
                        // forward only through this reflective call, which gets the cursor as both
                        // of its arguments.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodCache.get(-2122293098);
                            if (method == null) {
                                char lookupChar = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 61985);
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int lookupLow = 40 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int lookupHigh = 888 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                                byte keyByte = (byte) -1;
                                byte nameIndex = (byte) (keyByte + 4);
                                method = MethodCache.load(lookupChar, lookupLow, lookupHigh, -1854773961, false,
                                        decodeName(keyByte, nameIndex, (byte) (nameIndex - 3)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                    }
                    chars = masked;
                }
                // Rotates the slice left by rotation places; e.g. "abcde" with rotation 2 copies
                // "ab" to the end and "cde" to the front, giving "cdeab". A rotation larger than
                // length makes tail negative and arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                    int step = seedB + 11;
                    seedA = step % 128;
                    int parity = step % 2;
                }
                // Writes the characters in reverse order into a new array; e.g. "cdeab" becomes
                // "baedc".
                if (reverse) {
                    int step = seedB + 51;
                    seedA = step % 128;
                    int parity = step % 2;
                    char[] reversed = new char[length];
                    int index = 0;
                    while (true) {
                        cursor.index = index;
                        if (cursor.index >= length) {
                            break;
                        }
                        reversed[cursor.index] = chars[length - cursor.index - 1];
                        index = cursor.index + 1;
                    }
                    chars = reversed;
                }
                // Subtracts spec[2], the same value as shift, from each character; e.g. shift 3
                // turns 'd' into 'a'. The char cast wraps results below zero modulo 65536.
                if (shift > 0) {
                    int index = 0;
                    while (true) {
                        cursor.index = index;
                        if (cursor.index >= length) {
                            break;
                        }
                        int step = seedB + 103;
                        seedA = step % 128;
                        int parity = step % 2;
                        chars[cursor.index] = (char) (chars[cursor.index] - spec[2]);
                        index = cursor.index + 1;
                    }
                }
                // The result leaves through out[0] because the method returns void.
                out[0] = new String(chars);
                return;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException.
            // The cause is rethrown when present so that callers see the original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Builds a member name for reflective lookup from keyBytes.
     */
    private static String decodeName(short start, int offset, byte half) {
        // index is incremented before each table read, so the first entry read is keyBytes[start +
        // 5]; with start -1 that is keyBytes[4].
        int index = start + 4;
        // The output holds lastIndex + 1 = 2 * half + 1 bytes; e.g. half 1 yields a three-byte
        // name.
        int lastIndex = half * 2;
        byte[] bytes = keyBytes;
        // The first output byte is 115 - offset. Each later byte adds the next table entry to the
        // previous value, and the result is truncated to a byte when stored.
        int value = 115 - offset;
        byte[] out = new byte[lastIndex + 1];
        int position;
        if (bytes == null) {
            position = 0;
            value = index + lastIndex;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            out[position] = (byte) value;
            if (position == lastIndex) {
                // The String(byte[], int hibyte) constructor builds each char as (hibyte << 8) |
                // (b & 0xff). With hibyte 0, each byte maps straight to a char in 0..255.
                return new String(out, 0);
            }
            position++;
            value = bytes[index] + value;
        }
    }

    /**
     * Called once from the static initializer. It sets keyBytes and keyOffset together.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 112;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
