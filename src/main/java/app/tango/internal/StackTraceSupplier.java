/*
 * Supplies the current call stack as an array of StackFrameInfo. create and get both go through
 * dispatch, whose selector either makes a new supplier, captures frames, or, for an instance in
 * args[0], calls dispatch again with the capture arguments captureFrames also uses. Capture walks
 * a fresh Exception's stack trace and copies each element's class, file, method name and line
 * number into a StackFrameInfo. Every path adds a constant to one static counter and stores the
 * sum modulo 128 in the other.
 */
package app.tango.internal;

import android.os.Process;
import android.os.SystemClock;
import app.tango.o.ValueSupplier;
import app.tango.protection.Defaults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

public final class StackTraceSupplier implements ValueSupplier<StackFrameInfo[]> {
    private static int flowState = 1;
    private static int flowCounter;

    // The key arguments pick the branch; the other arguments are only noise.
    public static Object dispatch(int x, int y, int z, int u, int v, Object[] args, int w) {
        int orWX = w | x;
        int notZ = ~z;
        int notX = ~x;
        int andXZ = ~(notZ | notX);
        int mixedMask = ~(x | notZ) | ~(notX | w);
        int sum = w + z + y + 1389894630 * v + -1243605516 * u;
        int sumSquared = sum * sum;
        int stage = w * -88671125 - 261777699 + z * -88671149 + orWX * -12 + andXZ * 12 + mixedMask * 12 + y * -88671137
                + v * -349388198 + u * -147040884 + sumSquared * 182059008;
        int selector = -345998475 * w + 1335230464 + 862422157 * z + -1543273332 * orWX + andXZ * 1543273332
                + 1543273332 * mixedMask + -1889271808 * y + 1607991296 * v + -548405248 * u + -1553596416 * sumSquared
                + stage * stage * -132513792;
        Object token;
        // Selector 1 reads an instance from args[0], 2 captures frames, and any other value
        // creates a new supplier.
        if (selector != 1) {
            if (selector != 2) {
                token = newInstance(args);
            } else {
                Collection frames = new ArrayList<>();
                // The trace belongs to an Exception made here, so its first element is dispatch
                // itself, followed by its callers; an empty array is the fallback offered to
                // Defaults.pick.
                StackTraceElement[] elements = Defaults.pick(new Exception().getStackTrace(), new StackTraceElement[0]);
                int length = elements.length;
                int counter = flowCounter;
                int step = ((counter | 0x4e) << 1) - (counter ^ 0x4e);
                // ~step + (step << 1) equals step - 1, so next is counter + 0x4d; from a counter
                // of 0, flowState becomes 77.
                int next = ~step + (step << 1);
                flowState = next % 128;
                int parity = next % 2;
                int index = 0;
                while (index < length) {
                    StackTraceElement element = elements[index];
                    // Empty strings are the fallbacks for the three names; the line number is
                    // copied as is, including negative values for unknown or native lines.
                    frames.add(new StackFrameInfo(Defaults.pick(element.getClassName(), ""), Defaults.pick(element.getFileName(), ""), Defaults.pick(element.getMethodName(), ""), element.getLineNumber()));
                    // Advances the index by one.
                    int flipped = index & ~0x6e | ~index & 0x6e;
                    int carry = -(-((index & 0x6e) << 1));
                    // raised is index + 0x6e; from index 0 it is 110, masked is 2, raised ^
                    // 0xffffff93 | 2 is -1, and 2 + -1 gives index 1.
                    int raised = ((flipped | carry) << 1) - (carry ^ flipped);
                    int masked = raised & ~0x6c;
                    index = masked + (raised ^ 0xffffff93 | masked);
                    int state = flowState;
                    int loopStep = ((state | 0x15) << 1) - (state ^ 0x15);
                    flowCounter = loopStep % 128;
                    int loopParity = loopStep % 2;
                }
                // A zero-length typed array makes toArray return a StackFrameInfo[] sized to the
                // collected frames, in stack order.
                token = (StackFrameInfo[]) frames.toArray(new StackFrameInfo[0]);
                int counterAfter = flowCounter;
                int andPart = counterAfter & 0x23;
                int orPart = -(-(counterAfter | 0x23));
                // andPart + orPart equals counterAfter + 0x23.
                int total = ((andPart | orPart) << 1) - (orPart ^ andPart);
                flowState = total % 128;
                int totalParity = total % 2;
            }
        } else {
            StackTraceSupplier supplier = (StackTraceSupplier) args[0];
            int state = flowState;
            int andPart = state & 0x5f;
            int step = ((state | 0x5f) & ~andPart) - ~-(-(andPart << 1)) - 1;
            flowCounter = step % 128;
            int parity = step % 2;
            // The recursive call passes an empty args array, so the instance read from args[0]
            // plays no part in the captured frames.
            token = (StackFrameInfo[]) dispatch((int) Runtime.getRuntime().freeMemory(), (int) SystemClock.elapsedRealtime(), -15422969, new Random().nextInt(1116018338), (int) Runtime.getRuntime().maxMemory(), new Object[0], 15422971);
            int counter = flowCounter;
            int next = (counter ^ 0x23) + ((counter & 0x23) << 1);
            flowState = next % 128;
            int nextParity = next % 2;
        }
        return token;
    }

    private static Object newInstance(Object[] args) {
        StackTraceSupplier supplier = new StackTraceSupplier();
        int state = flowState;
        // (s & 0xb) + (s | 0xb) equals s + 0xb; from the initial flowState of 1 this gives 12.
        int step = (state & 0xb) + (state | 0xb);
        flowCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return supplier;
    }

    private StackTraceSupplier() {
    }

    /**
     * Puts this instance in args[0] so the instance branch of dispatch can read it.
     */
    @Override
    public final StackFrameInfo[] get() {
        Object[] args = {this};
        return (StackFrameInfo[]) dispatch(Process.myTid(), (int) Runtime.getRuntime().freeMemory(), 2116620730, (int) Runtime.getRuntime().freeMemory(), new Random().nextInt(1029188479), args, -2116620729);
    }

    private static StackFrameInfo[] captureFrames() {
        Object[] args = new Object[0];
        return (StackFrameInfo[]) dispatch((int) Runtime.getRuntime().freeMemory(), (int) SystemClock.elapsedRealtime(), -15422969, new Random().nextInt(1116018338), (int) Runtime.getRuntime().maxMemory(), args, 15422971);
    }

    static StackTraceSupplier create() {
        Object[] args = new Object[0];
        return (StackTraceSupplier) dispatch((int) Process.getElapsedCpuTime(), (int) SystemClock.elapsedRealtime(), -1206978832, Thread.currentThread().getPriority(), (int) Process.getStartElapsedRealtime(), args, 1206978832);
    }
}
