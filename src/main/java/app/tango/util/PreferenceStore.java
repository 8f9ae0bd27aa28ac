/*
 * Keeps one string under one key in Android SharedPreferences and exposes it as a Sink for writes
 * and a ValueSupplier for reads. Each entry point packs its arguments into an Object array and
 * hands it to dispatch, along with a fixed pair of constants and values read at call time, such as
 * thread, process and memory figures. dispatch folds these into an opcode and runs one of five
 * static operations. create builds a store for a key and wraps it in a ConvertingStore with an
 * encoder and a decoder Mapper. The two static counters are shared by every instance and thread,
 * and the operations step them modulo 128.
 */
package app.tango.util;

import android.content.SharedPreferences;
import android.os.SystemClock;

import app.tango.o.Mapper;
import app.tango.o.OptionalValue;
import app.tango.o.Sink;
import app.tango.o.ValueSupplier;

import java.util.Random;

public final class PreferenceStore implements Sink, ValueSupplier {
    // Counters stepped by every operation; their parity picks the branch taken.
    private static int secondaryCounter = 1;
    /**
     * Starts at 0 and is written only by writeValue; the other operations read it to derive
     * secondaryCounter.
     */
    private static int primaryCounter;
    private final SharedPreferences preferences;
    /**
     * Preference key whose string entry this store reads and writes.
     */
    private final String key;

    // Computes an operation code from the arguments and runs the matching operation.
    public static Object dispatch(int seed, Object[] args, int jitter, int mix, int drift, int selector, int selectorKey) {
        // The products below overflow and wrap modulo 2^32 under Java int rules, so the opcode is
        // defined by that wrapping arithmetic.
        int invertedKey = ~selectorKey;
        int invertedSelector = ~selector;
        // By De Morgan, selectorOnly is selector & ~selectorKey and keyOnly is selectorKey &
        // ~selector, so their union is selector ^ selectorKey; for selector 0b1100 and selectorKey
        // 0b1010 they are 0b0100 and 0b0010.
        int selectorOnly = ~(invertedSelector | selectorKey);
        int keyOnly = ~(invertedKey | selector);
        int mixedOr = ~(~seed | invertedKey) | selectorOnly | keyOnly;
        int commonBits = ~(invertedSelector | invertedKey | seed);
        int mixedOrAlt = ~(seed | invertedKey) | (selectorOnly | keyOnly);
        int sum = selector + selectorKey + jitter + 2052055731 * drift + 1687666023 * mix;
        int sumSquared = sum * sum;
        int hash = selector * 1533266457 + 1248777597 + selectorKey * 1533266457 + mixedOr * -800 + commonBits * -1200
                + mixedOrAlt * 400 + jitter * 1533266057 + drift * 706030027 + mix * 1023530015 + sumSquared * -2088042496;
        int opcode = selector * -1966771951 + 1000013824 + -1966771951 * selectorKey + -617538080 * mixedOr
                + -926307120 * commonBits + 308769040 * mixedOrAlt + 2019426304 * jitter + 632946688 * drift
                + -741212160 * mix + 2121465856 * sumSquared + hash * hash * 1434255360;
        Object result;
        // Opcode 1 forwards a write, 2 forwards a read, 3 reads the stored string, 4 builds a
        // ConvertingStore, and any other value writes.
        if (opcode != 1) {
            if (opcode != 2) {
                if (opcode != 3) {
                    if (opcode != 4) {
                        result = writeValue(args);
                    } else {
                        // args holds preferences, encoder, decoder and key, in the order create
                        // packs them.
                        SharedPreferences preferences = (SharedPreferences) args[0];
                        Mapper encoder = (Mapper) args[1];
                        Mapper decoder = (Mapper) args[2];
                        String key = (String) args[3];
                        PreferenceStore store = new PreferenceStore(preferences, key);
                        // The new store is passed as both of the first two constructor arguments,
                        // ahead of the encoder and the decoder.
                        ConvertingStore convertingStore = new ConvertingStore<>(store, store, encoder, decoder);
                        int counter = PreferenceStore.primaryCounter;
                        // (c & 0x5c) + (c | 0x5c) equals c + 92, and ~x + 2x equals x - 1, so next
                        // is primaryCounter + 91; from the initial 0 that gives 91 in
                        // secondaryCounter.
                        int combined = (counter & 0x5c) + (counter | 0x5c);
                        int next = ~combined + (combined << 1);
                        secondaryCounter = next % 128;
                        int parity = next % 2;
                        result = convertingStore;
                    }
                } else {
                    result = readValue(args);
                }
            } else {
                result = forwardRead(args);
            }
        } else {
            result = forwardWrite(args);
        }
        return result;
    }

    /**
     * Hands the store back to dispatch with the same constants read() uses, and returns the
     * OptionalValue that call yields.
     */
    private static Object forwardRead(Object[] args) {
        PreferenceStore store = (PreferenceStore) args[0];
        int counter = PreferenceStore.primaryCounter;
        int common = counter & 0x23;
        int merged = counter ^ 0x23 | common;
        // common | merged is counter | 0x23 and merged ^ common is counter ^ 0x23, and 2(a|b) -
        // (a^b) equals a + b, so next is primaryCounter + 35; from 0 that is 35, which is odd and
        // takes the returning branch.
        int next = ((common | merged) << 1) - (merged ^ common);
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            Object[] forwarded = {store};
            int myTid = android.os.Process.myTid();
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            return (OptionalValue) dispatch(myTid, forwarded, cpuTime, (int) Runtime.getRuntime().maxMemory(), startUptime,
                    -1901681264, 1901681267);
        }
        Object[] forwarded = {store};
        int myTid = android.os.Process.myTid();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        OptionalValue stored = (OptionalValue) dispatch(myTid, forwarded, cpuTime, (int) Runtime.getRuntime().maxMemory(), startUptime,
                -1901681264, 1901681267);
        throw null;
    }

    /**
     * Picks a branch by comparing a value derived from the thread id with one derived from uptime;
     * both branches pass the store and text to dispatch with the constant pair write() uses.
     */
    private static Object forwardWrite(Object[] args) {
        PreferenceStore store = (PreferenceStore) args[0];
        Object value = args[1];
        // The cast keeps only the low 32 bits of the long thread id before the bit mixing.
        int threadId = (int) Thread.currentThread().getId();
        int notThreadId = ~threadId;
        // threadId | ~threadId is all ones, so threadBits is simply ~threadId.
        int threadBits = (threadId | ~threadId) & notThreadId;
        int threadAnd = 0xeeeb22bf & threadBits;
        int threadXor = (threadBits | 0xeeeb22bf) & ~threadAnd;
        int threadTerm = -1341135755 + (threadXor & threadAnd | threadXor ^ threadAnd) * 494;
        int threadSwap = 0x7357fdd0 & notThreadId | ~notThreadId & 0x8ca8022f;
        int threadMask = notThreadId & 0x8ca8022f;
        int threadNor = ~(threadSwap & threadMask | threadSwap ^ threadMask);
        int threadLow = 0xca00228 & threadNor;
        int threadFold = (threadNor | 0xca00228) & ~threadLow | threadLow;
        int threadXorKey = threadFold ^ 0x62432090;
        int threadAndKey = threadFold & 0x62432090;
        int threadProduct = -(-((threadAndKey & threadXorKey | threadXorKey ^ threadAndKey) * 494));
        int threadCarry = threadTerm & threadProduct;
        int threadPartial = (threadProduct | threadTerm) & ~threadCarry;
        int threadShift = threadCarry << 1;
        int leftSide = (threadPartial & threadShift) + (threadPartial | threadShift);
        int uptime = (int) SystemClock.uptimeMillis();
        int notUptime = ~uptime;
        int uptimeAnd = 0x4f05a1ab & notUptime;
        int uptimeXor = ~uptimeAnd & (0x4f05a1ab | notUptime);
        int uptimeNor = ~(uptimeAnd & uptimeXor | uptimeXor ^ uptimeAnd);
        int uptimeTerm = -397013375 - ~((uptimeNor & 0x73251841 | (~uptimeNor & 0x73251841 | uptimeNor & 0x8cdae7be)) * 519);
        int notUptimeAgain = ~uptime;
        int uptimeAndAgain = 0x4f05a1ab & notUptimeAgain;
        int uptimeXorAgain = (0x4f05a1ab | notUptimeAgain) & ~uptimeAndAgain;
        int uptimeOr = uptimeXorAgain & uptimeAndAgain | uptimeXorAgain ^ uptimeAndAgain;
        int uptimeNorKey = ~(uptimeOr & 0x73251841 | (uptimeOr & 0x8cdae7be | ~uptimeOr & 0x73251841));
        int uptimeMask = 0xf3ff5e55 & uptime | 0xf3ff5e55 ^ uptime;
        // uptimeMask | ~uptimeMask is all ones, so uptimeComplement is ~uptimeMask.
        int uptimeComplement = (uptimeMask | ~uptimeMask) & ~uptimeMask;
        int uptimeProduct = -(-((uptimeNorKey & uptimeComplement | uptimeNorKey ^ uptimeComplement) * -519));
        int uptimeCarry = uptimeTerm & uptimeProduct;
        int uptimeSum = ((uptimeTerm ^ uptimeProduct | uptimeCarry) << 1) - ((uptimeProduct | uptimeTerm) & ~uptimeCarry);
        int uptimeSelect = notUptime & 0x73251841 | uptime & 0x8cdae7be;
        int uptimeLow = uptime & 0x73251841;
        int uptimeNorLow = ~(uptimeLow & uptimeSelect | uptimeSelect ^ uptimeLow);
        int uptimeHigh = 0xb0fa5e54 & uptimeNorLow;
        int uptimeXorHigh = (uptimeNorLow | 0xb0fa5e54) & ~uptimeHigh;
        int uptimeScaled = (uptimeXorHigh & uptimeHigh | uptimeXorHigh ^ uptimeHigh) * 519;
        int rightXor = uptimeSum ^ uptimeScaled;
        int rightCarry = -(-((uptimeScaled & uptimeSum) << 1));
        // A value that is not a String fails this cast with ClassCastException, while null passes
        // through.
        String text = (String) value;
        if (leftSide <= ((rightXor | rightCarry) << 1) - (rightCarry ^ rightXor)) {
            Object[] forwarded = {store, text};
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            int currentThreadId = (int) Thread.currentThread().getId();
            int sameThreadId = (int) Thread.currentThread().getId();
            dispatch(cpuTime, forwarded, currentThreadId, (int) android.os.Process.getStartUptimeMillis(), sameThreadId,
                    -1621635247, 1621635247);
            int counter = PreferenceStore.primaryCounter;
            int common = counter & 0x5b;
            // Since -(-x) is x and common - ~x - 1 is common + x, next is (counter & 0x5b) +
            // (counter | 0x5b), which is primaryCounter + 91.
            int next = common - ~-(-(counter ^ 0x5b | common)) - 1;
            secondaryCounter = next % 128;
            int parity = next % 2;
            return null;
        }
        Object[] forwarded = {store, text};
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int currentThreadId = (int) Thread.currentThread().getId();
        int sameThreadId = (int) Thread.currentThread().getId();
        dispatch(cpuTime, forwarded, currentThreadId, (int) android.os.Process.getStartUptimeMillis(), sameThreadId,
                -1621635247, 1621635247);
        throw null;
    }

    /**
     * Private, so the only instances are those built in the opcode-4 branch of dispatch.
     */
    private PreferenceStore(SharedPreferences sharedPreferences, String str) {
        this.preferences = sharedPreferences;
        this.key = str;
    }

    /**
     * Wraps the stored string in an OptionalValue, passing null when the key has never been
     * written.
     */
    private static Object readValue(Object[] args) {
        PreferenceStore store = (PreferenceStore) args[0];
        int counter = PreferenceStore.primaryCounter;
        // (c ^ 0x2d) + ((c & 0x2d) << 1) is c + 45; from 0, next is 45, which is odd, so the
        // wrapped value is returned.
        int next = (counter ^ 0x2d) + ((counter & 0x2d) << 1);
        secondaryCounter = next % 128;
        int parity = next % 2;
        // getString throws ClassCastException if the key holds a non-string preference.
        String string = store.preferences.getString(store.key, null);
        if (parity == 0) {
            OptionalValue.of(string);
            throw null;
        }
        return OptionalValue.of(string);
    }

    /**
     * Derives primaryCounter from secondaryCounter before storing the text, then steps
     * secondaryCounter from the new primaryCounter.
     */
    private static Object writeValue(Object[] args) {
        PreferenceStore store = (PreferenceStore) args[0];
        String text = (String) args[1];
        int counter = PreferenceStore.secondaryCounter;
        // 2(c | 0x33) - (c ^ 0x33) is c + 51; with secondaryCounter at its initial 1, next is 52
        // and primaryCounter becomes 52.
        int next = ((counter | 0x33) << 1) - (~counter & 0x33 | counter & ~0x33);
        PreferenceStore.primaryCounter = next % 128;
        int parity = next % 2;
        // apply updates the in-memory preferences at once and persists to disk asynchronously
        // without reporting failure; putString with a null text acts as a removal of the key.
        store.preferences.edit().putString(store.key, text).apply();
        int current = PreferenceStore.primaryCounter;
        // doubled is 2(current | 0x43) and negated is -(current ^ 0x43), so step is current + 67;
        // 52 becomes 119, which is odd, and null is returned.
        int doubled = (current ^ 0x43 | current & 0x43) << 1;
        int negated = -(~current & 0x43 | current & ~0x43);
        int step = (doubled & negated) + (negated | doubled);
        PreferenceStore.secondaryCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return null;
    }

    @Override
    public final void accept(Object value) {
        Object[] args = {this, value};
        int myTid = android.os.Process.myTid();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int priority = Thread.currentThread().getPriority();
        dispatch(myTid, args, startUptime, android.os.Process.myUid(), priority, -236775629, 236775630);
    }

    @Override
    public final Object get() {
        Object[] args = {this};
        int uptime = (int) SystemClock.uptimeMillis();
        int myPid = android.os.Process.myPid();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        return dispatch(uptime, args, myPid, android.os.Process.myPid(), startElapsed, -920674432, 920674434);
    }

    /**
     * Uses the same constants and runtime inputs as the nested calls in forwardWrite.
     */
    private void write(String text) {
        Object[] args = {this, text};
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int threadId = (int) Thread.currentThread().getId();
        int sameThreadId = (int) Thread.currentThread().getId();
        dispatch(cpuTime, args, threadId, (int) android.os.Process.getStartUptimeMillis(), sameThreadId, -1621635247,
                1621635247);
    }

    /**
     * Uses the same constants and runtime inputs as the nested calls in forwardRead, and casts the
     * result to OptionalValue.
     */
    private OptionalValue<String> read() {
        Object[] args = {this};
        int myTid = android.os.Process.myTid();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        return (OptionalValue) dispatch(myTid, args, cpuTime, (int) Runtime.getRuntime().maxMemory(), startUptime, -1901681264,
                1901681267);
    }

    /**
     * Packs preferences, encoder, decoder and key in the order the opcode-4 branch unpacks them; a
     * random int in [0, 335075379) is one of the mixed inputs.
     */
    public static <T> ConvertingStore<T, String, String> create(SharedPreferences sharedPreferences,
            Mapper<T, String> encoder, Mapper<String, OptionalValue<T>> decoder, String str) {
        Object[] args = {sharedPreferences, encoder, decoder, str};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int myTid = android.os.Process.myTid();
        int nextInt = new Random().nextInt(335075379);
        return (ConvertingStore) dispatch(startUptime, args, myTid, (int) Thread.currentThread().getId(), nextInt,
                -1173936834, 1173936838);
    }
}
