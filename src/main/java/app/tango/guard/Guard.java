/*
 * Routes logging requests through one entry point, dispatch, which turns its integer arguments
 * into a branch index. Each branch builds a tag, writes a log line through android.util.Log, or
 * passes a {priority, message} array back into dispatch. The tag comes from the first stack frame
 * outside this class, so log lines name the calling class, method and line. Every branch updates
 * the two shared static counters, flowState and flowCounter, by adding a constant and keeping the
 * result modulo 128. The parity of the result picks which of two paths runs next.
 */
package app.tango.guard;

import android.os.SystemClock;
import android.util.Log;

import java.util.Random;

public final class Guard {
    // Opaque counters whose parity steers the branches below.
    private static int flowState = 1;
    /**
     * Both counters start non-negative, and every update adds a positive constant before taking %
     * 128. Each therefore stays within 0..127, and % 2 yields 0 or 1.
     */
    private static int flowCounter;

    /**
     * args carries the payload, and the six int parameters feed only the switch expression.
     * Callers pass a paired selector and offset constant and fill the rest from runtime readings.
     */
    public static Object dispatch(Object[] args, int selector, int offset, int noise, int salt, int pad, int filler) {
        // Mixed boolean/arithmetic expression that yields the branch index.
        int notOffset = ~offset;
        int orMix = selector | filler | notOffset;
        int notSelector = ~selector;
        int maskMix = ~filler | notOffset;
        int termB = ~maskMix | notSelector;
        int termC = ~(filler | (notOffset | notSelector)) | ~(maskMix | selector);
        // All products and sums wrap on int overflow as Java defines, so the index is an ordinary
        // 32-bit result.
        int linear = offset + selector + salt + 2053704882 * noise + -167119771 * pad;
        int linearSquared = linear * linear;
        int partial = offset * -1228230693 - 288632672 + selector * -1228230521 + orMix * -86 + termB * 86 + termC * 86
                + salt * -1228230607 + noise * 927583762 + pad * -1784727723 + linearSquared * 1163984896;

        switch (-385660469 * offset - 1543503872 + 1501345335 * selector + 1203980746 * orMix + termB * -1203980746
                + -1203980746 * termC + -1589641216 * salt + 511705088 * noise + -1639972864 * pad
                + 1278279680 * linearSquared + partial * partial * 992935936) {
            // Any index other than 1, 2 or 3 goes to printLog, which expects args laid out as
            // {priority, message}.
            default:
                return printLog(args);
            case 1: {
                String message = (String) args[0];
                // Since ~x equals -x - 1, this is flowState + 41. With flowState at its initial 1,
                // it gives 42, an even value, so the else path runs and flowCounter becomes 42.
                int next = -2 - ~(flowState + 42);
                flowCounter = next % 128;
                if (next % 2 != 0) {
                    // Sends priority 2 here and 3 in the other path, matching Log.VERBOSE and
                    // Log.DEBUG, with the same constant pair that sendLog uses.
                    Object[] logArgs = {2, message};
                    // The long readings are cast to int, which keeps only their low 32 bits.
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    dispatch(logArgs, 2097028762, -2097028762, (int) android.os.Process.getStartElapsedRealtime(),
                            maxMemory, new Random().nextInt(965213052), cpuTime);
                } else {
                    Object[] logArgs = {3, message};
                    int cpuTime = (int) android.os.Process.getElapsedCpuTime();
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    dispatch(logArgs, 2097028762, -2097028762, (int) android.os.Process.getStartElapsedRealtime(),
                            maxMemory, new Random().nextInt(965213052), cpuTime);
                }
                return null;
            }
            case 2:
                return getTag(args);
            case 3:
                return logInfo(args);
        }
    }

    /**
     * Reads one message and re-dispatches it as a {priority, message} array. The priority is 4
     * (Log.INFO) or 5 (Log.WARN), chosen by the counter's parity.
     */
    private static Object logInfo(Object[] args) {
        String message = (String) args[0];
        int counter = flowCounter;
        int common = counter & 0x6d;
        int diff = (counter | 0x6d) & ~common;
        int carry = common << 1;
        // diff is counter ^ 0x6d and carry is twice their common bits, and (a | b) * 2 - (a ^ b)
        // equals a + b. So next is counter + 109: a counter of 42 gives 151, which is odd, so
        // priority 5 is sent and flowState becomes 23.
        int next = ((diff | carry) << 1) - (diff ^ carry);
        flowState = next % 128;
        if (next % 2 == 0) {
            Object[] logArgs = {4, message};
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            dispatch(logArgs, 2097028762, -2097028762, (int) android.os.Process.getStartElapsedRealtime(), maxMemory,
                    new Random().nextInt(965213052), cpuTime);
        } else {
            Object[] logArgs = {5, message};
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            dispatch(logArgs, 2097028762, -2097028762, (int) android.os.Process.getStartElapsedRealtime(), maxMemory,
                    new Random().nextInt(965213052), cpuTime);
        }
        int state = flowState;
        // The XOR plus twice the shared bits, with -~y - 1 equal to y, makes this state + 35; a
        // flowState of 23 gives 58.
        int after = (state & ~0x23 | ~state & 0x23) - ~((state & 0x23) << 1) - 1;
        flowCounter = after % 128;
        if (after % 2 != 0) {
            int crash = 67 / 0;
        }
        return null;
    }

    /**
     * Writes args[1] through Log.println at the priority in args[0]. The tag comes from
     * re-entering dispatch with an empty array and the constant pair the no-argument getTag uses.
     */
    private static Object printLog(Object[] args) {
        int priority = ((Number) args[0]).intValue();
        String message = (String) args[1];
        int counter = flowCounter;
        // XOR plus twice the AND is ordinary addition, so next is flowCounter + 19.
        int next = (counter ^ 0x13) + ((counter & 0x13) << 1);
        flowState = next % 128;
        if (next % 2 != 0) {
            Object[] tagArgs = new Object[0];
            int activeCount = Thread.activeCount();
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            Log.println(priority,
                    (String) dispatch(tagArgs, -791056725, 791056727, new Random().nextInt(), maxMemory,
                    (int) Runtime.getRuntime().maxMemory(), activeCount), message);
            int after = flowCounter + 119;
            flowState = after % 128;
            if (after % 2 == 0) {
                int crash = 26 / 0;
            }
            return null;
        }
        Object[] tagArgs = new Object[0];
        int activeCount = Thread.activeCount();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        Log.println(priority,
                (String) dispatch(tagArgs, -791056725, 791056727, new Random().nextInt(), maxMemory,
                (int) Runtime.getRuntime().maxMemory(), activeCount), message);
        throw null;
    }

    /**
     * Throwing and catching a fresh Exception captures the current call stack. The frames are
     * walked from the innermost outward, and the first whose class is not Guard becomes the tag;
     * if every frame belongs to Guard, the result is an empty string.
     */
    private static Object getTag(Object[] args) {
        try {
            throw new Exception();
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            int index = 0;
            while (index < length) {
                int counter = flowCounter;
                int doubled = (counter | 7) << 1;
                int negated = -(counter ^ 7);
                // Reduces to 2(c | 7) - (c ^ 7), which is c + 7. A flowCounter of 42 gives 49,
                // which is odd, so the frame is examined.
                int next = ((doubled | negated) << 1) - (negated ^ doubled);
                flowState = next % 128;
                if (next % 2 == 0) {
                    stackTrace[index].getClassName().equals(Guard.class.getName());
                    throw null;
                }
                StackTraceElement element = stackTrace[index];
                // Matching on the class name skips every Guard frame, including dispatch and this
                // method, so the tag names the code that called into this class.
                if (!element.getClassName().equals(Guard.class.getName())) {
                    // First caller outside this class, as "class:method:line".
                    String tag = new StringBuilder().append(element.getClassName()).append(':')
                            .append(element.getMethodName()).append(':').append(element.getLineNumber()).toString();
                    int after = flowState + 49;
                    flowCounter = after % 128;
                    int parity = after % 2;
                    return tag;
                }
                // Advances index by one.
                int shifted = ((index | 0xfffffff9) << 1) - (index ^ 0xfffffff9);
                int adjusted = ~shifted + (shifted << 1);
                int overlap = adjusted & 9;
                index = ((adjusted ^ 9 | overlap) << 1) - ~-((adjusted | 9) & ~overlap) - 1;
                int counterAgain = flowCounter;
                int toggled = counterAgain & ~0x15 | ~counterAgain & 0x15;
                int carry = (counterAgain & 0x15) << 1;
                // (a & b) + (a | b) equals a + b, so this is flowCounter + 21.
                int sum = (toggled & carry) + (carry | toggled);
                flowState = sum % 128;
                int sumParity = sum % 2;
            }
            int state = flowState;
            // Works out to 2(state | 0x3f) - (state ^ 0x3f), which is state + 63.
            int end = ((state ^ 0x3f | state & 0x3f) << 1)
                    - ~-(~state & 0x3f | state & ~0x3f) - 1;
            flowCounter = end % 128;
            int endParity = end % 2;
            return "";
        }
    }

    /**
     * Requests a tag through dispatch with an empty array; the String cast relies on the chosen
     * branch returning a string.
     */
    private static String getTag() {
        Object[] args = new Object[0];
        int activeCount = Thread.activeCount();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        return (String) dispatch(args, -791056725, 791056727, new Random().nextInt(), maxMemory,
                (int) Runtime.getRuntime().maxMemory(), activeCount);
    }

    /**
     * Packs a priority and a message in the layout printLog reads, then dispatches them.
     */
    private static void sendLog(int p1, String p2) {
        Object[] args = {p1, p2};
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        dispatch(args, 2097028762, -2097028762, (int) android.os.Process.getStartElapsedRealtime(), maxMemory,
                new Random().nextInt(965213052), cpuTime);
    }

    /**
     * Dispatches the message alone, with uptime, memory and CPU-time readings filling the
     * arguments after the selector pair.
     */
    public static void logUptime(String p1) {
        Object[] args = {p1};
        int uptime = (int) SystemClock.uptimeMillis();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        dispatch(args, 947794465, -947794462, (int) Runtime.getRuntime().totalMemory(), totalMemory,
                (int) android.os.Process.getElapsedCpuTime(), uptime);
    }

    /**
     * Dispatches the message alone, with the current thread id, CPU time and a random value
     * filling the arguments after the selector pair.
     */
    public static void logThreadId(String p1) {
        Object[] args = {p1};
        int threadId = (int) Thread.currentThread().getId();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        dispatch(args, 790175321, -790175320, new Random().nextInt(), cpuTime,
                (int) android.os.Process.getElapsedCpuTime(), threadId);
    }
}
