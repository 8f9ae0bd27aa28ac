package app.tango.o;

import android.os.SystemClock;

import app.tango.internal.BlockingValue;
import app.tango.util.Either;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds either a current value or a list of listeners waiting for one. Both live in a single
 * AtomicReference, so updates need no lock.
 */
public final class RefreshingValue<T> implements ValueSupplier, Sink {
    private static int stateA = 1;
    private static int stateB = 0;
    /**
     * Schedules a fetch on the executor given to the constructor. It is shared by every path that
     * needs a refresh.
     */
    private final Runnable refreshTask;
    private final ValueSupplier<Long> clock;
    /**
     * The whole state is swapped, never edited in place. Every change builds a new Either and
     * installs it with compareAndSet or getAndSet.
     */
    private final AtomicReference<Either<Timestamped<T>, List<Sink<Timestamped<T>>>>> state;

    // Opaque dispatcher: the handler is picked from the key/selector pair.
    public static Object dispatch(int noise, Object[] args, int key, int selector, int noiseA, int noiseB, int noiseC) {
        int notSelector = ~selector;
        int notKey = ~key;
        int maskA = ~(notSelector | notKey | noiseA);
        int notNoiseA = ~noiseA;
        int maskB = ~(notSelector | notNoiseA) | ~(notKey | selector | noiseA);
        int maskC = ~(noiseA | notSelector) | ~(notKey | notNoiseA);
        int sum = selector + key + noiseB + -1255669517 * noiseC + 533247121 * noise;
        int sumSquared = sum * sum;
        int mixed = selector * -122328301 - 2132886715 + key * -122328301 + maskA * 272 + maskB * 272 + maskC * 272
                + noiseB * -122328029 + noiseC * -1196579527 + noise * 656595923 + sumSquared * 138215424;
        Object result;
        switch (selector * -1895547823 - 858849280 + -1895547823 * key + maskA * -204618832 + maskB * -204618832
                + -204618832 * maskC + -2100166656 * noiseB + 760610816 * noiseC + -1057882112 * noise
                + 1344208896 * sumSquared + mixed * mixed * -833028096) {
            case 1:
                result = submitFetch(args);
                break;
            case 2: {
                RefreshingValue refresher = (RefreshingValue) args[0];
                int counter = stateA;
                int next = (counter & 0x2f) + (counter | 0x2f);
                int wrapped = next % 128;
                stateB = wrapped;
                int parity = next % 2;
                result = refresher.clock;
                int common = wrapped & 0x73;
                int diff = (wrapped | 0x73) & ~common;
                int carry = common << 1;
                int total = ((diff | carry) << 1) - (diff ^ carry);
                stateA = total % 128;
                int totalParity = total % 2;
                break;
            }
            case 3:
                result = awaitValue(args);
                break;
            case 4:
                result = readState(args);
                break;
            case 5: {
                Object[] forwarded = {(RefreshingValue) args[0]};
                int next = stateA + 77;
                stateB = next % 128;
                int parity = next % 2;
                int salt = new Random().nextInt(1630288200);
                int myUid = android.os.Process.myUid();
                int myPid = android.os.Process.myPid();
                result = (Timestamped) dispatch(Thread.currentThread().getPriority(), forwarded, 1430712600,
                        -1430712597, salt, myUid, myPid);
                int counter = stateA;
                int nextAfter = (counter & 0x5d) + (counter | 0x5d);
                stateB = nextAfter % 128;
                int parityAfter = nextAfter % 2;
                break;
            }
            case 6:
                result = registerListener(args);
                break;
            case 7:
                result = forwardListener(args);
                break;
            default:
                result = runRefresh(args);
                break;
        }
        return result;
    }

    private static Object readState(Object[] args) {
        RefreshingValue refresher = (RefreshingValue) args[0];
        int counter = stateB;
        int flipped = counter ^ 0x5d;
        int next = ((counter & 0x5d | flipped) << 1) - ~-flipped - 1;
        stateA = next % 128;
        int parity = next % 2;
        AtomicReference state = refresher.state;
        if (parity == 0) {
            int trap = 60 / 0;
        }
        return state;
    }

    private static Object forwardListener(Object[] args) {
        RefreshingValue refresher = (RefreshingValue) args[0];
        Object value = args[1];
        // Both branches forward the same refresher and listener, with the key pair used by
        // addListener(listener) below.
        int memory = (int) Runtime.getRuntime().maxMemory();
        int notMemory = ~memory;
        int scaledA = ~(notMemory & 0xd3b6fc6c | notMemory ^ 0xd3b6fc6c) * -560;
        int offsetA = ((0x59174ac5 | scaledA) << 1) - (scaledA ^ 0x59174ac5);
        int lowBits = ~0x10081 & memory;
        int highBits = (0xfffeff7e | memory) & ~lowBits;
        int scaledB = ~(highBits & lowBits | highBits ^ lowBits) * -560;
        int overlap = offsetA & scaledB;
        int inverted = ~memory;
        int maskedInverted = inverted & 0xd3933ce9;
        int xorInverted = (inverted | 0xd3933ce9) & ~maskedInverted;
        int complement = ~(xorInverted & maskedInverted | xorInverted ^ maskedInverted);
        int left = ((offsetA ^ scaledB | overlap) << 1) - ((scaledB | offsetA) & ~overlap)
                - ~-~((complement & 0x24c004 | 0x24c004 ^ complement) * 560) - 2;
        int hash = System.identityHashCode(refresher);
        int hashXor = 0x8546edf5 ^ hash;
        int hashAnd = 0x8546edf5 & hash;
        int hashOr = hashAnd & hashXor | hashXor ^ hashAnd;
        int hashNot = (hashOr | ~hashOr) & ~hashOr;
        int bitsAnd = 0x2000008 & hashNot;
        int bitsXor = (hashNot | 0x2000008) & ~bitsAnd;
        int scaledC = -(-((bitsXor & bitsAnd | bitsXor ^ bitsAnd) * -283));
        int mixedC = ~scaledC & 0xc656be2 | 0xf39a941d & scaledC;
        int carryC = -(-((scaledC & 0xc656be2) << 1));
        int sumC = (mixedC & carryC) + (carryC | mixedC);
        int andD = sumC & 0x1e0f85c7;
        int orD = 0x1e0f85c7 ^ sumC | andD;
        int sumD = (andD ^ orD) + ((orD & andD) << 1);
        int scaledE = ~(0x8746edfd & hash | 0x8746edfd ^ hash) * 283;
        int overlapE = sumD & scaledE;
        Sink listener = (Sink) value;
        if (left > overlapE + (scaledE ^ sumD | overlapE)) {
            Object[] forwarded = {refresher, listener};
            int salt = new Random().nextInt();
            int elapsed = (int) SystemClock.elapsedRealtime();
            int free = (int) Runtime.getRuntime().freeMemory();
            dispatch((int) Thread.currentThread().getId(), forwarded, 1197576567, -1197576561, salt, elapsed, free);
            int trap = 45 / 0;
        } else {
            Object[] forwarded = {refresher, listener};
            int salt = new Random().nextInt();
            int elapsed = (int) SystemClock.elapsedRealtime();
            int free = (int) Runtime.getRuntime().freeMemory();
            dispatch((int) Thread.currentThread().getId(), forwarded, 1197576567, -1197576561, salt, elapsed, free);
        }
        return null;
    }

    /**
     * The receiver supplies new values, the executor runs each fetch, and the clock supplies the
     * Long that every value is checked against.
     */
    public RefreshingValue(ValueSupplier<Timestamped<T>> receiver, Executor executor, ValueSupplier<Long> clock) {
        // The initial state holds an empty listener list. A listener registered now waits until a
        // refresh is run.
        Object[] initial = {Collections.emptyList()};
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int salt = new Random().nextInt(2062907474);
        int total = (int) Runtime.getRuntime().totalMemory();
        Either initialState = (Either) Either.dispatch(cpuTime, salt, new Random().nextInt(), initial,
                total, -1289970115, 1289970118);
        this.state = new AtomicReference<>(initialState);
        this.clock = clock;
        // The executor and receiver are captured here rather than stored as fields. Each run
        // forwards them together with this instance.
        this.refreshTask = () -> {
            Object[] forwarded = {this, executor, receiver};
            int priority = Thread.currentThread().getPriority();
            int delaySalt = new Random().nextInt(1943376255);
            int cpu = (int) android.os.Process.getElapsedCpuTime();
            dispatch((int) SystemClock.uptimeMillis(), forwarded, -124803299, 124803300, priority, delaySalt, cpu);
        };
    }

    private static Object submitFetch(Object[] args) {
        RefreshingValue refresher = (RefreshingValue) args[0];
        Executor executor = (Executor) args[1];
        ValueSupplier receiver = (ValueSupplier) args[2];
        // The task is only submitted here. The fetch and the listener callbacks happen later on
        // the executor's thread.
        executor.execute(refresher.new FetchTask(receiver));
        int start = (int) android.os.Process.getStartElapsedRealtime();
        int startAnd = 0x14782b69 & start;
        int startXor = ~startAnd & (0x14782b69 | start);
        int startNot = ~start;
        int startOr = startAnd & startXor | startXor ^ startAnd;
        int startNor = (startOr | ~startOr) & ~startOr;
        int startInv = ~start;
        int invMix = startInv & 0x9776d32a | ~startInv & 0x68892cd5;
        int invAnd = startInv & 0x68892cd5;
        int invOr = invMix & invAnd | invMix ^ invAnd;
        int invNor = (invOr | ~invOr) & ~invOr;
        int norXor = startNor ^ invNor;
        int norAnd = startNor & invNor;
        int norOr = norAnd & norXor | norXor ^ norAnd;
        int invMasked = startInv & 0xeb87d496;
        int invMaskedNor = ~(invMasked | ~invMasked & (startInv | 0xeb87d496));
        int combinedXor = ~invMaskedNor & norOr | ~norOr & invMaskedNor;
        int combinedAnd = norOr & invMaskedNor;
        int scaledStart = -(-((combinedAnd & combinedXor | combinedXor ^ combinedAnd) * -516));
        int offsetStart = ((0x5d5b226f | scaledStart) << 1) - (scaledStart ^ 0x5d5b226f);
        int startXorK = 0x977efb6b ^ start;
        int startAndK = start & 0x977efb6b;
        int startNorK = ~(startAndK & startXorK | startXorK ^ startAndK);
        int invBlend = ~startInv & 0x9776d32a | startInv & 0x68892cd5 | startInv & 0x9776d32a;
        int blendMix = invBlend & 0x14782b69 | ~invBlend & 0xeb87d496;
        int blendAnd = invBlend & 0xeb87d496;
        int blendNor = ~(blendAnd & blendMix | blendMix ^ blendAnd);
        int norsXor = startNorK ^ blendNor;
        int norsAnd = startNorK & blendNor;
        int scaledNors = (norsAnd & norsXor | norsXor ^ norsAnd) * 516;
        int partialStart = (~scaledNors & offsetStart | ~offsetStart & scaledNors) + ((scaledNors & offsetStart) << 1);
        int notMix = startNot & 0x14782b69 | ~startNot & 0xeb87d496;
        int notAnd = startNot & 0xeb87d496;
        int notNor = ~(notMix & notAnd | notMix ^ notAnd);
        int notNorXor = ~notNor & 0x82841 | ~0x82841 & notNor;
        int notNorAnd = notNor & 0x82841;
        int scaledNot = -(-((notNorAnd & notNorXor | notNorXor ^ notNorAnd) * 516));
        int finalAnd = partialStart & scaledNot;
        int finalCarry = (partialStart ^ scaledNot | finalAnd) << 1;
        int finalNeg = -((scaledNot | partialStart) & ~finalAnd);
        int left = ((finalCarry | finalNeg) << 1) - (finalNeg ^ finalCarry);
        int salt = new Random().nextInt();
        int saltNot = ~salt;
        int saltMix = 0x67fdbf73 & saltNot | ~saltNot & 0x9802408c;
        int saltAnd = saltNot & 0x9802408c;
        int scaledSalt = (saltMix & saltAnd | saltMix ^ saltAnd) * -192;
        int offsetSalt = ((0x37d3372d | scaledSalt) << 1) - (scaledSalt ^ 0x37d3372d);
        int saltAndK = 0x9a8b4c8e & saltNot;
        int saltXorK = ~saltAndK & (0x9a8b4c8e | saltNot);
        int saltOrK = saltAndK & saltXorK | saltXorK ^ saltAndK;
        int saltNorK = (saltOrK | ~saltOrK) & ~saltOrK;
        int norXorM = 0x61003170 ^ saltNorK;
        int norAndM = saltNorK & 0x61003170;
        int scaledNorM = -~-(-((norAndM & norXorM | norXorM ^ norAndM) * -384));
        int partialSalt = (offsetSalt & scaledNorM) + (scaledNorM | offsetSalt) - 1;
        int saltBlend = 0x9effce8f & saltNot | 0x61003170 & salt;
        int saltAndP = 0x9effce8f & salt;
        int saltNorP = ~(saltAndP & saltBlend | saltBlend ^ saltAndP);
        int saltFlip = ~salt & (saltNot | salt);
        int flipAnd = (0x9a8b4c8e | saltFlip) & 0xf90271fc;
        int flipXor = (saltFlip | 0xfb8b7dfe) & ~flipAnd;
        int flipOr = flipAnd & flipXor | flipXor ^ flipAnd;
        int flipNor = (flipOr | ~flipOr) & ~flipOr;
        int norsAndP = saltNorP & flipNor;
        int norsXorP = (flipNor | saltNorP) & ~norsAndP;
        int norsOrP = norsXorP & norsAndP | norsXorP ^ norsAndP;
        int saltMixQ = saltNot & 0xfd76f3fd | 0x2890c02 & salt;
        int saltAndQ = salt & 0xfd76f3fd;
        int saltOrQ = saltAndQ & saltMixQ | saltMixQ ^ saltAndQ;
        int saltNorQ = (saltOrQ | ~saltOrQ) & ~saltOrQ;
        int lastXor = ~saltNorQ & norsOrP | ~norsOrP & saltNorQ;
        int lastAnd = saltNorQ & norsOrP;
        int scaledLast = (lastAnd & lastXor | lastXor ^ lastAnd) * 192;
        int rightXor = ~scaledLast & partialSalt | ~partialSalt & scaledLast;
        int rightCarry = -(-((scaledLast & partialSalt) << 1));
        if (left > ((rightXor | rightCarry) << 1) - (rightCarry ^ rightXor)) {
            throw null;
        }
        return null;
    }

    /**
     * Blocking read. It registers a BlockingValue future as a listener and waits on it.
     */
    private static Object awaitValue(Object[] args) {
        Object[] forwarded = new Object[2];
        forwarded[0] = (RefreshingValue) args[0];
        BlockingValue future = new BlockingValue<>();
        forwarded[1] = future;
        int salt = new Random().nextInt();
        int elapsed = (int) SystemClock.elapsedRealtime();
        int free = (int) Runtime.getRuntime().freeMemory();
        dispatch((int) Thread.currentThread().getId(), forwarded, 1197576567, -1197576561, salt, elapsed, free);
        // Blocks the calling thread until a listener callback completes the future.
        Timestamped value = (Timestamped) future.get();
        int counter = stateB;
        int next = (counter ^ 0x39) + ((counter & 0x39) << 1);
        stateA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Runs the refresh runnable and returns the same instance.
     */
    private static Object runRefresh(Object[] args) {
        RefreshingValue refresher = (RefreshingValue) args[0];
        int counter = stateA;
        int common = counter & 0x31;
        int diff = (counter | 0x31) & ~common;
        int carry = common << 1;
        int next = (diff ^ carry) + ((diff & carry) << 1);
        stateB = next % 128;
        if (next % 2 != 0) {
            refresher.refreshTask.run();
            throw null;
        }
        refresher.refreshTask.run();
        int counterAfter = stateB;
        int nextAfter = (counterAfter ^ 0x2f) + ((counterAfter & 0x2f) << 1);
        stateA = nextAfter % 128;
        int parity = nextAfter % 2;
        return refresher;
    }

    // Hands the current value to the listener right away, or queues the listener until one arrives.
    private static Object registerListener(Object[] args) {
        RefreshingValue refresher = (RefreshingValue) args[0];
        Sink listener = (Sink) args[1];
        Either current;
        Either replacement;
        int needsDrain;
        // Compare-and-set loop. It reads the state, builds a replacement, and retries if another
        // thread swapped the state in between. The only early exit is the immediate delivery
        // below, which leaves the state unchanged.
        do {
            Object[] check = new Object[1];
            current = (Either) refresher.state.get();
            check[0] = current;
            int priority = Thread.currentThread().getPriority();
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            int free = (int) Runtime.getRuntime().freeMemory();
            // When this check is true, the state is read as holding a value (current.first).
            // Otherwise it is read as holding only the list of waiting listeners
            // (current.second).
            if ((Boolean) Either.dispatch(priority, cpuTime, new Random().nextInt(723212112), check, free,
                    1156533800, -1156533800)) {
                int counter = stateB;
                int widened = counter | 0x33;
                int doubled = widened << 1;
                int negated = -(~(counter & 0x33) & widened);
                int next = ((doubled | negated) << 1) - (negated ^ doubled);
                stateA = next % 128;
                int parity = next % 2;
                Object[] freshness = new Object[2];
                Timestamped value = (Timestamped) current.first.get();
                freshness[0] = value;
                freshness[1] = ((Long) refresher.clock.get()).longValue();
                int uptime = (int) SystemClock.uptimeMillis();
                int myTid = android.os.Process.myTid();
                // The stored value is checked together with the clock's current Long. If it
                // passes, the listener gets it at once on the calling thread and no swap is
                // attempted.
                if ((Boolean) Timestamped.dispatch(548849908, android.os.Process.myUid(),
                        (int) Runtime.getRuntime().maxMemory(), freshness, -548849908, uptime, myTid)) {
                    int tally = stateB;
                    int common = tally & 0x2b;
                    int diff = (tally | 0x2b) & ~common;
                    int carry = common << 1;
                    int step = (diff & carry) + (diff | carry);
                    stateA = step % 128;
                    int stepParity = step % 2;
                    listener.accept(value);
                    int after = stateA + 89;
                    stateB = after % 128;
                    if (after % 2 != 0) {
                        throw null;
                    }
                    return null;
                }
                // The value failed the check, so it is dropped. The new state holds only a
                // one-element waiting list with this listener.
                Object[] pending = {Collections.singletonList(listener)};
                int cpu = (int) android.os.Process.getElapsedCpuTime();
                int salt = new Random().nextInt(2062907474);
                int total = (int) Runtime.getRuntime().totalMemory();
                replacement = (Either) Either.dispatch(cpu, salt, new Random().nextInt(), pending,
                        total, -1289970115, 1289970118);
                int mark = stateB;
                int shared = mark & 0x6d;
                int shifted = (mark ^ 0x6d | shared) << 1;
                int negative = -((mark | 0x6d) & ~shared);
                int step = (shifted & negative) + (negative | shifted);
                stateA = step % 128;
                if (step % 2 == 0) {
                    int one = 3 / 3;
                }
                // The refresh is flagged here but started only after the compare-and-set succeeds.
                // A retried loop therefore cannot launch a second refresh.
                needsDrain = 1;
            } else {
                Object[] pending = new Object[1];
                List waiting = (List) current.second.get();
                int size;
                // Capacity is always size + 1, room for the copy plus the new listener. For
                // example, size 4 gives 0 + 5 = 5, and size 3 gives 1 + 3 = 4.
                List extended = new ArrayList<>(((size = waiting.size()) & 1) + (size | 1));
                pending[0] = extended;
                // The list inside the current state is copied, never changed. If the
                // compare-and-set fails, other readers still see that list intact.
                extended.addAll(waiting);
                extended.add(listener);
                int cpu = (int) android.os.Process.getElapsedCpuTime();
                int salt = new Random().nextInt(2062907474);
                int total = (int) Runtime.getRuntime().totalMemory();
                replacement = (Either) Either.dispatch(cpu, salt, new Random().nextInt(), pending,
                        total, -1289970115, 1289970118);
                int next = stateA + 81;
                stateB = next % 128;
                int parity = next % 2;
                // Appending to a list that is already waiting does not start another refresh.
                needsDrain = 0;
            }
        } while (!refresher.state.compareAndSet(current, replacement));
        int next = stateB + 17;
        int wrapped = next % 128;
        stateA = wrapped;
        if (next % 2 == 0) {
            throw null;
        }
        // The refresh runs only after the new state is published. The task it schedules then finds
        // this listener in the waiting list.
        if (needsDrain != 0) {
            int step = (wrapped ^ 0x43) + ((wrapped & 0x43) << 1);
            stateB = step % 128;
            if (step % 2 != 0) {
                refresher.refreshTask.run();
                throw null;
            }
            refresher.refreshTask.run();
            int counter = stateB;
            int flipped = counter ^ 0x2f;
            int stepAfter = ((counter & 0x2f | flipped) << 1) - flipped;
            stateA = stepAfter % 128;
            int parity = stepAfter % 2;
        }
        int counter = stateB;
        int common = counter & 5;
        int diff = (counter | 5) & ~common;
        int carry = -(-(common << 1));
        int last = ((diff | carry) << 1) - (diff ^ carry);
        stateA = last % 128;
        int parity = last % 2;
        return null;
    }

    /**
     * Uses the same key pair as the clock lookup in the inner task's check.
     */
    static ValueSupplier clockOf(RefreshingValue refresher) {
        Object[] args = {refresher};
        int salt = new Random().nextInt(1129377644);
        int total = (int) Runtime.getRuntime().totalMemory();
        int start = (int) android.os.Process.getStartElapsedRealtime();
        return (ValueSupplier) dispatch(android.os.Process.myPid(), args, 507776460, -507776458,
                salt, total, start);
    }

    /**
     * Uses the same key pair the inner task uses to reach the shared state.
     */
    static AtomicReference stateOf(RefreshingValue refresher) {
        Object[] args = {refresher};
        int elapsed = (int) SystemClock.elapsedRealtime();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int salt = new Random().nextInt(304310366);
        return (AtomicReference) dispatch((int) Runtime.getRuntime().freeMemory(), args, 100604865, -100604861,
                elapsed, maxMemory, salt);
    }

    /**
     * Registers the listener through the dispatcher, passing this instance and the listener.
     */
    @Override
    public final void accept(Object listener) {
        Object[] args = {this, listener};
        int myUid = android.os.Process.myUid();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int priority = Thread.currentThread().getPriority();
        dispatch((int) SystemClock.uptimeMillis(), args, 1802292207, -1802292200, myUid, maxMemory, priority);
    }

    public final Timestamped<T> awaitValue() {
        Object[] args = {this};
        int salt = new Random().nextInt(1630288200);
        int myUid = android.os.Process.myUid();
        int myPid = android.os.Process.myPid();
        return (Timestamped) dispatch(Thread.currentThread().getPriority(), args, 1430712600, -1430712597, salt, myUid,
                myPid);
    }

    public final RefreshingValue<T> refresh() {
        Object[] args = {this};
        int total = (int) Runtime.getRuntime().totalMemory();
        int threadId = (int) Thread.currentThread().getId();
        int elapsed = (int) SystemClock.elapsedRealtime();
        return (RefreshingValue) dispatch(Thread.activeCount(), args, -421353219, 421353219, total, threadId, elapsed);
    }

    @Override
    public final Object get() {
        Object[] args = {this};
        int start = (int) android.os.Process.getStartElapsedRealtime();
        int activeCount = Thread.activeCount();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        return dispatch(Thread.activeCount(), args, -31580396, 31580401, start, activeCount, cpuTime);
    }

    /**
     * The listener receives a value either at once or after a refresh publishes one.
     */
    private void addListener(Sink<Timestamped<T>> listener) {
        Object[] args = {this, listener};
        int salt = new Random().nextInt();
        int elapsed = (int) SystemClock.elapsedRealtime();
        int free = (int) Runtime.getRuntime().freeMemory();
        dispatch((int) Thread.currentThread().getId(), args, 1197576567, -1197576561, salt, elapsed, free);
    }

    /**
     * Runs on the executor. It fetches from the receiver when the current slot fails the check,
     * publishes the result and notifies the listeners that were waiting.
     */
    final class FetchTask implements Runnable {
        private RefreshingValue owner;
        private final ValueSupplier<Timestamped<T>> receiver;
        private static int stateA;
        private static int stateB = 1;

        // Opaque dispatcher: the handler is picked from the key/selector pair.
        public static Object dispatch(int noise, int noiseA, int noiseB, Object[] args, int key, int noiseC, int selector) {
            int maskA = ~(~noiseA | selector) | key;
            int notKey = ~key;
            int maskB = ~(notKey | selector) | ~(notKey | noiseA) | ~(selector | noiseA);
            int maskC = ~(noiseA | ~selector) | notKey;
            int sum = key + selector + noise + -2137991558 * noiseB + 111092868 * noiseC;
            int sumSquared = sum * sum;
            int mixed = key * -1469267343 + 1003592187 + selector * -1469268429 + maskA * -362 + maskB * -362
                    + maskC * 362 + noise * -1469268067 + noiseB * 1951436498 + noiseC * -746069772
                    + sumSquared * -1529348096;
            switch (-431794203 * key - 566755328 + 427185167 * selector + maskA * 1717982222 + 1717982222 * maskB
                    + -1717982222 * maskC + -1290797056 * noise + -1247805440 * noiseB + -1807745024 * noiseC
                    + -591921152 * sumSquared + mixed * mixed * 1762131968) {
                case 1:
                    return fetchIfStale(args);
                default:
                    return checkFresh(args);
            }
        }

        /**
         * Reads the shared state through the outer instance and passes its value slot through
         * isValid before deciding whether to fetch.
         */
        private static Object fetchIfStale(Object[] args) {
            RefreshingValue.FetchTask task = (RefreshingValue.FetchTask) args[0];
            int counter = stateA;
            int common = counter & 0x71;
            int diff = (counter | 0x71) & ~common;
            int carry = common << 1;
            int next = (diff ^ carry) + ((diff & carry) << 1);
            stateB = next % 128;
            if (next % 2 != 0) {
                Object[] filterArgs = new Object[2];
                Object[] outer = {task.owner};
                int elapsed = (int) SystemClock.elapsedRealtime();
                int maxMemory = (int) Runtime.getRuntime().maxMemory();
                int salt = new Random().nextInt(304310366);
                // Maps the value slot with isValid, so the result depends on the clock at the
                // moment of this check.
                filterArgs[0] = ((Either) ((AtomicReference) RefreshingValue.dispatch((int) Runtime.getRuntime().freeMemory(),
                        outer, 100604865, -100604861, elapsed, maxMemory, salt)).get()).first
                        .map((Mapper<Timestamped, Boolean>) candidate -> task.isValid(candidate));
                filterArgs[1] = Boolean.FALSE;
                int elapsedAfter = (int) SystemClock.elapsedRealtime();
                int total = (int) Runtime.getRuntime().totalMemory();
                Object filtered = OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(), total,
                        elapsedAfter, filterArgs, -353327888, 353327889, android.os.Process.myUid());
                // A new value is fetched and published only when the check on the current slot
                // yields false. Otherwise the task leaves the state as it is.
                if (!(Boolean) filtered) {
                    int mark = stateB;
                    int step = ((mark ^ 0x25 | mark & 0x25) << 1) - (~mark & 0x25 | mark & ~0x25);
                    stateA = step % 128;
                    if (step % 2 != 0) {
                        Object[] drainArgs = new Object[2];
                        Object[] resetArgs = {(Timestamped) task.receiver.get()};
                        Object[] outerArgs = {task.owner};
                        int elapsedNow = (int) SystemClock.elapsedRealtime();
                        int maxMemoryNow = (int) Runtime.getRuntime().maxMemory();
                        int saltNow = new Random().nextInt(304310366);
                        AtomicReference state = (AtomicReference) RefreshingValue.dispatch((int) Runtime.getRuntime()
                                .freeMemory(), outerArgs, 100604865, -100604861, elapsedNow, maxMemoryNow, saltNow);
                        int free = (int) Runtime.getRuntime().freeMemory();
                        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                        int priority = Thread.currentThread().getPriority();
                        drainArgs[0] = ((Either) state.getAndSet((Either) Either.dispatch(free, cpuTime,
                                new Random().nextInt(204489986), resetArgs, priority, 863016614, -863016610))).second;
                        drainArgs[1] = Collections.emptyList();
                        int elapsedDrain = (int) SystemClock.elapsedRealtime();
                        int totalDrain = (int) Runtime.getRuntime().totalMemory();
                        Object listeners = OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(),
                                totalDrain, elapsedDrain, drainArgs, -353327888, 353327889, android.os.Process.myUid());
                        ((List) listeners).iterator();
                        throw null;
                    }
                    Object[] drainArgs = new Object[2];
                    Object[] resetArgs = new Object[1];
                    // The receiver is called here on the executor thread, so any wait for a value
                    // happens there and not on the thread that registered the listener.
                    Timestamped value = (Timestamped) task.receiver.get();
                    resetArgs[0] = value;
                    Object[] outerArgs = {task.owner};
                    int elapsedNow = (int) SystemClock.elapsedRealtime();
                    int maxMemoryNow = (int) Runtime.getRuntime().maxMemory();
                    int saltNow = new Random().nextInt(304310366);
                    AtomicReference state = (AtomicReference) RefreshingValue.dispatch((int) Runtime.getRuntime()
                            .freeMemory(), outerArgs, 100604865, -100604861, elapsedNow, maxMemoryNow, saltNow);
                    int free = (int) Runtime.getRuntime().freeMemory();
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int priority = Thread.currentThread().getPriority();
                    // getAndSet replaces whatever state is present and takes the old state's
                    // waiting list in the same step. A listener queued at the same moment is
                    // either in that list or finds the new value when it registers.
                    drainArgs[0] = ((Either) state.getAndSet((Either) Either.dispatch(free, cpuTime,
                            new Random().nextInt(204489986), resetArgs, priority, 863016614, -863016610))).second;
                    drainArgs[1] = Collections.emptyList();
                    int elapsedDrain = (int) SystemClock.elapsedRealtime();
                    int totalDrain = (int) Runtime.getRuntime().totalMemory();
                    Object listeners = OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(), totalDrain,
                            elapsedDrain, drainArgs, -353327888, 353327889, android.os.Process.myUid());
                    // Listeners are called on the executor thread, each with the value just
                    // fetched from the receiver.
                    Iterator iterator = ((List) listeners).iterator();
                    while (iterator.hasNext()) {
                        int round = stateA + 69;
                        stateB = round % 128;
                        if (round % 2 == 0) {
                            ((Sink) iterator.next()).accept(value);
                            throw null;
                        }
                        ((Sink) iterator.next()).accept(value);
                        int marker = stateB;
                        int advance = ((marker | 0x60) << 1) - (marker ^ 0x60) - 1;
                        stateA = advance % 128;
                        int advanceParity = advance % 2;
                    }
                }
                int tail = stateB + 115;
                stateA = tail % 128;
                int tailParity = tail % 2;
                return null;
            }
            Object[] filterArgs = new Object[2];
            Object[] outer = {task.owner};
            int elapsed = (int) SystemClock.elapsedRealtime();
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int salt = new Random().nextInt(304310366);
            filterArgs[0] = ((Either) ((AtomicReference) RefreshingValue.dispatch((int) Runtime.getRuntime().freeMemory(),
                    outer, 100604865, -100604861, elapsed, maxMemory, salt)).get()).first
                    .map((Mapper<Timestamped, Boolean>) candidate -> task.isValid(candidate));
            filterArgs[1] = Boolean.FALSE;
            int elapsedAfter = (int) SystemClock.elapsedRealtime();
            int total = (int) Runtime.getRuntime().totalMemory();
            Object filtered = OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(), total, elapsedAfter,
                    filterArgs, -353327888, 353327889, android.os.Process.myUid());
            ((Boolean) filtered).booleanValue();
            throw null;
        }

        /**
         * Keeps the outer instance so the static handlers can reach its state and clock from the
         * arguments array.
         */
        private FetchTask(ValueSupplier<Timestamped<T>> receiver) {
            this.owner = RefreshingValue.this;
            this.receiver = receiver;
        }

        /**
         * The Boolean is the result of checking the candidate against the clock's current Long,
         * read again on every call.
         */
        private static Object checkFresh(Object[] args) {
            Object[] outer = new Object[1];
            RefreshingValue.FetchTask task = (RefreshingValue.FetchTask) args[0];
            Timestamped value = (Timestamped) args[1];
            int next = stateB + 23;
            stateA = next % 128;
            int parity = next % 2;
            outer[0] = task.owner;
            if (parity == 0) {
                Object[] check = new Object[2];
                check[0] = value;
                int salt = new Random().nextInt(1129377644);
                int total = (int) Runtime.getRuntime().totalMemory();
                int start = (int) android.os.Process.getStartElapsedRealtime();
                check[1] = ((Long) ((ValueSupplier) RefreshingValue.dispatch(android.os.Process.myPid(),
                        outer, 507776460, -507776458, salt, total, start)).get()).longValue();
                int uptime = (int) SystemClock.uptimeMillis();
                int myTid = android.os.Process.myTid();
                return ((Boolean) Timestamped.dispatch(548849908, android.os.Process.myUid(),
                        (int) Runtime.getRuntime().maxMemory(), check, -548849908, uptime, myTid)).booleanValue();
            }
            Object[] check = new Object[2];
            check[0] = value;
            int salt = new Random().nextInt(1129377644);
            int total = (int) Runtime.getRuntime().totalMemory();
            int start = (int) android.os.Process.getStartElapsedRealtime();
            check[1] = ((Long) ((ValueSupplier) RefreshingValue.dispatch(android.os.Process.myPid(), outer,
                    507776460, -507776458, salt, total, start)).get()).longValue();
            int uptime = (int) SystemClock.uptimeMillis();
            int myTid = android.os.Process.myTid();
            Boolean.valueOf(((Boolean) Timestamped.dispatch(548849908, android.os.Process.myUid(),
                    (int) Runtime.getRuntime().maxMemory(), check, -548849908, uptime, myTid)).booleanValue());
            throw null;
        }

        /**
         * Used as the mapping applied to the stored value before the fetch decision.
         */
        private Boolean isValid(Timestamped value) {
            Object[] args = {this, value};
            int free = (int) Runtime.getRuntime().freeMemory();
            return (Boolean) dispatch((int) Runtime.getRuntime().totalMemory(), free,
                    (int) SystemClock.elapsedRealtime(), args, 854187098, Thread.activeCount(), -854187098);
        }

        /**
         * Executor entry point. Each submitted task performs at most one fetch.
         */
        @Override
        public final void run() {
            Object[] args = {this};
            int myPid = android.os.Process.myPid();
            dispatch((int) android.os.Process.getStartUptimeMillis(), myPid, (int) SystemClock.elapsedRealtime(), args,
                    1309753021, (int) Runtime.getRuntime().freeMemory(), -1309753020);
        }
    }
}
