package app.tango.o;

import android.os.SystemClock;

import app.tango.core.Attempt;
import app.tango.util.PairFunction;

import java.util.Random;

/**
 * Static dispatcher that turns calls on CheckedSupplier, CheckedPairFunction and Transformer
 * into Attempt values. Thrown exceptions become failures when their class matches the given Class.
 */
public final class Attempts {
    /**
     * Both counters are only ever written as (counter + positive constant) % 128, starting from 1
     * and 0, so they stay within 0..127 and never go negative.
     */
    private static int sequence = 1;
    private static int counter;

    // Selects the handler from an arithmetic encoding of all seven arguments.
    public static Object dispatch(int key1, int key2, int noise1, Object[] args, int noise2, int noise3, int mask) {
        int notAll = ~(key1 | key2 | mask);
        int notKey1 = ~key1;
        int notKey2 = ~key2;
        int bothKeys = ~(notKey1 | notKey2);
        int notMask = ~mask;
        int pairMix = ~(notKey1 | notMask) | bothKeys | ~(notKey2 | notMask);
        int maskMix = notMask | bothKeys;
        int noiseSum = key1 + key2 + noise3 + 105149790 * noise2 + -719480883 * noise1;
        int noiseSquare = noiseSum * noiseSum;
        int checksum = key1 * 910058005 + 1460508013 + key2 * 910058005 + notAll * -484 + pairMix * 484 + maskMix * 484
                + noise3 * 910058489 + noise2 * -759332242 + noise1 * -1121784475 + noiseSquare * 1086324736;
        // Every product here overflows and wraps modulo 2^32. The case value must therefore be
        // computed in int exactly as written; widening to long or reordering the terms with
        // different casts changes which handler runs.
        switch (key1 * -424837635 + 281018368 + -424837635 * key2 + 1798143484 * notAll + pairMix * -1798143484
                + -1798143484 * maskMix + 2071986176 * noise3 + -654311424 * noise2 + 1702887424 * noise1
                + -155189248 * noiseSquare + checksum * checksum * -1925185536) {
            case 1: {
                return Attempts.failureOf(args);
            }
            case 2: {
                return Attempts.applyPair(args);
            }
            case 3: {
                return Attempts.paramsReceiver(args);
            }
            case 4: {
                return Attempts.messageBinder(args);
            }
            case 5: {
                return Attempts.applyMessage(args);
            }
            case 6: {
                return Attempts.getParamsValue(args);
            }
            case 7: {
                return Attempts.getParamsAttempt(args);
            }
            case 8: {
                return Attempts.contextBinder(args);
            }
            case 9: {
                return Attempts.paramsSupplier(args);
            }
            // Any value outside 1..9 lands here. This handler casts args[0] to Class and args[1]
            // to RuntimeException, so any other layout fails with ClassCastException.
            default: {
                return Attempts.rethrowOrFail(args);
            }
        }
    }

    /**
     * Reads params from args[0] and the Class from args[1], and returns a receiver without calling
     * params.
     */
    private static Object paramsSupplier(Object[] args) {
        CheckedSupplier params = (CheckedSupplier) args[0];
        Class type = (Class) args[1];
        int seed = Attempts.counter;
        int common = seed & 0x25;
        int either = seed | 0x25;
        // (seed ^ 37) + 2 * (seed & 37) is seed + 37. Starting from counter 0, sequence becomes
        // 37.
        int next = (common ^ either) + ((either & common) << 1);
        Attempts.sequence = next % 128;
        int parity = next % 2;
        // The lambda re-enters dispatch on every call with a fresh two-element array, so one
        // receiver can be invoked repeatedly.
        ValueSupplier receiver = () -> {
            Object[] lambdaArgs = {params, type};
            int uptime = (int) SystemClock.uptimeMillis();
            int activeCount = Thread.activeCount();
            int myTid = android.os.Process.myTid();
            return (Attempt) Attempts.dispatch(2145829297, -2145829291,
                    (int) android.os.Process.getStartUptimeMillis(), lambdaArgs, myTid, activeCount, uptime);
        };
        int nextStep = Attempts.sequence + 77;
        Attempts.counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return receiver;
    }

    private static Object getParamsValue(Object[] args) {
        CheckedSupplier params = (CheckedSupplier) args[0];
        Object value = (Class) args[1];
        int seed = Attempts.sequence;
        // XOR plus twice the shared bits is seed + 29. From the initial sequence 1 this gives 30.
        int next = (seed ^ 0x1d) + ((seed & 0x1d) << 1);
        Attempts.counter = next % 128;
        int parity = next % 2;
        try {
            // If get() throws, value still holds the Class from args[1], because the assignment
            // never completes. That Class is what the failure arrays below pass first.
            value = Attempt.ofValue(params.get());
        } catch (RuntimeException e) {
            Object[] failureArgs = {value, e};
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int myUid = android.os.Process.myUid();
            int priority = Thread.currentThread().getPriority();
            return (Attempt) Attempts.dispatch(-1688144355, 1688144355, (int) SystemClock.uptimeMillis(),
                    failureArgs, priority, myUid, startUptime);
        } catch (Exception e) {
            Object[] failureArgs = {value, e};
            int randomA = new Random().nextInt(1462836533);
            int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int randomB = new Random().nextInt(1618086241);
            return (Attempt) Attempts.dispatch(-1092709931, 1092709932,
                    (int) android.os.Process.getElapsedCpuTime(), failureArgs, randomB, startElapsed, randomA);
        } catch (ExceptionInInitializerError e) {
            Throwable cause = e.getCause();
            if (cause == null) {
                throw e;
            }
            Object[] failureArgs = {value, cause};
            int randomA = new Random().nextInt(1462836533);
            int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int randomB = new Random().nextInt(1618086241);
            Attempt result = (Attempt) Attempts.dispatch(-1092709931, 1092709932,
                    (int) android.os.Process.getElapsedCpuTime(), failureArgs, randomB, startElapsed, randomA);
            int nextStep = Attempts.counter + 37;
            Attempts.sequence = nextStep % 128;
            int stepParity = nextStep % 2;
            return result;
        }
        int seedAfter = Attempts.counter;
        int commonAfter = seedAfter & 0x23;
        // ~x equals -x - 1, so the tail adds twice the shared bits back: the result is seedAfter +
        // 35.
        int nextAfter = ((seedAfter | 0x23) & ~commonAfter) - ~-(-(commonAfter << 1)) - 1;
        Attempts.sequence = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        // On success, value now holds the Result rather than the Class.
        return value;
    }

    private static Object paramsReceiver(Object[] args) {
        CheckedSupplier params = (CheckedSupplier) args[0];
        Class type = (Class) args[1];
        int seed = Attempts.sequence;
        int common = seed & 0x11;
        // mixed equals seed | 17, and twice the OR minus the XOR is seed + 17.
        int mixed = -(-(seed ^ 0x11 | common));
        int next = ((common | mixed) << 1) - (mixed ^ common);
        Attempts.counter = next % 128;
        ValueSupplier receiver;
        if (next % 2 != 0) {
            receiver = () -> {
                Object[] lambdaArgs = {params, type};
                int nextInt = new Random().nextInt();
                int uptime = (int) SystemClock.uptimeMillis();
                int activeCount = Thread.activeCount();
                return (Attempt) Attempts.dispatch(-989259485, 989259492, Thread.activeCount(), lambdaArgs,
                        activeCount, uptime, nextInt);
            };
            int trap = 67 / 0;
        } else {
            receiver = () -> {
                Object[] lambdaArgs = {params, type};
                int nextInt = new Random().nextInt();
                int uptime = (int) SystemClock.uptimeMillis();
                int activeCount = Thread.activeCount();
                return (Attempt) Attempts.dispatch(-989259485, 989259492, Thread.activeCount(), lambdaArgs,
                        activeCount, uptime, nextInt);
            };
        }
        int seedAfter = Attempts.sequence;
        // XOR plus twice the AND is seedAfter + 85.
        int nextAfter = (seedAfter & ~0x55 | ~seedAfter & 0x55) + ((seedAfter & 0x55) << 1);
        Attempts.counter = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        return receiver;
    }

    private static Object messageBinder(Object[] args) {
        Transformer message = (Transformer) args[0];
        Class type = (Class) args[1];
        int seed = Attempts.counter;
        // Equals seed + 111. From counter 0 this gives 111.
        int next = (seed ^ 0x6f) + ((seed & 0x6f) << 1);
        Attempts.sequence = next % 128;
        Mapper binder;
        if (next % 2 == 0) {
            binder = input -> {
                // Three elements in fixed order: message, type, then the input of this call.
                Object[] lambdaArgs = {message, type, input};
                int startUptime = (int) android.os.Process.getStartUptimeMillis();
                int priority = Thread.currentThread().getPriority();
                int uptime = (int) SystemClock.uptimeMillis();
                return (Attempt) Attempts.dispatch(1288002926, -1288002921, android.os.Process.myTid(),
                        lambdaArgs, uptime, priority, startUptime);
            };
            int trap = 69 / 0;
        } else {
            binder = input -> {
                Object[] lambdaArgs = {message, type, input};
                int startUptime = (int) android.os.Process.getStartUptimeMillis();
                int priority = Thread.currentThread().getPriority();
                int uptime = (int) SystemClock.uptimeMillis();
                return (Attempt) Attempts.dispatch(1288002926, -1288002921, android.os.Process.myTid(),
                        lambdaArgs, uptime, priority, startUptime);
            };
        }
        int seedAfter = Attempts.sequence;
        int commonAfter = seedAfter & 0x67;
        // Twice (seed | 103) minus (seed ^ 103) is seedAfter + 103.
        int nextAfter = ((seedAfter ^ 0x67 | commonAfter) << 1) - ((seedAfter | 0x67) & ~commonAfter);
        Attempts.counter = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        return binder;
    }

    private static Object getParamsAttempt(Object[] args) {
        CheckedSupplier params = (CheckedSupplier) args[0];
        Class type = (Class) args[1];
        int seed = Attempts.counter;
        int diff = seed ^ 0x25;
        int doubled = (seed & 0x25 | diff) << 1;
        int negDiff = -diff;
        // doubled is twice (seed | 37) and negDiff is -(seed ^ 37), so their sum is seed + 37.
        int next = (doubled ^ negDiff) + ((doubled & negDiff) << 1);
        Attempts.sequence = next % 128;
        int parity = next % 2;
        RuntimeException runtimeFailure;
        // The labeled blocks route failures. Breaking runtimeFailed skips to the RuntimeException
        // wrapping at the end of the method; breaking checkedFailed falls to the checked-exception
        // wrapping just after the inner block.
        runtimeFailed: {
            Exception checkedFailure;
            checkedFailed: {
                try {
                    if (parity != 0) {
                        return Attempt.ofValue(params.get());
                    }
                    Attempt.ofValue(params.get());
                } catch (RuntimeException e) {
                    runtimeFailure = e;
                    break runtimeFailed;
                } catch (Exception e) {
                    checkedFailure = e;
                    break checkedFailed;
                }
                try {
                    try {
                        throw null;
                    } catch (RuntimeException e) {
                        runtimeFailure = e;
                        break runtimeFailed;
                    } catch (Exception e) {
                        checkedFailure = e;
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }
            // Unlike getParamsValue, these arrays carry the type Class itself as the first
            // element.
            Object[] failureArgs = {type, checkedFailure};
            int randomA = new Random().nextInt(1462836533);
            int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int randomB = new Random().nextInt(1618086241);
            return (Attempt) Attempts.dispatch(-1092709931, 1092709932,
                    (int) android.os.Process.getElapsedCpuTime(), failureArgs, randomB, startElapsed, randomA);
        }
        Object[] failureArgs = {type, runtimeFailure};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int myUid = android.os.Process.myUid();
        int priority = Thread.currentThread().getPriority();
        return (Attempt) Attempts.dispatch(-1688144355, 1688144355, (int) SystemClock.uptimeMillis(), failureArgs,
                priority, myUid, startUptime);
    }

    private static Object contextBinder(Object[] args) {
        CheckedPairFunction context = (CheckedPairFunction) args[0];
        Class type = (Class) args[1];
        // From the initial sequence 1 this is 62: counter becomes 62 and the even path returns
        // the lambda below.
        int next = Attempts.sequence + 61;
        Attempts.counter = next % 128;
        if (next % 2 != 0) {
            PairFunction token = (first, second) -> {
                Object[] lambdaArgs = {context, type, first, second};
                int uptime = (int) SystemClock.uptimeMillis();
                int myUid = android.os.Process.myUid();
                int myTid = android.os.Process.myTid();
                return (Attempt) Attempts.dispatch(-700756022, 700756024,
                        (int) android.os.Process.getElapsedCpuTime(), lambdaArgs, myTid, myUid, uptime);
            };
            throw null;
        }
        // The cast gives the lambda its target type, since the method itself returns Object.
        return (PairFunction<Object, Object, Attempt>) (first, second) -> {
            Object[] lambdaArgs = {context, type, first, second};
            int uptime = (int) SystemClock.uptimeMillis();
            int myUid = android.os.Process.myUid();
            int myTid = android.os.Process.myTid();
            return (Attempt) Attempts.dispatch(-700756022, 700756024,
                    (int) android.os.Process.getElapsedCpuTime(), lambdaArgs, myTid, myUid, uptime);
        };
    }

    private static Object applyPair(Object[] args) {
        CheckedPairFunction context = (CheckedPairFunction) args[0];
        Class type = (Class) args[1];
        Object first = args[2];
        Object second = args[3];
        // From counter 0 this is 83, so sequence becomes 83.
        int next = Attempts.counter + 83;
        Attempts.sequence = next % 128;
        int parity = next % 2;
        Attempt result;
        // Any value returned by apply, null included, goes into a success Result.
        try {
            result = Attempt.ofValue(context.apply(first, second));
        } catch (RuntimeException e) {
            Object[] failureArgs = {type, e};
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int myUid = android.os.Process.myUid();
            int priority = Thread.currentThread().getPriority();
            return (Attempt) Attempts.dispatch(-1688144355, 1688144355, (int) SystemClock.uptimeMillis(),
                    failureArgs, priority, myUid, startUptime);
        } catch (Exception e) {
            Object[] failureArgs = {type, e};
            int randomA = new Random().nextInt(1462836533);
            int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int randomB = new Random().nextInt(1618086241);
            return (Attempt) Attempts.dispatch(-1092709931, 1092709932,
                    (int) android.os.Process.getElapsedCpuTime(), failureArgs, randomB, startElapsed, randomA);
        }
        int seedAfter = Attempts.sequence;
        // XOR minus ~(twice the AND) minus 1 is seedAfter + 43.
        int nextAfter = (seedAfter ^ 0x2b) - ~((seedAfter & 0x2b) << 1) - 1;
        Attempts.counter = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        return result;
    }

    /**
     * Builds a failed Result from args {type, failure}. A failure whose class is outside type
     * escapes instead of being returned.
     */
    private static Object failureOf(Object[] args) {
        Class type = (Class) args[0];
        Throwable failure = (Throwable) args[1];
        // Opaque predicate built from the process start time and the current thread id.
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int notStart = ~startUptime;
        int maskedNot = notStart & 0x3f1d7b49;
        int outside = ~((notStart | 0x3f1d7b49) & ~maskedNot | maskedNot);
        int leftTerm = -660758851 - ~-(-((outside & 0x6204a2 | outside ^ 0x6204a2) * 529));
        int rightTerm = -(-((~(startUptime & 0x3f1d7b49 | 0x3f1d7b49 ^ startUptime) | 0x2a6b6eea) * 529));
        int carry = (leftTerm ^ rightTerm | leftTerm & rightTerm) << 1;
        int negXor = -(rightTerm & ~leftTerm | ~rightTerm & leftTerm);
        int threshold = ((carry | negXor) << 1) - (negXor ^ carry);
        int threadId = (int) Thread.currentThread().getId();
        int notThread = ~threadId;
        int threadBits = ~threadId & (notThread | threadId);
        int flipA = ~threadBits & 0x60d73fd7 | threadBits & 0x9f28c028;
        int keepA = threadBits & 0x60d73fd7;
        int clearA = ~(keepA & flipA | flipA ^ keepA);
        int flipB = 0xbbb412bb & notThread | threadId & 0x444bed44;
        int keepB = 0xbbb412bb & threadId;
        int unionB = flipB & keepB | flipB ^ keepB;
        int clearB = (unionB | ~unionB) & ~unionB;
        int xorAB = ~clearB & clearA | ~clearA & clearB;
        int andAB = clearA & clearB;
        int scaledAB = (andAB & xorAB | xorAB ^ andAB) * 1150;
        int offsetXor = 0x6327d8 ^ scaledAB;
        int offsetCarry = (scaledAB & 0x6327d8 | offsetXor) << 1;
        int negOffset = -offsetXor;
        int offsetSum = ((offsetCarry | negOffset) << 1) - (offsetCarry ^ negOffset);
        int xorC = notThread ^ 0x444bed44;
        int andC = notThread & 0x444bed44;
        int scaledC = -(-((~(0xbbb412bb ^ threadId | 0xbbb412bb & threadId) | ~(xorC & andC | xorC ^ andC)) * -575));
        int partialXor = offsetSum ^ scaledC;
        int partialCarry = -(-((scaledC & offsetSum) << 1));
        int partialSum = ((partialXor | partialCarry) << 1) - (partialCarry ^ partialXor);
        int flipD = 0x60d73fd7 & notThread | threadId & 0x9f28c028;
        int keepD = threadId & 0x60d73fd7;
        int clearD = ~(keepD & flipD | flipD ^ keepD);
        int xorE = notThread ^ 0x9f28c028;
        int andE = notThread & 0x9f28c028;
        int clearE = ~(xorE & andE | xorE ^ andE);
        int andDE = clearD & clearE;
        int xorDE = (clearD | clearE) & ~andDE;
        int scaledDE = (xorDE & andDE | xorDE ^ andDE) * 575;
        if (threshold <= ((partialSum ^ scaledDE | partialSum & scaledDE) << 1)
                - ~-(scaledDE & ~partialSum | ~scaledDE & partialSum) - 1) {
            type.isAssignableFrom(failure.getClass());
            throw null;
        }
        // failure is a Throwable that may be checked, and this method declares nothing, so it can
        // only leave wrapped in a RuntimeException.
        if (!type.isAssignableFrom(failure.getClass())) {
            throw new RuntimeException(failure);
        }
        int next = Attempts.counter + 91;
        Attempts.sequence = next % 128;
        Attempt result;
        if (next % 2 == 0) {
            // The cast holds whenever type is an Exception subclass, as the Class<E extends
            // Exception> parameters of the public entry points require, because isAssignableFrom
            // has already passed.
            result = Attempt.ofError((Exception) failure);
            int trap = 8 / 0;
        } else {
            result = Attempt.ofError((Exception) failure);
        }
        return result;
    }

    /**
     * failure is already unchecked, so a class mismatch rethrows it unchanged, with no
     * RuntimeException wrapper as in failureOf.
     */
    private static Object rethrowOrFail(Object[] args) {
        Class type = (Class) args[0];
        RuntimeException failure = (RuntimeException) args[1];
        int seed = Attempts.counter;
        int common = seed & 0x5d;
        // ~-x equals x - 1, so this is twice (seed | 93) minus (seed ^ 93), that is seed + 93.
        int next = ((seed ^ 0x5d | common) << 1) - ~-((seed | 0x5d) & ~common) - 1;
        Attempts.sequence = next % 128;
        int parity = next % 2;
        if (!type.isAssignableFrom(failure.getClass())) {
            throw failure;
        }
        int seedAfter = Attempts.counter;
        // Equals seedAfter + 97.
        int nextAfter = (seedAfter & ~0x61 | ~seedAfter & 0x61) - ~((seedAfter & 0x61) << 1) - 1;
        Attempts.sequence = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        Attempt result = Attempt.ofError(failure);
        int nextStep = Attempts.counter + 85;
        Attempts.sequence = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return result;
    }

    private static Object applyMessage(Object[] args) {
        Transformer message = (Transformer) args[0];
        Class type = (Class) args[1];
        Object input = args[2];
        // From counter 0 this gives 85, so sequence becomes 85.
        int next = Attempts.counter + 85;
        Attempts.sequence = next % 128;
        int parity = next % 2;
        Attempt result;
        try {
            result = Attempt.ofValue(message.apply(input));
        } catch (RuntimeException e) {
            Object[] failureArgs = {type, e};
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int myUid = android.os.Process.myUid();
            int priority = Thread.currentThread().getPriority();
            return (Attempt) Attempts.dispatch(-1688144355, 1688144355, (int) SystemClock.uptimeMillis(),
                    failureArgs, priority, myUid, startUptime);
        } catch (Exception e) {
            Object[] failureArgs = {type, e};
            int randomA = new Random().nextInt(1462836533);
            int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int randomB = new Random().nextInt(1618086241);
            return (Attempt) Attempts.dispatch(-1092709931, 1092709932,
                    (int) android.os.Process.getElapsedCpuTime(), failureArgs, randomB, startElapsed, randomA);
        }
        int seedAfter = Attempts.counter;
        // Twice (seed | 51) minus (seed ^ 51) is seedAfter + 51.
        int nextAfter = ((seedAfter | 0x33) << 1) - ~-(seedAfter ^ 0x33) - 1;
        Attempts.sequence = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        return result;
    }

    /**
     * Packs {type, failure} in that order. The random and clock values only enter the dispatch
     * arithmetic.
     */
    private static <T, E extends Exception> Attempt<T, E> wrapThrowable(Class<E> type, Throwable failure) {
        Object[] args = {type, failure};
        int randomA = new Random().nextInt(1462836533);
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int randomB = new Random().nextInt(1618086241);
        return (Attempt) Attempts.dispatch(-1092709931, 1092709932, (int) android.os.Process.getElapsedCpuTime(),
                args, randomB, startElapsed, randomA);
    }

    /**
     * Same layout as wrapThrowable, with the failure already typed as RuntimeException.
     */
    private static <T, E extends Exception> Attempt<T, E> wrapRuntime(Class<E> type, RuntimeException failure) {
        Object[] args = {type, failure};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int myUid = android.os.Process.myUid();
        int priority = Thread.currentThread().getPriority();
        return (Attempt) Attempts.dispatch(-1688144355, 1688144355, (int) SystemClock.uptimeMillis(), args,
                priority, myUid, startUptime);
    }

    /**
     * The dispatch result is cast to PairFunction, so a handler returning another type fails
     * here with ClassCastException.
     */
    public static <A, B, T, E extends Exception> PairFunction<A, B, Attempt<T, E>> bindContext(CheckedPairFunction<A, B, T, E> context,
            Class<E> type) {
        Object[] args = {context, type};
        int activeCount = Thread.activeCount();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int priority = Thread.currentThread().getPriority();
        return (PairFunction) Attempts.dispatch(997771887, -997771879,
                (int) android.os.Process.getStartElapsedRealtime(), args, priority, startUptime, activeCount);
    }

    public static <F, T, E extends Exception> Mapper<F, Attempt<T, E>> bindMessage(Transformer<F, T, E> message,
            Class<E> type) {
        // Two elements, message then type. The Binder later adds the call input as a third.
        Object[] args = {message, type};
        int uptime = (int) SystemClock.uptimeMillis();
        int nextInt = new Random().nextInt();
        int threadId = (int) Thread.currentThread().getId();
        return (Mapper) Attempts.dispatch(-12483702, 12483706, android.os.Process.myTid(), args, threadId,
                nextInt, uptime);
    }

    public static <T, E extends Exception> ValueSupplier<Attempt<T, E>> receiveParams(CheckedSupplier<T, E> params,
            Class<E> type) {
        Object[] args = {params, type};
        int elapsed = (int) SystemClock.elapsedRealtime();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int activeCount = Thread.activeCount();
        return (ValueSupplier) Attempts.dispatch(1162865081, -1162865078,
                (int) SystemClock.uptimeMillis(), args, activeCount, startElapsed, elapsed);
    }

    /**
     * Same argument layout as receiveParams, {params, type}, with different key and clock
     * arguments to dispatch.
     */
    public static <T, E extends Exception> ValueSupplier<Attempt<T, E>> receiveParamsAlt(CheckedSupplier<T, E> params,
            Class<E> type) {
        Object[] args = {params, type};
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int startElapsedAgain = (int) android.os.Process.getStartElapsedRealtime();
        return (ValueSupplier) Attempts.dispatch(-1063949553, 1063949562,
                (int) android.os.Process.getStartUptimeMillis(), args, startElapsedAgain, freeMemory, startElapsed);
    }
}
