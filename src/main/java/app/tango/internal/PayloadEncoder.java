/*
 * Turns a Payload into a JSONArray. encode puts the payload in args[0] and calls dispatch, whose
 * key arguments feed an integer test that either hands args to encodeFields or treats args[0] as a
 * Collection and builds an array of its converted elements. encodeFields feeds the payload's
 * values in a fixed sequence into a JsonArrayBuilder, packing three flags through a FlagSet and
 * nesting a JSON object for the attributes and a JSON array for the optional items, which it
 * builds by calling dispatch again. Every path reads one static counter and rewrites the other, so
 * both are shared by all calls and threads.
 */
package app.tango.internal;

import android.os.Process;
import android.os.SystemClock;

import app.tango.o.JsonArrayBuilder;
import app.tango.o.JsonObjectBuilder;
import app.tango.protection.FlagSet;
import app.tango.util.MappedIterable;

import java.util.Collection;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayloadEncoder {
    /**
     * Shared with flowCounter by both branches of dispatch and by encodeFields; each write stores
     * a computed sum modulo 128.
     */
    private static int flowState = 1;
    private static int flowCounter;

    // The key arguments pick the branch; the other arguments are only noise.
    public static Object dispatch(int x, int y, Object[] args, int u, int v, int z, int w) {
        int notY = ~y;
        int notW = ~w;
        int norWX = ~(w | x);
        int leftMask = ~(~x | notW) | notY | norWX;
        int rightMask = ~(notY | x) | ~(notY | notW) | ~(notW | x);
        // All int arithmetic here wraps silently on overflow, and the branch test relies on that
        // wrapped result; sumSquared and stage are reused inside it.
        int sum = x + y + z + 669352129 * u + 266941808 * v;
        int sumSquared = sum * sum;
        int stage = x * 1617402437 + 56426783 + y * 1617401273 + leftMask * -582 + norWX * 582 + rightMask * 582
                + z * 1617401855 + u * 1244927807 + v * -404665712 + sumSquared * -45350912;
        Object result;
        // Any value other than 1 routes to encodeFields; only an exact 1 takes the collection
        // branch.
        if (720661947 * x + 1572077568 + -1243901369 * y + 1165201990 * leftMask + norWX * -1165201990
                + -1165201990 * rightMask + 1885863936 * z + -1100480512 * u + -1249902592 * v
                + -491520000 * sumSquared + stage * stage * 1565261824 != 1) {
            result = encodeFields(args);
        } else {
            // This cast throws ClassCastException if args[0] holds anything other than a
            // Collection.
            Collection collection = (Collection) args[0];
            int state = flowState;
            int xorPart = state ^ 0x7d;
            int carry = -(-((state & 0x7d) << 1));
            // The bit steps add 0x7d to flowState: from the initial state 1, xorPart is 124 and
            // carry is 2, so (126 << 1) - 126 gives 126, which becomes flowCounter.
            int step = ((xorPart | carry) << 1) - (carry ^ xorPart);
            flowCounter = step % 128;
            int parity = step % 2;
            // Each JsonArrayBuilder.dispatch call selects its action through the third and last
            // arguments; this call passes no values and yields a fresh builder.
            JsonArrayBuilder builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch((int) Process.getElapsedCpuTime(), new Object[0], -158512467, (int) SystemClock.uptimeMillis(), (int) Runtime.getRuntime().totalMemory(), (int) Process.getElapsedCpuTime(), 158512473);
            // MappedIterable pairs the collection with ElementConverter::convert, so the builder
            // receives the elements through that converter rather than as they are.
            builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(Process.myPid(), new Object[]{builder, MappedIterable.mapIterable(ElementConverter::convert, collection)}, 189053435, Process.myTid(), (int) Thread.currentThread().getId(), new Random().nextInt(2014649923), -189053434);
            // Passing only the builder finishes it, producing the JSONArray this branch returns.
            JSONArray array = (JSONArray) JsonArrayBuilder.dispatch((int) Runtime.getRuntime().freeMemory(), new Object[]{builder}, 1317992886, new Random().nextInt(), Process.myTid(), (int) SystemClock.uptimeMillis(), -1317992879);
            int stateAfter = flowState;
            // Since ~-(-a) equals -a - 1, this reduces to (s ^ 0x5f) + ((s & 0x5f) << 1), which is
            // s + 0x5f.
            int next = (stateAfter ^ 0x5f) - ~-(-((stateAfter & 0x5f) << 1)) - 1;
            flowCounter = next % 128;
            int nextParity = next % 2;
            result = array;
        }
        return result;
    }

    private static Object encodeFields(Object[] args) {
        Payload payload = (Payload) args[0];
        int counter = flowCounter;
        // The first term is counter ^ 0x43, so step is counter + 0x43; with flowCounter still 0
        // this stores 67 in flowState.
        int step = (counter & ~0x43 | ~counter & 0x43) + ((counter & 0x43) << 1);
        flowState = step % 128;
        int parity = step % 2;
        // Each later call passes the builder plus one value and gets the builder back to continue
        // the chain.
        JsonArrayBuilder builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch((int) Process.getElapsedCpuTime(), new Object[0], -158512467, (int) SystemClock.uptimeMillis(), (int) Runtime.getRuntime().totalMemory(), (int) Process.getElapsedCpuTime(), 158512473);
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(Thread.currentThread().getPriority(), new Object[]{builder, payload.primaryValue}, -349808332, (int) Process.getStartUptimeMillis(), (int) Runtime.getRuntime().totalMemory(), new Random().nextInt(516029791), 349808336);
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(Thread.currentThread().getPriority(), new Object[]{builder, payload.secondaryValue}, -349808332, (int) Process.getStartUptimeMillis(), (int) Runtime.getRuntime().totalMemory(), new Random().nextInt(516029791), 349808336);
        // The three flags are packed as bits 1, 2 and 4.
        FlagSet.Builder flags = (FlagSet.Builder) FlagSet.Builder.dispatch((int) Process.getStartElapsedRealtime(), -1594885707, (int) SystemClock.elapsedRealtime(), (int) Process.getStartElapsedRealtime(), new Object[]{FlagSet.newBuilder(), 1, payload.lowFlag}, (int) Process.getStartUptimeMillis(), 1594885708);
        flags = (FlagSet.Builder) FlagSet.Builder.dispatch((int) Process.getStartElapsedRealtime(), -1594885707, (int) SystemClock.elapsedRealtime(), (int) Process.getStartElapsedRealtime(), new Object[]{flags, 2, payload.midFlag}, (int) Process.getStartUptimeMillis(), 1594885708);
        flags = (FlagSet.Builder) FlagSet.Builder.dispatch((int) Process.getStartElapsedRealtime(), -1594885707, (int) SystemClock.elapsedRealtime(), (int) Process.getStartElapsedRealtime(), new Object[]{flags, 4, payload.highFlag}, (int) Process.getStartUptimeMillis(), 1594885708);
        // Passing only the flags builder finishes the FlagSet, and its value field is appended,
        // not the FlagSet itself.
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(Thread.currentThread().getPriority(), new Object[]{builder, ((FlagSet) FlagSet.Builder.dispatch(Process.myTid(), 271056041, (int) Process.getElapsedCpuTime(), Process.myPid(), new Object[]{flags}, (int) Process.getStartUptimeMillis(), -271056041)).value}, -349808332, (int) Process.getStartUptimeMillis(), (int) Runtime.getRuntime().totalMemory(), new Random().nextInt(516029791), 349808336);
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(Thread.activeCount(), new Object[]{builder, payload.leadText}, 1507780624, Process.myPid(), Process.myUid(), Process.myTid(), -1507780615);
        // A separate object builder collects the attribute map's entries; the finished JSONObject
        // is then appended as one element.
        JsonObjectBuilder attributesBuilder = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1711867292, 1711867294, (int) Runtime.getRuntime().totalMemory(), new Random().nextInt(1984915243), new Object[0], new Random().nextInt(), (int) Process.getStartUptimeMillis());
        attributesBuilder = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1053349702, -1053349699, Process.myUid(), Process.myUid(), new Object[]{attributesBuilder, payload.attributes.entrySet()}, Thread.activeCount(), Process.myPid());
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch((int) Runtime.getRuntime().totalMemory(), new Object[]{builder, (JSONObject) JsonObjectBuilder.dispatch(-356894022, 356894027, Thread.activeCount(), (int) SystemClock.uptimeMillis(), new Object[]{attributesBuilder}, (int) Runtime.getRuntime().maxMemory(), Thread.currentThread().getPriority())}, -927008194, (int) Process.getStartElapsedRealtime(), (int) Runtime.getRuntime().freeMemory(), (int) Runtime.getRuntime().freeMemory(), 927008196);
        // When optionalItems is empty an empty JSONArray is appended instead, so this position
        // always holds an array; a present collection goes back through dispatch as args[0] with a
        // key pair of its own.
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(new Random().nextInt(589921991), new Object[]{builder, (JSONArray) payload.optionalItems.map(collection -> {
            Object[] collectionArgs = {collection};
            return (JSONArray) dispatch(1164310068, -1164310067, collectionArgs, (int) Runtime.getRuntime().totalMemory(), (int) Process.getStartElapsedRealtime(), Thread.currentThread().getPriority(), (int) SystemClock.elapsedRealtime());
        }).orElseGet(() -> new JSONArray())}, -420395412, (int) SystemClock.elapsedRealtime(), Process.myPid(), (int) Runtime.getRuntime().maxMemory(), 420395417);
        // lazyText is resolved here, at encoding time, and its result is cast to String before
        // being appended.
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(Thread.activeCount(), new Object[]{builder, (String) payload.lazyText.get()}, 1507780624, Process.myPid(), Process.myUid(), Process.myTid(), -1507780615);
        builder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(Thread.activeCount(), new Object[]{builder, payload.tailText}, 1507780624, Process.myPid(), Process.myUid(), Process.myTid(), -1507780615);
        // The values were handed over as primaryValue, secondaryValue, flag value, leadText,
        // attributes object, optional items array, lazyText, tailText.
        JSONArray array = (JSONArray) JsonArrayBuilder.dispatch((int) Runtime.getRuntime().freeMemory(), new Object[]{builder}, 1317992886, new Random().nextInt(), Process.myTid(), (int) SystemClock.uptimeMillis(), -1317992879);
        int counterAfter = flowCounter;
        // Adds 0x71 to flowCounter; with a counter of 126 this gives 239, and flowState becomes
        // 111.
        int next = (counterAfter ^ 0x71) + ((counterAfter & 0x71) << 1);
        flowState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return array;
    }

    public static JSONArray encode(Payload payload) {
        // The payload travels as args[0]; the two opposite key values decide how dispatch handles
        // it.
        Object[] args = {payload};
        return (JSONArray) dispatch(-1369096023, 1369096023, args, Thread.currentThread().getPriority(), Thread.activeCount(), (int) Process.getElapsedCpuTime(), Process.myUid());
    }
}
