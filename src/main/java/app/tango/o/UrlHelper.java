/*
 * Builds and rewrites java.net.URL values. buildUrl splits the base URI's raw query into
 * URL-decoded name/value entries and merges them with caller-supplied parameters into one map. It
 * then re-encodes each entry through encodeQueryParam, joins the results and reassembles scheme,
 * authority, path, query and fragment. resolveUrl keeps a URL's protocol, host, port and query,
 * but substitutes a caller string for the path when the path is missing, empty or equal to a
 * decoded constant. Every separator and constant string is produced at run time by decodeChars,
 * which depends on the key fields set in the static initializer; shared static counters are
 * advanced mod 128 as the methods run.
 */
package app.tango.o;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.FlatteningIterable;
import app.tango.internal.ListHelper;
import app.tango.protection.IntCharHolder;
import app.tango.util.MappedIterable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

/**
 * URL utility class.
 */
public final class UrlHelper {

    /**
     * Byte table that bytesToString indexes; it is assigned only by initKeys, so it must be set
     * before bytesToString runs.
     */
    private static byte[] validateInfo;
    private static int validateSeed;
    /**
     * Shared counters, each kept in 0..127 by a mod 128 on every update; decodeChars moves
     * cursorA/cursorB and the URL methods move stateCursor/stateStep.
     */
    private static int cursorA;
    private static int cursorB;
    private static int stateCursor;
    private static int stateStep;
    /**
     * These three keys are each XORed with the same 64-bit constant inside decodeChars and folded
     * into every output char, so changing any of them changes every decoded string.
     */
    private static long xorKeyLong;
    private static int xorKeyInt;
    private static char xorKeyChar;

    static {
        // initKeys runs first in the static block, so validateInfo is populated before any method
        // can reach bytesToString.
        initKeys();
        cursorA = 0;
        cursorB = 1;
        stateCursor = 0;
        stateStep = 1;
        xorKeyLong = 7008137350527500269L;
        xorKeyInt = 592887789;
        xorKeyChar = 37521;
    }

    /**
     * Precondition: baseUri and extraQueryParams are non-null, since getRawQuery and entrySet are
     * called on them directly; a MalformedURLException from the final URL constructor propagates
     * to the caller.
     */
    public static URL buildUrl(URI baseUri, Map<String, String> extraQueryParams) throws MalformedURLException {
        // The raw, still percent-encoded query is split before decoding, so an encoded separator
        // inside a name or value cannot be mistaken for a real one.
        OptionalValue queryParams = OptionalValue.of(baseUri.getRawQuery()).map(rawQuery -> {
            int step = stateStep + 93;
            stateCursor = step % 128;
            int parity = step % 2;
            Object[] mapArgs = new Object[1];
            // Turns one query piece into an OptionalValue entry; a piece that splits into anything
            // other than exactly two parts gives an empty result, so valueless or over-split
            // pieces yield no entry.
            Mapper parseParam = (Mapper<String, Iterable>) queryParam -> {
                int pairSeed = KeyEvent.normalizeMetaState(0) + 1023283326;
                char pairMask = (char) (View.resolveSize(0, 0) + 27087);
                Object[] decodedPairSeparator = new Object[1];
                decodeChars(pairSeed, "", "", "\0\0\0\0", pairMask, decodedPairSeparator);
                String[] nameAndValue = queryParam.split(((String) decodedPairSeparator[0]).intern());
                if (nameAndValue.length == 2) {
                    int innerStep = stateStep + 121;
                    stateCursor = innerStep % 128;
                    int innerParity = innerStep % 2;
                    OptionalValue entry;
                    try {
                        // Name and value are decoded separately as UTF-8 by URLDecoder, which also
                        // turns '+' into a space.
                        Object[] pairArgs = {URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8.name()),
                                URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8.name())};
                        int maxMemory = (int) Runtime.getRuntime().maxMemory();
                        int activeCount = Thread.activeCount();
                        entry = OptionalValue.of((Map.Entry) EntryFactory.dispatch(pairArgs,
                                (int) Runtime.getRuntime().maxMemory(), -1058520791, maxMemory, Thread.activeCount(),
                                activeCount, 1058520791));
                    } catch (UnsupportedEncodingException ex) {
                        // A decoding failure yields an empty entry for this piece instead of
                        // aborting the whole URL build.
                        return OptionalValue.empty();
                    }
                    int exitStep = stateStep + 121;
                    stateCursor = exitStep % 128;
                    if (exitStep % 2 != 0) {
                        throw null;
                    }
                    return entry;
                }
                return OptionalValue.empty();
            };
            int paramSeed = (ViewConfiguration.getWindowTouchSlop() >> 8) + 919959401;
            char paramMask = (char) (60593 - Color.red(0));
            Object[] decodedParamSeparator = new Object[1];
            decodeChars(paramSeed, "", "", "\0\0\0\0", paramMask, decodedParamSeparator);
            // Each piece of the split raw query is mapped through parseParam; the resulting
            // sequence is the single argument handed to FlatteningIterable.dispatch.
            mapArgs[0] = MappedIterable.mapArray(parseParam, rawQuery.split(((String) decodedParamSeparator[0]).intern()));
            int lambdaCpuTime = (int) android.os.Process.getElapsedCpuTime();
            int lambdaFreeMemory = (int) Runtime.getRuntime().freeMemory();
            int lambdaPid = android.os.Process.myPid();
            Iterable parsed = (Iterable) FlatteningIterable.dispatch(-451517545, 451517546, mapArgs,
                    lambdaFreeMemory, lambdaCpuTime, (int) SystemClock.elapsedRealtime(), lambdaPid);
            // stateStep is recomputed from stateCursor mod 128, keeping both counters in 0..127.
            int finalStep = stateCursor + 21;
            stateStep = finalStep % 128;
            if (finalStep % 2 == 0) {
                throw null;
            }
            return parsed;
        });
        Object[] joinArgs = new Object[3];
        Object[] toMapArgs = new Object[1];
        Object[] flattenArgs = new Object[1];
        // The parsed query entries and a singleton holding the extra entry set are passed
        // together, so the parameters already on the URI come first and the extra parameters
        // follow.
        Object[] concatArgs = {new Iterable[]{queryParams, Collections.singleton(extraQueryParams.entrySet())}};
        int elapsedRealtime = (int) SystemClock.elapsedRealtime();
        int startElapsedRealtime = (int) android.os.Process.getStartElapsedRealtime();
        int uptime = (int) SystemClock.uptimeMillis();
        // The combined sequence goes through FlatteningIterable.dispatch twice with different
        // opcodes, and EntryFactory.dispatch then yields the Map that every later step reads.
        flattenArgs[0] = (Iterable) FlatteningIterable.dispatch(-39284925, 39284927, concatArgs, startElapsedRealtime,
                elapsedRealtime, android.os.Process.myUid(), uptime);
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int pid = android.os.Process.myPid();
        toMapArgs[0] = (Iterable) FlatteningIterable.dispatch(-451517545, 451517546, flattenArgs, freeMemory, cpuTime,
                (int) SystemClock.elapsedRealtime(), pid);
        int mapFreeMemory = (int) Runtime.getRuntime().freeMemory();
        int mapMaxMemory = (int) Runtime.getRuntime().maxMemory();
        Map allQueryParams = (Map) EntryFactory.dispatch(toMapArgs, (int) Thread.currentThread().getId(),
                -792166415, mapFreeMemory, (int) android.os.Process.getStartElapsedRealtime(), mapMaxMemory,
                792166416);
        int joinSeed = 919959401 - KeyEvent.getDeadChar(0, 0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char joinMask = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 60592);
        Object[] decodedJoinSeparator = new Object[1];
        decodeChars(joinSeed, "", "", "\0\0\0\0", joinMask, decodedJoinSeparator);
        joinArgs[0] = ((String) decodedJoinSeparator[0]).intern();
        // The join arguments are, in order, the decoded separator, the per-entry encoder and the
        // merged entries; ListHelper.dispatch returns the joined query string.
        joinArgs[1] = (Mapper<Map.Entry, CharSequence>) UrlHelper::encodeQueryParam;
        joinArgs[2] = allQueryParams.entrySet();
        int priority = Thread.currentThread().getPriority();
        int randomValue = new Random().nextInt(412848149);
        String queryString = (String) ListHelper.dispatch((int) SystemClock.uptimeMillis(), joinArgs, randomValue,
                861155527, priority, new Random().nextInt(1570488256), -861155526);
        // Parts are appended in URL order: scheme, a decoded separator, authority, path, the query
        // (only when the map is non-empty) and the fragment when the URI has one.
        StringBuilder builder = new StringBuilder().append(baseUri.getScheme());
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int schemeSeed = 2128423743 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        char schemeMask = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 15504);
        Object[] decodedSchemeSeparator = new Object[1];
        decodeChars(schemeSeed, "", "", "\0\0\0\0", schemeMask, decodedSchemeSeparator);
        String url = builder.append(((String) decodedSchemeSeparator[0]).intern()).append(baseUri.getAuthority())
                .append(baseUri.getPath())
                .append(allQueryParams.isEmpty() ? "" : "".concat(String.valueOf(queryString)))
                .append(baseUri.getFragment() != null
                        ? new StringBuilder("").append(baseUri.getFragment()).toString() : "")
                .toString();
        return new URL(url);
    }

    /**
     * Re-encodes one entry as UTF-8 key, '=', UTF-8 value via URLEncoder; a null key or value
     * makes URLEncoder throw, and an encoding failure is rethrown unchecked so the method
     * reference can be used as the join mapper.
     */
    private static CharSequence encodeQueryParam(Map.Entry<String, String> queryParam) {
        String encoded;
        try {
            encoded = new StringBuilder().append(URLEncoder.encode(queryParam.getKey(), StandardCharsets.UTF_8.name()))
                    .append('=').append(URLEncoder.encode(queryParam.getValue(), StandardCharsets.UTF_8.name()))
                    .toString();
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
        int step = stateStep + 105;
        stateCursor = step % 128;
        int parity = step % 2;
        return encoded;
    }

    /**
     * Called from the static initializer to set the byte table read by bytesToString and its seed.
     */
    static void initKeys() {
        validateInfo = new byte[]{};
        validateSeed = 240;
    }

    /**
     * Keeps the given URL's protocol, host, port and non-empty query, and replaces the path with
     * phvTreasureBoxStr when the path is null, empty or equal to a decoded constant; any other
     * path is kept. For example, a URL with an empty path and no query comes back with
     * phvTreasureBoxStr as its whole file part. The input's reference (fragment) is not carried
     * over.
     */
    public static URL resolveUrl(URL url, String phvTreasureBoxStr) {
        String query = url.getQuery();
        String path = url.getPath();
        boolean hasQuery = true;
        boolean replacePath;
        if (path != null) {
            int step = stateStep + 119;
            stateCursor = step % 128;
            if (step % 2 != 0) {
                path.isEmpty();
                throw null;
            }
            if (!path.isEmpty()) {
                int pathSeed = Gravity.getAbsoluteGravity(0, 0) + 1223330396;
                float maxVolume = AudioTrack.getMaxVolume();
                char pathMask = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 51958);
                Object[] decodedPath = new Object[1];
                decodeChars(pathSeed, "", "", "\0\0\0\0", pathMask, decodedPath);
                // A non-empty path is replaced only when it matches the decoded constant exactly;
                // equals is case-sensitive.
                replacePath = path.equals(((String) decodedPath[0]).intern());
            } else {
                replacePath = true;
            }
        } else {
            replacePath = true;
        }
        // A query counts as present only when it is non-null and non-empty; otherwise nothing is
        // appended after the path.
        if (query != null && !query.isEmpty()) {
            int step = stateStep + 9;
            stateCursor = step % 128;
            int parity = step % 2;
        } else {
            hasQuery = false;
        }
        StringBuilder builder = new StringBuilder();
        if (replacePath) {
            int step = stateStep + 33;
            stateCursor = step % 128;
            if (step % 2 != 0) {
                "".concat(String.valueOf(phvTreasureBoxStr));
                throw null;
            }
            path = "".concat(String.valueOf(phvTreasureBoxStr));
        }
        String realPath = builder.append(path).append(hasQuery ? "".concat(String.valueOf(query)) : "").toString();

        try {

            // The port is passed through unchanged, so a URL without an explicit port keeps -1,
            // which this constructor treats as the protocol default.
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), realPath);

        } catch (MalformedURLException e) {

            // MalformedURLException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes an obfuscated string and stores the result in out[0].
     */
    private static void decodeChars(int seed, String data, String key, String table, char keyMask, Object[] out) {
        // Works on copies of key and table: key[0] is XORed with keyMask and table[2] is offset by
        // seed, and then each data position uses reflectively invoked helpers to pick table and
        // key indices and update state. Each output char is the updated key char XOR the data char
        // XOR the folded static keys. The result has the same length as data, and the table needs
        // at least three chars.
        try {
            Object tableObject;
            if (table != null) {
                int step = cursorB + 79;
                cursorA = step % 128;
                if (step % 2 != 0) {
                    table.toCharArray();
                    throw null;
                }
                tableObject = table.toCharArray();
            } else {
                tableObject = table;
            }
            char[] tableArray = (char[]) tableObject;
            char[] keyArray = key != null ? key.toCharArray() : null;
            char[] dataArray = data != null ? data.toCharArray() : null;
            IntCharHolder state = new IntCharHolder();
            // A null key or data array fails here or at dataArray.length with
            // NullPointerException, which rethrow passes out unchanged.
            int keyLength = keyArray.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableArray.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyArray, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableArray, 0, tableCopy, 0, tableLength);
            keyCopy[0] ^= keyMask;
            tableCopy[2] += (char) seed;
            int dataLength = dataArray.length;
            char[] result = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                try {
                    Object[] tableIndexArgs = {state};
                    // Each helper is first looked up in MethodCache by numeric id; only on a miss
                    // is it resolved from the computed lookup arguments and the listed parameter
                    // types.
                    Object tableIndexMethod = MethodCache.get(183590034);
                    if (tableIndexMethod == null) {
                        char lookupChar = (char) (46921 - (byte) KeyEvent.getModifierMetaStateMask());
                        int lookupOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 36;
                        float maxVolume = AudioTrack.getMaxVolume();
                        int lookupLength = 2703 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        byte zeroByte = (byte) 0;
                        byte zeroByteCopy = (byte) zeroByte;
                        tableIndexMethod = MethodCache.resolve(lookupChar, lookupOffset, lookupLength, 436427059,
                                false, bytesToString(zeroByte, zeroByteCopy, (byte) zeroByteCopy),
                                new Class[]{Object.class});
                    }
                    // Invoked with a null receiver, so the resolved helper is static; its Integer
                    // result indexes tableCopy.
                    int tableIndex = (Integer) ((Method) tableIndexMethod).invoke(null, tableIndexArgs);
                    Object[] keyIndexArgs = {state};
                    Object keyIndexMethod = MethodCache.get(1134206700);
                    if (keyIndexMethod == null) {
                        char lookupChar = (char) TextUtils.getOffsetAfter("", 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        keyIndexMethod = MethodCache.resolve(lookupChar,
                                34 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                307 - TextUtils.getCapsMode("", 0, 0), 1399364429, false, "",
                                new Class[]{Object.class});
                    }
                    int keyIndex = (Integer) ((Method) keyIndexMethod).invoke(null, keyIndexArgs);
                    // The key char used for this update is chosen by position modulo 4, and the
                    // product is passed with the table char to the update helper.
                    int scaledKey = keyCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    Object[] updateArgs = new Object[3];
                    updateArgs[2] = (int) tableChar;
                    updateArgs[1] = scaledKey;
                    updateArgs[0] = state;
                    Object updateMethod = MethodCache.get(-294514140);
                    if (updateMethod == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        char lookupChar = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        int lookupOffset = 48 - (android.os.Process.myPid() >> 22);
                        int lookupLength = 1969 - ExpandableListView.getPackedPositionChild(0L);
                        byte one = (byte) 1;
                        byte zeroByte = (byte) (one - 1);
                        updateMethod = MethodCache.resolve(lookupChar, lookupOffset, lookupLength, -25159803, false,
                                bytesToString(one, zeroByte, (byte) zeroByte),
                                new Class[]{Object.class, int.class, int.class});
                    }
                    ((Method) updateMethod).invoke(null, updateArgs);
                    // Read after the update call, so the mix uses key and table values as that
                    // call left them.
                    int scaledKeyAtIndex = keyCopy[keyIndex] * 32718;
                    char tableCharAgain = tableCopy[tableIndex];
                    Object[] mixArgs = new Object[2];
                    mixArgs[1] = (int) tableCharAgain;
                    mixArgs[0] = scaledKeyAtIndex;
                    Object mixMethod = MethodCache.get(-590724858);
                    if (mixMethod == null) {
                        char lookupChar = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 6532);
                        int lookupOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 35;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int lookupLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1200;
                        byte two = (byte) 2;
                        byte zeroByte = (byte) (two - 2);
                        mixMethod = MethodCache.resolve(lookupChar, lookupOffset, lookupLength, -868727641, false,
                                bytesToString(two, zeroByte, (byte) zeroByte), new Class[]{int.class, int.class});
                    }
                    char mixed = (Character) ((Method) mixMethod).invoke(null, mixArgs);
                    // Writing the mixed char and state.value back into the copies makes every
                    // later position depend on all earlier ones, so the order of these steps
                    // cannot be changed.
                    tableCopy[keyIndex] = mixed;
                    keyCopy[keyIndex] = state.value;
                    int outIndex = state.index;
                    char dataChar = dataArray[state.index];
                    // The three static-key terms do not vary by position, so only
                    // keyCopy[keyIndex] and the data char differ from one output char to the next.
                    result[outIndex] = (char) (keyCopy[keyIndex] ^ dataChar ^ (xorKeyLong ^ 0x6141e7ca2356bfedL)
                            ^ (int) (xorKeyInt ^ 0x6141e7ca2356bfedL)
                            ^ (char) (xorKeyChar ^ 0x6141e7ca2356bfedL));
                    state.index++;
                    int step = cursorA + 81;
                    cursorB = step % 128;
                    int parity = step % 2;
                } catch (Throwable e) {
                    // Method.invoke wraps a helper's own exception in InvocationTargetException,
                    // so its cause is thrown to surface the real error.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * size is 1 - 2 * length, so length 0 gives a one-byte result that is written and returned
     * before validateInfo is ever indexed, while length 1 or more gives a negative size and
     * NegativeArraySizeException. Later bytes add validateInfo entries at increasing positions to
     * a running value. The String(byte[], int) constructor with high byte 0 maps each byte to a
     * char.
     */
    private static String bytesToString(byte base, byte start, int length) {
        int value = base * 3 + 99;
        byte[] bytes = validateInfo;
        int size = 1 - length * 2;
        int position = 3 - start * 3;
        byte[] result = new byte[size];
        int i;
        // With a null table the starting value is replaced by position + size, and any byte after
        // the first would make bytes[position] throw.
        if (bytes == null) {
            i = 0;
            value = position + size;
        } else {
            i = 0;
        }
        while (true) {
            position++;
            result[i] = (byte) value;
            if (++i == size) {
                return new String(result, 0);
            }
            value += bytes[position];
        }
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is thrown
     * as is; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
