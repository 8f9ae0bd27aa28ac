package app.tango.o;

import android.os.SystemClock;
import app.tango.protection.Marker;

// Holds a copy of a byte array together with wrapped parameters. The
// getters are routed through an opaque opcode dispatcher.
public final class ProtectedPost implements Marker {

    // Junk state stepped by the opaque predicates.
    private static int token = 1;
    private static int state;

    private Marker next;
    private byte[] data;

    /**
     * data must not be null. Its full length is copied, so later writes to the caller's array do
     * not reach this object.
     */
    public ProtectedPost(Marker next, byte[] data) {
        this(next, data, data.length);
    }

    private ProtectedPost(Marker next, byte[] data, int length) {
        this.data = new byte[length];
        this.next = next;
        System.arraycopy(data, 0, this.data, 0, length);
    }

    /**
     * Returns the parameters passed to the constructor.
     */
    public final Marker getNext() {
        Object[] args = {this};
        int threadId = (int) Thread.currentThread().getId();
        int activeCount = Thread.activeCount();
        int myPid = android.os.Process.myPid();
        return (Marker) dispatch((int) SystemClock.elapsedRealtime(), threadId, myPid, activeCount, 1383854656,
                args, -1383854655);
    }

    /**
     * Returns the held array itself, not a further copy, so writes to it change this object's
     * data.
     */
    public final byte[] getData() {
        Object[] args = {this};
        int uptime = (int) SystemClock.uptimeMillis();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int elapsed = (int) SystemClock.elapsedRealtime();
        return (byte[]) dispatch(android.os.Process.myUid(), uptime, elapsed, cpuTime, -1320619126, args, 1320619126);
    }

    // An opcode of 1 returns the wrapped parameters, anything else the byte array.
    public static Object dispatch(int firstNoise, int secondNoise, int thirdNoise, int fourthNoise, int selector,
                                  Object[] args, int selectorComplement) {
        // Only an opcode of exactly 1 selects readNext. Any change to a constant or term here can
        // send both getters to readData.
        int notSelector = ~selector;
        int termOr = ~(notSelector | selectorComplement) | ~(notSelector | secondNoise)
                | ~(selectorComplement | secondNoise);
        int termNor = ~(selector | secondNoise) | selectorComplement;
        int termSpan = ~(secondNoise | (selector | selectorComplement))
                | ~(notSelector | ~selectorComplement | ~secondNoise);
        int linear = selector + selectorComplement + fourthNoise + 862446602 * thirdNoise + 395103901 * firstNoise;
        int linearSquared = linear * linear;
        int mixed = selector * 1384179468 + 550727958 + selectorComplement * 1384180977 + termOr * 503 + termNor * -1006
                + termSpan * 503 + fourthNoise * 1384179971 + thirdNoise * 1640285726 + firstNoise * 120803543
                + linearSquared * 2025127936;
        return -1892237052 * selector - 438566912 + -683246085 * selectorComplement + termOr * 402996989
                + -805993978 * termNor + 402996989 * termSpan + -1489240064 * fourthNoise + -128450560 * thirdNoise
                + -674496512 * firstNoise + -1108934656 * linearSquared + mixed * mixed * -275709952 != 1
                ? readData(args) : readNext(args);
    }

    private static Object readData(Object[] args) {
        ProtectedPost holder = (ProtectedPost) args[0];
        int currentToken = token;
        int stepped = (currentToken ^ 0x5d) + ((currentToken & 0x5d) << 1);
        int nextState = stepped % 128;
        state = nextState;
        int parity = stepped % 2;
        byte[] data = holder.data;
        int stateOr = nextState | 0x75;
        int closingStep = (stateOr << 1) - ~-(~(nextState & 0x75) & stateOr) - 1;
        token = closingStep % 128;
        if (closingStep % 2 == 0) {
            int crash = 15 / 0;
        }
        return data;
    }

    private static Object readNext(Object[] args) {
        ProtectedPost holder = (ProtectedPost) args[0];
        int currentState = state;
        int stateAnd = currentState & 0x67;
        int stateOr = currentState | 0x67;
        int stepped = (stateAnd & stateOr) + (stateAnd | stateOr);
        token = stepped % 128;
        int parity = stepped % 2;
        Marker next = holder.next;
        if (parity == 0) {
            throw null;
        }
        currentState += 85;
        token = currentState % 128;
        if (currentState % 2 == 0) {
            int crash = 25 / 0;
        }
        return next;
    }

}
