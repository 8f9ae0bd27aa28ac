package app.tango.o;

import android.os.SystemClock;

import app.tango.core.ContextSerializer;
import app.tango.model.Item;
import app.tango.model.Settings;
import app.tango.protection.FlagSet;
import app.tango.util.MappedIterable;

import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a Settings value into a JSONArray. All work goes through dispatch, whose integer arguments
 * pick the branch; toJsonArray is the public entry.
 */
public final class SettingsEncoder {
    // Control-flow counters that are mixed on every call.
    private static int branchResult = 0;
    /**
     * No code in this class assigns it, so it stays 1 and each step that mixes it yields a fixed
     * number, such as 52 (1 + 0x33) at the start of the default branch.
     */
    private static int branchSeed = 1;

    /**
     * Arguments travel in args, and the six ints decide which branch runs. The return type follows
     * the branch: a holder's text, a mapped Iterable or a JSONArray, so every caller casts the
     * result to what its own key arguments select.
     */
    public static Object dispatch(Object[] args, int first, int second, int third, int fourth, int fifth, int sixth) {
        int notFifth = ~fifth;
        int notSecond = ~second;
        int maskOr = ~(notFifth | second) | ~(notSecond | fifth | first);
        int maskBase = ~first | notSecond;
        int maskXor = ~(notFifth | notSecond) | ~maskBase;
        int maskNor = ~(maskBase | fifth);
        int sum = fifth + second + fourth + -1261570137 * third + 2040842291 * sixth;
        int sumSquared = sum * sum;
        // All of this is 32-bit int arithmetic, and the wraparound on overflow is part of the
        // selector value, so widening any term to long changes which branch runs.
        int mixed = fifth * 1408203179 - 1033136887 + second * 1408203179 + maskOr * -338 + maskXor * -676 + maskNor * 338 + 1408202841 * fourth
                + -1046847217 * third + -121732677 * sixth + sumSquared * 1741225984;
        // The key arguments reduce to a selector that picks the operation to run.
        int selector = fifth * -750812765 - 1471086592 + -750812765 * second + 1493335646 * maskOr + -1308296004 * maskXor
                + -1493335646 * maskNor + 742522880 * fourth + -1928462336 * third + 1629880320 * sixth + 2096168960 * sumSquared
                + mixed * mixed * 838795264;
        // Any selector other than 1 or 2 lands in default, which casts args[0] to Settings; a wrong
        // argument there fails with ClassCastException.
        switch (selector) {
            case 1: {
                // args[0] must be a TextItem, and its text field is returned as it is, null
                // included.
                StringHolder holder = (Item) args[0];
                int seed = branchSeed;
                int xorPart = seed ^ 0x33;
                int doubled = (seed & 0x33 | xorPart) << 1;
                int negated = -xorPart;
                int next = ((doubled | negated) << 1) - (doubled ^ negated);
                branchResult = next % 128;
                int parity = next % 2;
                Object text = holder.value;
                int seedAfter = branchSeed;
                int andPart = seedAfter & 0x41;
                int orPart = -(-(seedAfter ^ 0x41 | andPart));
                int nextAfter = ((andPart | orPart) << 1) - (orPart ^ andPart);
                branchResult = nextAfter % 128;
                int parityAfter = nextAfter % 2;
                return text;
            }
            case 2:
                return mapIterable(args);
            default: {
                Object[] buildArgs = new Object[1];
                Object[] extrasArgs = new Object[2];
                Object[] tagArgs = new Object[2];
                Object[] fourthTextArgs = new Object[2];
                Object[] secondLongArgs = new Object[2];
                Object[] firstLongArgs = new Object[2];
                Object[] thirdTextArgs = new Object[2];
                Object[] numberArgs = new Object[2];
                Object[] listArrayArgs = new Object[2];
                Object[] listArgs = new Object[1];
                Object[] secondTextArgs = new Object[2];
                Object[] firstValueArgs = new Object[2];
                Object[] firstTextArgs = new Object[2];
                Object[] itemsArrayArgs = new Object[2];
                Object[] buildItemsArgs = new Object[1];
                Object[] itemsArgs = new Object[2];
                Object[] itemsOrEmptyArgs = new Object[2];
                Object[] flagsValueArgs = new Object[2];
                Object[] buildFlagsArgs = new Object[1];
                Object[] flag64Args = new Object[3];
                Object[] flag16Args = new Object[3];
                Object[] flag8Args = new Object[3];
                Object[] flag4Args = new Object[3];
                Object[] flag1Args = new Object[3];
                // Settings must be non-null, since its fields are read one after another below.
                Settings settings = (Settings) args[0];
                int seed = branchSeed;
                int andPart = seed & 0x33;
                int orPart = seed ^ 0x33 | andPart;
                int next = (andPart ^ orPart) + ((orPart & andPart) << 1);
                branchResult = next % 128;
                int parity = next % 2;
                // The extras conversion runs first but is only unwrapped with get() when it is
                // appended last.
                OptionalValue extras = settings.target.map(ContextSerializer::toJson);
                JsonArrayBuilder root;
                {
                    Object[] emptyArgs = new Object[0];
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int cpuTimeAgain = (int) android.os.Process.getElapsedCpuTime();
                    int totalMemory = (int) Runtime.getRuntime().totalMemory();
                    // Builders are chained: each JsonArrayBuilder.dispatch takes the previous
                    // builder in args[0] and one value in args[1], and the blocks below run in a
                    // fixed order that sets the order values are handed over. Each key pair recurs
                    // with one kind of argument: -158512467 starts an empty builder, 1507780624
                    // takes a String, -1902963988 a Long, -420395412 a JSONArray, -927008194 the
                    // JSONObject extras, -349808332 the flags value, firstValue and number, and
                    // 1317992886 turns a builder into a JSONArray.
                    root = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuTimeAgain, emptyArgs, -158512467, (int) SystemClock.uptimeMillis(),
                            totalMemory, cpuTime, 158512473);
                }
                // The flag bits 1, 4, 8, 16 and 64 are folded into a single value.
                flag1Args[0] = FlagSet.newBuilder();
                boolean flag1 = settings.primary;
                // Each Flags.Builder step takes the previous builder, a bit and a boolean. Bits 2
                // and 32 are never passed.
                flag1Args[1] = 1;
                flag1Args[2] = flag1;
                {
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    int startRealtime = (int) android.os.Process.getStartElapsedRealtime();
                    int startRealtimeAgain = (int) android.os.Process.getStartElapsedRealtime();
                    flag4Args[0] = (FlagSet.Builder) FlagSet.Builder.dispatch(startRealtime, -1594885707,
                            (int) SystemClock.elapsedRealtime(), startRealtimeAgain, flag1Args, startUptime, 1594885708);
                }
                boolean flag4 = settings.secondary;
                flag4Args[1] = 4;
                flag4Args[2] = flag4;
                {
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    int startRealtime = (int) android.os.Process.getStartElapsedRealtime();
                    int startRealtimeAgain = (int) android.os.Process.getStartElapsedRealtime();
                    flag8Args[0] = (FlagSet.Builder) FlagSet.Builder.dispatch(startRealtime, -1594885707,
                            (int) SystemClock.elapsedRealtime(), startRealtimeAgain, flag4Args, startUptime, 1594885708);
                }
                boolean flag8 = settings.hasToken;
                flag8Args[1] = 8;
                flag8Args[2] = flag8;
                {
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    int startRealtime = (int) android.os.Process.getStartElapsedRealtime();
                    int startRealtimeAgain = (int) android.os.Process.getStartElapsedRealtime();
                    flag16Args[0] = (FlagSet.Builder) FlagSet.Builder.dispatch(startRealtime, -1594885707,
                            (int) SystemClock.elapsedRealtime(), startRealtimeAgain, flag8Args, startUptime, 1594885708);
                }
                boolean flag16 = settings.ready;
                flag16Args[1] = 16;
                flag16Args[2] = flag16;
                {
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    int startRealtime = (int) android.os.Process.getStartElapsedRealtime();
                    int startRealtimeAgain = (int) android.os.Process.getStartElapsedRealtime();
                    flag64Args[0] = (FlagSet.Builder) FlagSet.Builder.dispatch(startRealtime, -1594885707,
                            (int) SystemClock.elapsedRealtime(), startRealtimeAgain, flag16Args, startUptime, 1594885708);
                }
                boolean flag64 = settings.detached;
                flag64Args[1] = 64;
                flag64Args[2] = flag64;
                {
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    int startRealtime = (int) android.os.Process.getStartElapsedRealtime();
                    int startRealtimeAgain = (int) android.os.Process.getStartElapsedRealtime();
                    buildFlagsArgs[0] = (FlagSet.Builder) FlagSet.Builder.dispatch(startRealtime, -1594885707,
                            (int) SystemClock.elapsedRealtime(), startRealtimeAgain, flag64Args, startUptime, 1594885708);
                }
                flagsValueArgs[0] = root;
                {
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    int myTid = android.os.Process.myTid();
                    int myPid = android.os.Process.myPid();
                    // Key 271056041 differs from the -1594885707 used for each bit step, and this
                    // call returns a Flags whose value is appended first, right after the empty
                    // root.
                    flagsValueArgs[1] = ((FlagSet) FlagSet.Builder.dispatch(myTid, 271056041,
                            (int) android.os.Process.getElapsedCpuTime(), myPid, buildFlagsArgs, startUptime, -271056041)).value;
                }
                JsonArrayBuilder withFlags;
                {
                    int nextInt = new Random().nextInt(516029791);
                    int priority = Thread.currentThread().getPriority();
                    int totalMemory = (int) Runtime.getRuntime().totalMemory();
                    withFlags = (JsonArrayBuilder) JsonArrayBuilder.dispatch(priority, flagsValueArgs, -349808332,
                            (int) android.os.Process.getStartUptimeMillis(), totalMemory, nextInt, 349808336);
                }
                JsonArrayBuilder itemsBuilder;
                {
                    Object[] emptyArgs = new Object[0];
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int cpuTimeAgain = (int) android.os.Process.getElapsedCpuTime();
                    int totalMemory = (int) Runtime.getRuntime().totalMemory();
                    // Items go into a separate builder and come back as a nested JSONArray,
                    // appended right after the flags value.
                    itemsBuilder = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuTimeAgain, emptyArgs, -158512467, (int) SystemClock.uptimeMillis(),
                            totalMemory, cpuTime, 158512473);
                }
                // Each item is turned into its text; an absent value falls back to an empty set.
                itemsOrEmptyArgs[0] = settings.items.map(iterable -> {
                    Object[] iterableArgs = {iterable};
                    int uptime = (int) SystemClock.uptimeMillis();
                    int realtime = (int) SystemClock.elapsedRealtime();
                    // Each Iterable is routed back through dispatch with its own key pair and the
                    // result cast to Iterable.
                    return (Iterable) dispatch(iterableArgs, uptime, 2006470107, android.os.Process.myUid(), realtime, -2006470105,
                            (int) android.os.Process.getStartUptimeMillis());
                });
                // Collections.emptySet() is a shared immutable set, so an absent items value still
                // supplies an Iterable, just an empty one.
                itemsOrEmptyArgs[1] = Collections.emptySet();
                itemsArgs[0] = itemsBuilder;
                {
                    int realtime = (int) SystemClock.elapsedRealtime();
                    int totalMemory = (int) Runtime.getRuntime().totalMemory();
                    Object token = OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(), totalMemory, realtime, itemsOrEmptyArgs,
                            -353327888, 353327889, android.os.Process.myUid());
                    itemsArgs[1] = (Iterable) token;
                }
                {
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int startUptimeAgain = (int) android.os.Process.getStartUptimeMillis();
                    buildItemsArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuTime, itemsArgs, 1113812156, android.os.Process.myUid(), startUptimeAgain, startUptime,
                            -1113812148);
                }
                itemsArrayArgs[0] = withFlags;
                {
                    int uptime = (int) SystemClock.uptimeMillis();
                    int freeMemory = (int) Runtime.getRuntime().freeMemory();
                    int myTid = android.os.Process.myTid();
                    itemsArrayArgs[1] = (JSONArray) JsonArrayBuilder.dispatch(freeMemory, buildItemsArgs, 1317992886, new Random().nextInt(), myTid, uptime,
                            -1317992879);
                }
                {
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    int nextInt = new Random().nextInt(589921991);
                    int myPid = android.os.Process.myPid();
                    firstTextArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(nextInt, itemsArrayArgs, -420395412, (int) SystemClock.elapsedRealtime(),
                            myPid, maxMemory, 420395417);
                }
                // Each get() result here and below is cast directly to String, Integer or Long; a
                // value of another type throws ClassCastException at that line.
                firstTextArgs[1] = (String) settings.title.get();
                {
                    int myTid = android.os.Process.myTid();
                    int activeCount = Thread.activeCount();
                    int myUid = android.os.Process.myUid();
                    firstValueArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(activeCount, firstTextArgs, 1507780624, android.os.Process.myPid(), myUid,
                            myTid, -1507780615);
                }
                firstValueArgs[1] = settings.count;
                {
                    int nextInt = new Random().nextInt(516029791);
                    int priority = Thread.currentThread().getPriority();
                    int totalMemory = (int) Runtime.getRuntime().totalMemory();
                    secondTextArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(priority, firstValueArgs, -349808332,
                            (int) android.os.Process.getStartUptimeMillis(), totalMemory, nextInt, 349808336);
                }
                secondTextArgs[1] = (String) settings.label.get();
                JsonArrayBuilder withTexts;
                {
                    int myTid = android.os.Process.myTid();
                    int activeCount = Thread.activeCount();
                    int myUid = android.os.Process.myUid();
                    withTexts = (JsonArrayBuilder) JsonArrayBuilder.dispatch(activeCount, secondTextArgs, 1507780624,
                            android.os.Process.myPid(), myUid, myTid, -1507780615);
                }
                listArgs[0] = settings.entries;
                listArrayArgs[0] = withTexts;
                {
                    int nextInt = new Random().nextInt(719560356);
                    int priority = Thread.currentThread().getPriority();
                    // listValue is handed to JsonArrays in a one-element array and comes back as a
                    // JSONArray, appended nested like the items.
                    listArrayArgs[1] = (JSONArray) JsonArrays.dispatch((int) Runtime.getRuntime().freeMemory(),
                            priority, nextInt, new Random().nextInt(), -2137486254, 2137486255, listArgs);
                }
                {
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    int nextInt = new Random().nextInt(589921991);
                    int myPid = android.os.Process.myPid();
                    numberArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(nextInt, listArrayArgs, -420395412, (int) SystemClock.elapsedRealtime(),
                            myPid, maxMemory, 420395417);
                }
                numberArgs[1] = (Integer) settings.key.get();
                {
                    int nextInt = new Random().nextInt(516029791);
                    int priority = Thread.currentThread().getPriority();
                    int totalMemory = (int) Runtime.getRuntime().totalMemory();
                    thirdTextArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(priority, numberArgs, -349808332,
                            (int) android.os.Process.getStartUptimeMillis(), totalMemory, nextInt, 349808336);
                }
                thirdTextArgs[1] = (String) settings.tag.get();
                {
                    int myTid = android.os.Process.myTid();
                    int activeCount = Thread.activeCount();
                    int myUid = android.os.Process.myUid();
                    firstLongArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(activeCount, thirdTextArgs, 1507780624, android.os.Process.myPid(), myUid,
                            myTid, -1507780615);
                }
                firstLongArgs[1] = (Long) settings.timeA.get();
                {
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    int myUid = android.os.Process.myUid();
                    secondLongArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(maxMemory, firstLongArgs, -1902963988, (int) Runtime.getRuntime().totalMemory(),
                            myUid, cpuTime, 1902963988);
                }
                secondLongArgs[1] = (Long) settings.timeB.get();
                {
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    int myUid = android.os.Process.myUid();
                    fourthTextArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(maxMemory, secondLongArgs, -1902963988, (int) Runtime.getRuntime().totalMemory(),
                            myUid, cpuTime, 1902963988);
                }
                fourthTextArgs[1] = (String) settings.name.get();
                {
                    int myTid = android.os.Process.myTid();
                    int activeCount = Thread.activeCount();
                    int myUid = android.os.Process.myUid();
                    tagArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(activeCount, fourthTextArgs, 1507780624, android.os.Process.myPid(), myUid,
                            myTid, -1507780615);
                }
                // tag is turned into text with toString(), so a null tag throws
                // NullPointerException.
                tagArgs[1] = settings.locale.toString();
                {
                    int myTid = android.os.Process.myTid();
                    int activeCount = Thread.activeCount();
                    int myUid = android.os.Process.myUid();
                    extrasArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(activeCount, tagArgs, 1507780624, android.os.Process.myPid(), myUid,
                            myTid, -1507780615);
                }
                // The extras are the last value appended before the chain is turned into the
                // result.
                extrasArgs[1] = (JSONObject) extras.get();
                {
                    int freeMemory = (int) Runtime.getRuntime().freeMemory();
                    int totalMemory = (int) Runtime.getRuntime().totalMemory();
                    int freeMemoryAgain = (int) Runtime.getRuntime().freeMemory();
                    buildArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(totalMemory, extrasArgs, -927008194,
                            (int) android.os.Process.getStartElapsedRealtime(), freeMemoryAgain, freeMemory, 927008196);
                }
                JSONArray result;
                {
                    int uptime = (int) SystemClock.uptimeMillis();
                    int freeMemory = (int) Runtime.getRuntime().freeMemory();
                    int myTid = android.os.Process.myTid();
                    result = (JSONArray) JsonArrayBuilder.dispatch(freeMemory, buildArgs, 1317992886, new Random().nextInt(), myTid, uptime,
                            -1317992879);
                }
                int seedAfter = branchSeed;
                int nextAfter = (seedAfter ^ 0x4e) + ((seedAfter & 0x4e) << 1) - 1;
                branchResult = nextAfter % 128;
                int parityAfter = nextAfter % 2;
                return result;
            }
        }
    }

    private static Object mapIterable(Object[] args) {
        Iterable iterable = (Iterable) args[0];
        int seed = branchSeed;
        // (seed ^ m | seed & m) equals seed | m, so these steps reduce to plain sums. With
        // branchSeed at 1, next is 2*(1 | 0x19) - (1 ^ 0x19) = 50 - 24 = 26.
        int doubled = (seed ^ 0x19 | seed & 0x19) << 1;
        int negated = -(~seed & 0x19 | seed & ~0x19);
        int next = (doubled & negated) + (negated | doubled);
        branchResult = next % 128;
        int parity = next % 2;
        Iterable mapped = MappedIterable.mapIterable(item -> {
            Object[] itemArgs = {item};
            int freeMemory = (int) Runtime.getRuntime().freeMemory();
            int randomValue = new Random().nextInt();
            // Each element is sent back through dispatch and cast to String, so every element must
            // be of the type that branch casts args[0] to.
            return (String) dispatch(itemArgs, freeMemory, -363139599, new Random().nextInt(872841156), randomValue, 363139600,
                    new Random().nextInt());
        }, iterable);
        int seedAfter = branchSeed;
        int xorPart = seedAfter ^ 0x77;
        int doubledAfter = (seedAfter & 0x77 | xorPart) << 1;
        int negatedAfter = -xorPart;
        int nextAfter = (doubledAfter & negatedAfter) + (doubledAfter | negatedAfter);
        branchResult = nextAfter % 128;
        // nextAfter works out to 2*(seed | 0x77) - (seed ^ 0x77), which is odd exactly when
        // branchSeed is even. With branchSeed at 1 it is 238 - 118 = 120, so the throw below is
        // not reached.
        if (nextAfter % 2 != 0) {
            throw null;
        }
        return mapped;
    }

    public static JSONArray toJsonArray(Settings settings) {
        Object[] args = {settings};
        int priority = Thread.currentThread().getPriority();
        int startRealtime = (int) android.os.Process.getStartElapsedRealtime();
        // Settings is wrapped in a one-element array, and the result is cast to JSONArray, which is
        // what the default branch returns.
        return (JSONArray) dispatch(args, priority, -855637282, (int) SystemClock.elapsedRealtime(), startRealtime, 855637282,
                android.os.Process.myUid());
    }
}
