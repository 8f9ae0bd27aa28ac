/*
 * Collects named values in insertion order and turns them into an org.json JSONObject. Each public
 * method packs the builder, a name and a value into an Object array and hands it to dispatch
 * together with two constants and several runtime readings; dispatch computes a selector from
 * those ints and calls one private handler, which wraps the pair through EntryFactory and appends
 * it to the entries list. toJson goes through the same dispatch route to reach a handler that
 * copies the list into a new JSONObject. Every handler also updates the two static counters, which
 * all builders share and whose parity steers branches inside the handlers.
 */
package app.tango.o;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectBuilder {

    // Control-flow counters mixed into every operation.
    private static int flowState = 1;
    /**
     * Paired with flowState: handlers read one of the two fields, add a constant and store the
     * result mod 128 in a field, so both stay within 0 to 127 given their nonnegative starting
     * values.
     */
    private static int flowCounter;
    /**
     * Name and value pairs in the order they were added; a repeated name is kept here as a
     * separate entry and only collapses when buildJson puts the pairs into the JSONObject, where
     * the later value wins.
     */
    private final List<Map.Entry<String, Object>> entries = new ArrayList<>();

    // Routes to the operation selected by the mixed integer arguments.
    public static Object dispatch(int i, int i1, int i2, int i3, Object[] args, int i4, int i5) {
        int i6 = ~i5;
        int i7 = ~(i6 | i);
        int i8 = ~i1;
        int i9 = ~i;
        int i10 = ~(i9 | i6) | i8;
        int i11 = ~(i5 | i) | ~(i6 | (i8 | i9));
        // i12, its square i13 and i14 all feed the switch selector below, which is computed from
        // all seven int arguments in wrapping 32-bit arithmetic, so changing any constant a caller
        // passes can change which handler runs.
        int i12 = i1 + i + i4 + -1136091917 * i3 + 376669458 * i2;
        int i13 = i12 * i12;
        int i14 = i1 * -924404593 - 1636593565 + i * -924403757 + i7 * 418 + i10 * -418 + i11 * 418 + i4 * -924404175
                + i3 * -2083730301 + i2 * 182666354 + i13 * -51970048;
        Object o;
        switch (-905468225 * i1 + 1718550528 + -1748215485 * i + i7 * -421373630 + 421373630 * i10 + -421373630 * i11
                + -1326841856 * i4 + -2044854272 * i3 + 41156608 * i2 + 1721171968 * i13 + i14 * i14 * -653721600) {
            // Handlers read args[0] as the builder and, for single adds, args[1] as the name and
            // args[2] as the value; an argument of the wrong type fails with ClassCastException at
            // the handler's cast.
            case 1:
                o = putString(args);
                break;
            case 2:
                o = newBuilder(args);
                break;
            case 3:
                o = putStrings(args);
                break;
            case 4:
                o = putLong(args);
                break;
            case 5:
                o = buildJson(args);
                break;
            case 6:
                o = putInteger(args);
                break;
            case 7:
                o = putArray(args);
                break;
            case 8:
                o = putFloat(args);
                break;
            // Adds a name and Boolean pair inline rather than through a helper, with the same
            // steps as putArray and putLong.
            case 9:
                {
                    JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
                    o = builder;
                    Object[] entryArgs = {(String) args[1], (Boolean) args[2]};
                    int counter = flowCounter;
                    // i16 to i19 reduce to flowCounter + 0x79: i17 is twice (counter | 0x79), i18
                    // is minus (counter ^ 0x79), and twice the OR minus the XOR is the sum; with
                    // flowCounter at 0 this stores 121 in flowState.
                    int i16 = counter & 0x79;
                    int i17 = (counter ^ 0x79 | i16) << 1;
                    int i18 = -((counter | 0x79) & ~i16);
                    int i19 = ((i17 | i18) << 1) - (i18 ^ i17);
                    flowState = i19 % 128;
                    int i20 = i19 % 2;
                    List<Map.Entry<String, Object>> list = builder.entries;
                    int i21 = (int) Runtime.getRuntime().maxMemory();
                    int activeCount = Thread.activeCount();
                    // EntryFactory receives the two-element {name, value} array and its result is
                    // cast to Map.Entry, so it has to return an entry; the int arguments beside it
                    // are a fixed constant pair and runtime readings.
                    list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(),
                            -1058520791, i21, Thread.activeCount(), activeCount, 1058520791));
                    int i22 = flowState;
                    // (flowState & 0x5e) + (flowState | 0x5e) - 1 equals flowState + 93, which is
                    // stored mod 128 in flowCounter.
                    int i23 = (i22 & 0x5e) + (i22 | 0x5e) - 1;
                    flowCounter = i23 % 128;
                    int i24 = i23 % 2;
                    break;
                }
            // Any selector value outside 1 to 9 lands here, so a call whose arguments match no
            // listed case ends up in putEntries and needs an Iterable in args[1].
            default:
                o = putEntries(args);
                break;
        }
        return o;
    }

    /**
     * Private, so instances come only from newBuilder.
     */
    private JsonObjectBuilder() {}

    private static Object newBuilder(Object[] args) {
        // args is not read; create passes an empty array.
        JsonObjectBuilder builder = new JsonObjectBuilder();
        int i1 = flowState;
        // i3 equals flowState + 0x39, since (a & b) plus ((a ^ b) | (a & b)) is a + b; with
        // flowState at its initial 1 this gives 58.
        int i2 = i1 & 0x39;
        int i3 = i2 + (i1 ^ 0x39 | i2);
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return builder;
    }

    private static Object putArray(Object[] args) {
        JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
        Object[] entryArgs = {(String) args[1], (JSONArray) args[2]};
        int counter = flowCounter;
        // i2 is flowCounter + 31 and i5 below is flowCounter + 11; the entry is appended between
        // them, before i5 is computed.
        int i1 = counter & 0x1f;
        int i2 = i1 + (counter ^ 0x1f | i1);
        flowState = i2 % 128;
        int i3 = i2 % 2;
        List<Map.Entry<String, Object>> list = builder.entries;
        int i4 = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(), -1058520791, i4,
                Thread.activeCount(), activeCount, 1058520791));
        int counter2 = flowCounter;
        int i5 = (counter2 ^ 0xb) + ((counter2 & 0xb) << 1);
        flowState = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 80 / 0;
        }
        return builder;
    }

    private static Object putString(Object[] args) {
        JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
        String name = (String) args[1];
        String value = (String) args[2];
        int counter = flowCounter;
        int i1 = counter & 0x3f;
        // i1 - ~x - 1 equals i1 + x once the double negation cancels, so i2 is (flowCounter &
        // 0x3f) + (flowCounter | 0x3f), that is flowCounter + 63; for flowCounter 1 this gives 64.
        int i2 = i1 - ~-(-(counter ^ 0x3f | i1)) - 1;
        flowState = i2 % 128;
        // Both branches append the same {name, value} entry; the parity of i2 decides only what
        // follows the append.
        if (i2 % 2 != 0) {
            List<Map.Entry<String, Object>> list = builder.entries;
            Object[] entryArgs = {name, value};
            int i3 = (int) Runtime.getRuntime().maxMemory();
            int activeCount = Thread.activeCount();
            list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(), -1058520791,
                    i3, Thread.activeCount(), activeCount, 1058520791));
            return builder;
        }
        List<Map.Entry<String, Object>> list = builder.entries;
        Object[] entryArgs = {name, value};
        int i3 = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(), -1058520791, i3,
                Thread.activeCount(), activeCount, 1058520791));
        throw null;
    }

    private static Object putInteger(Object[] args) {
        JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
        String name = (String) args[1];
        Integer value = (Integer) args[2];
        int i1 = flowState;
        int i2 = i1 & 0x75;
        int i3 = (i1 | 0x75) & ~i2;
        int i4 = -(-(i2 << 1));
        // i3 is flowState ^ 0x75 and i4 is twice (flowState & 0x75), so i5 sums to flowState +
        // 117; for flowState 11 that is 128, stored in flowCounter as 0.
        int i5 = (i3 & i4) + (i4 | i3);
        flowCounter = i5 % 128;
        if (i5 % 2 == 0) {
            List<Map.Entry<String, Object>> list = builder.entries;
            Object[] entryArgs = {name, value};
            int i6 = (int) Runtime.getRuntime().maxMemory();
            int activeCount = Thread.activeCount();
            list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(), -1058520791,
                    i6, Thread.activeCount(), activeCount, 1058520791));
            return builder;
        }
        List<Map.Entry<String, Object>> list = builder.entries;
        Object[] entryArgs = {name, value};
        int i6 = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(), -1058520791, i6,
                Thread.activeCount(), activeCount, 1058520791));
        throw null;
    }

    private static Object putLong(Object[] args) {
        JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
        Object[] entryArgs = {(String) args[1], (Long) args[2]};
        int counter = flowCounter;
        int i1 = counter & 0x4b;
        int i2 = -(-(counter ^ 0x4b | i1));
        // i3 is flowCounter + 75 and i6 below is flowCounter + 117, both read from flowCounter,
        // which this method never changes.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        flowState = i3 % 128;
        int i4 = i3 % 2;
        List<Map.Entry<String, Object>> list = builder.entries;
        int i5 = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(), -1058520791, i5,
                Thread.activeCount(), activeCount, 1058520791));
        int counter2 = flowCounter;
        int i6 = (counter2 ^ 0x76) + ((counter2 & 0x76) << 1) - 1;
        flowState = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 34 / 0;
        }
        return builder;
    }

    private static Object putFloat(Object[] args) {
        try {
            // Everything runs inside the try so the checked NonFiniteNumberException can leave
            // through rethrow even though dispatch declares no checked exceptions; callers receive
            // it unwrapped.
            JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
            String name = (String) args[1];
            Float value = (Float) args[2];
            int i1 = flowState;
            // i2 is flowState + 35, and i5 below also works out to flowState + 35 because
            // flowState is not changed in between.
            int i2 = (i1 & ~0x23 | ~i1 & 0x23) - ~-(-((i1 & 0x23) << 1)) - 1;
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
            // NaN is rejected before infinity and both checks run before anything is appended, so
            // a rejected value leaves entries untouched; a null Float fails here with
            // NullPointerException.
            if (value.isNaN()) {
                throw NonFiniteNumberException.instance();
            }
            int i4 = flowState;
            int i5 = ((i4 | 0x24) << 1) - (i4 ^ 0x24) - 1;
            flowCounter = i5 % 128;
            if (i5 % 2 != 0) {
                boolean infinite = value.isInfinite();
                int i6 = 39 / 0;
                if (infinite) {
                    throw NonFiniteNumberException.instance();
                }
            } else if (value.isInfinite()) {
                throw NonFiniteNumberException.instance();
            }
            List<Map.Entry<String, Object>> list = builder.entries;
            Object[] entryArgs = {name, value};
            int i6 = (int) Runtime.getRuntime().maxMemory();
            int activeCount = Thread.activeCount();
            list.add((Map.Entry) EntryFactory.dispatch(entryArgs, (int) Runtime.getRuntime().maxMemory(), -1058520791,
                    i6, Thread.activeCount(), activeCount, 1058520791));
            // Stores flowCounter + 51 mod 128 in flowState; with flowCounter 100 this gives 151,
            // kept as 23.
            int i7 = flowCounter + 51;
            flowState = i7 % 128;
            int i8 = i7 % 2;
            return builder;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Object putEntries(Object[] args) {
        JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
        Iterable iterable = (Iterable) args[1];
        int counter = flowCounter;
        int i1 = counter | 0x45;
        // i2 works out to flowCounter + 69: ~(counter & 0x45) & i1 is counter ^ 0x45, and twice
        // the OR minus the XOR is the sum.
        int i2 = (i1 << 1) - ~-(~(counter & 0x45) & i1) - 1;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        // A null iterable fails here with NullPointerException; an empty one skips the loop and
        // leaves the builder unchanged apart from the counters.
        Iterator iterator = iterable.iterator();
        int i4 = flowState;
        int i5 = (i4 & 8) + (i4 | 8) - 1;
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
        while (!!iterator.hasNext()) {
            int i7 = flowState;
            int i8 = ((i7 | 0x68) << 1) - (i7 ^ 0x68) - 1;
            flowCounter = i8 % 128;
            if (i8 % 2 == 0) {
                Object[] entryArgs = new Object[3];
                entryArgs[0] = builder;
                Map.Entry entry = (Map.Entry) iterator.next();
                entryArgs[1] = (String) entry.getKey();
                // Values are cast to Long, so an element whose value is not a Long fails with
                // ClassCastException after the earlier elements have already been forwarded.
                entryArgs[2] = (Long) entry.getValue();
                int nextInt = new Random().nextInt(836591766);
                int nextInt1 = new Random().nextInt();
                int i9 = (int) SystemClock.uptimeMillis();
                // Each pair goes back through dispatch as {builder, key, value} with the same
                // constants and the same kinds of runtime readings that addLong passes; the
                // returned value is not used.
                JsonObjectBuilder result = (JsonObjectBuilder) dispatch(-1280397398, 1280397402,
                        (int) Thread.currentThread().getId(), i9, entryArgs, nextInt1, nextInt);
                continue;
            }
            Object[] entryArgs = new Object[3];
            entryArgs[0] = builder;
            Map.Entry entry = (Map.Entry) iterator.next();
            entryArgs[1] = (String) entry.getKey();
            entryArgs[2] = (Long) entry.getValue();
            int nextInt = new Random().nextInt(836591766);
            int nextInt1 = new Random().nextInt();
            int i9 = (int) SystemClock.uptimeMillis();
            JsonObjectBuilder result = (JsonObjectBuilder) dispatch(-1280397398, 1280397402,
                    (int) Thread.currentThread().getId(), i9, entryArgs, nextInt1, nextInt);
            throw null;
        }
        int counter2 = flowCounter;
        int i7 = counter2 & 0x6f;
        int i8 = -(-(counter2 ^ 0x6f | i7));
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        flowState = i9 % 128;
        if (i9 % 2 == 0) {
            throw null;
        }
        return builder;
    }

    private static Object putStrings(Object[] args) {
        JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
        Iterable iterable = (Iterable) args[1];
        int counter = flowCounter;
        int i1 = counter & 0x31;
        int i2 = counter ^ 0x31 | i1;
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        flowState = i3 % 128;
        int i4 = i3 % 2;
        // An empty iterable skips the loop; the builder is returned with only the counters
        // advanced.
        Iterator iterator = iterable.iterator();
        int counter2 = flowCounter;
        // i5 starts as flowCounter + 21; each pass through the loop resets it to flowCounter + 13,
        // and it is stored in flowState at the top of every iteration before hasNext is checked.
        int i5 = -2 - ~((counter2 & 0x16) + (counter2 | 0x16));
        while (true) {
            flowState = i5 % 128;
            int i6 = i5 % 2;
            if (!iterator.hasNext()) {
                break;
            }
            int i7 = flowState;
            int i8 = i7 & 0x19;
            int i9 = -(-(i7 ^ 0x19 | i8));
            int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
            flowCounter = i10 % 128;
            // Both branches forward the same {builder, key, value} triple; values are cast to
            // String, so a non-String value fails with ClassCastException.
            if (i10 % 2 != 0) {
                Object[] entryArgs = new Object[3];
                entryArgs[0] = builder;
                Map.Entry entry = (Map.Entry) iterator.next();
                entryArgs[1] = (String) entry.getKey();
                entryArgs[2] = (String) entry.getValue();
                int i11 = (int) Runtime.getRuntime().maxMemory();
                int activeCount = Thread.activeCount();
                int myPid = android.os.Process.myPid();
                // Uses the same constants and argument sources as addString, so each pair is
                // dispatched the way a direct addString call is.
                JsonObjectBuilder result = (JsonObjectBuilder) dispatch(1363579455, -1363579454,
                        android.os.Process.myUid(), myPid, entryArgs, activeCount, i11);
                int i12 = 68 / 0;
            } else {
                Object[] entryArgs = new Object[3];
                entryArgs[0] = builder;
                Map.Entry entry = (Map.Entry) iterator.next();
                entryArgs[1] = (String) entry.getKey();
                entryArgs[2] = (String) entry.getValue();
                int i11 = (int) Runtime.getRuntime().maxMemory();
                int activeCount = Thread.activeCount();
                int myPid = android.os.Process.myPid();
                JsonObjectBuilder result = (JsonObjectBuilder) dispatch(1363579455, -1363579454,
                        android.os.Process.myUid(), myPid, entryArgs, activeCount, i11);
            }
            i5 = flowCounter + 13;
        }
        int i6 = flowCounter + 57;
        flowState = i6 % 128;
        int i7 = i6 % 2;
        return builder;
    }

    private static Object buildJson(Object[] args) {
        JsonObjectBuilder builder = (JsonObjectBuilder) args[0];
        // A fresh JSONObject is built on every call, so the builder can keep growing between calls
        // and each result reflects all entries added so far.
        JSONObject object = new JSONObject();
        try {
            Iterator<Map.Entry<String, Object>> iterator = builder.entries.iterator();
            int i1 = flowState;
            int i2 = i1 & 0xb;
            // i3 is flowState + 11; inside the loop i9 is flowState + 75, and the reset of i3
            // below gives flowCounter + 53.
            int i3 = ((i1 | 0xb) & ~i2) - ~-(-(i2 << 1)) - 1;
            flowCounter = i3 % 128;
            while (true) {
                int i4 = i3 % 2;
                if (!iterator.hasNext()) {
                    break;
                }
                int i5 = flowState;
                int i6 = i5 & 0x4b;
                int i7 = (i5 | 0x4b) & ~i6;
                int i8 = i6 << 1;
                int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
                flowCounter = i9 % 128;
                int i10 = i9 % 2;
                Map.Entry<String, Object> entry = iterator.next();
                // Entries are put in list order, so a repeated key ends up with its last value;
                // with org.json a null value removes the key rather than storing it.
                object.put(entry.getKey(), entry.getValue());
                if (i10 != 0) {
                    throw null;
                }
                int counter = flowCounter;
                i3 = -2 - ~(((counter | 0x36) << 1) - (counter ^ 0x36));
                flowState = i3 % 128;
            }
            int i5 = flowState;
            int i6 = i5 & 0x47;
            int i7 = i5 ^ 0x47 | i6;
            int i8 = (i6 & i7) + (i7 | i6);
            int i9 = i8 % 128;
            flowCounter = i9;
            if (i8 % 2 != 0) {
                int i10 = 3 / 5;
            }
            int i10 = i9 & 9;
            int i11 = -(-(i9 ^ 9 | i10));
            int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
            flowState = i12 % 128;
            if (i12 % 2 == 0) {
                int i13 = 6 / 0;
            }
            return object;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like every public method below, wraps its inputs in an Object array and calls dispatch with
     * a fixed pair of leading constants plus runtime readings such as memory, thread or process
     * figures; the result is cast to the expected type, so the selector has to reach a handler
     * returning that type.
     */
    public final JSONObject toJson() {
        Object[] args = {this};
        int priority = Thread.currentThread().getPriority();
        int i = (int) Runtime.getRuntime().maxMemory();
        int i1 = (int) SystemClock.uptimeMillis();
        return (JSONObject) dispatch(-356894022, 356894027, Thread.activeCount(), i1, args, i, priority);
    }

    public final JsonObjectBuilder addStrings(Iterable<Map.Entry<String, String>> entries2) {
        Object[] args = {this, entries2};
        int myPid = android.os.Process.myPid();
        int activeCount = Thread.activeCount();
        int myUid = android.os.Process.myUid();
        return (JsonObjectBuilder) dispatch(1053349702, -1053349699, android.os.Process.myUid(), myUid, args,
                activeCount, myPid);
    }

    public final JsonObjectBuilder addLongEntries(Iterable<Map.Entry<String, Long>> longs) {
        Object[] args = {this, longs};
        int i = (int) android.os.Process.getStartElapsedRealtime();
        int myTid = android.os.Process.myTid();
        int activeCount = Thread.activeCount();
        return (JsonObjectBuilder) dispatch(-677641654, 677641654, Thread.currentThread().getPriority(),
                activeCount, args, myTid, i);
    }

    /**
     * The only adder that declares NonFiniteNumberException, which is thrown for NaN or infinite values; no
     * entry is added in that case.
     */
    public final JsonObjectBuilder addFloat(String name, Float value) throws NonFiniteNumberException {
        Object[] args = {this, name, value};
        int i = (int) android.os.Process.getStartUptimeMillis();
        int i1 = (int) android.os.Process.getStartElapsedRealtime();
        int i2 = (int) android.os.Process.getElapsedCpuTime();
        return (JsonObjectBuilder) dispatch(-1247438887, 1247438895, new Random().nextInt(), i2, args, i1, i);
    }

    private JsonObjectBuilder addLong(String name, Long value) {
        // Its argument sources match those putEntries uses for each pair it forwards.
        Object[] args = {this, name, value};
        int nextInt = new Random().nextInt(836591766);
        int nextInt1 = new Random().nextInt();
        int i = (int) SystemClock.uptimeMillis();
        return (JsonObjectBuilder) dispatch(-1280397398, 1280397402, (int) Thread.currentThread().getId(), i, args,
                nextInt1, nextInt);
    }

    public final JsonObjectBuilder addInteger(String name, Integer value) {
        Object[] args = {this, name, value};
        int nextInt = new Random().nextInt();
        int priority = Thread.currentThread().getPriority();
        int i = (int) SystemClock.uptimeMillis();
        return (JsonObjectBuilder) dispatch(-1271176588, 1271176594, (int) Runtime.getRuntime().totalMemory(), i,
                args, priority, nextInt);
    }

    public final JsonObjectBuilder addBoolean(String name, Boolean value) {
        Object[] args = {this, name, value};
        int i = (int) Runtime.getRuntime().freeMemory();
        int myUid = android.os.Process.myUid();
        int i1 = (int) android.os.Process.getStartElapsedRealtime();
        return (JsonObjectBuilder) dispatch(1743912282, -1743912273, (int) SystemClock.uptimeMillis(), i1, args,
                myUid, i);
    }

    public final JsonObjectBuilder addString(String name, String value) {
        Object[] args = {this, name, value};
        int i = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        int myPid = android.os.Process.myPid();
        return (JsonObjectBuilder) dispatch(1363579455, -1363579454, android.os.Process.myUid(), myPid, args,
                activeCount, i);
    }

    public final JsonObjectBuilder addArray(String name, JSONArray array) {
        Object[] args = {this, name, array};
        int myTid = android.os.Process.myTid();
        int activeCount = Thread.activeCount();
        int myPid = android.os.Process.myPid();
        return (JsonObjectBuilder) dispatch(1185477121, -1185477114, (int) Runtime.getRuntime().freeMemory(), myPid,
                args, activeCount, myTid);
    }

    public static JsonObjectBuilder create() {
        // The argument array is empty; newBuilder, which constructs instances, reads no arguments.
        Object[] args = new Object[0];
        int i = (int) android.os.Process.getStartUptimeMillis();
        int nextInt = new Random().nextInt();
        int nextInt1 = new Random().nextInt(1984915243);
        return (JsonObjectBuilder) dispatch(-1711867292, 1711867294, (int) Runtime.getRuntime().totalMemory(),
                nextInt1, args, nextInt, i);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is chosen by the caller and erased at runtime, so the cast never fails and the
        // throwable propagates as it is; the RuntimeException return type lets callers write throw
        // rethrow(x) so the compiler sees the path end, though the method never returns.
        throw (T) thrown;
    }
}
