/*
 * Signals a NaN or infinite number; instance() hands out one exception object created at class
 * initialization and updates the class's two counters on each call.
 */
package app.tango.o;

public final class NonFiniteNumberException extends Exception {

    private static int flowState;
    private static int flowCounter = 1;
    private static int initSeed = 1;
    /**
     * Created once, so its stack trace records class initialization rather than the place where it
     * is later thrown.
     */
    private static final NonFiniteNumberException cached = new NonFiniteNumberException();
    private static int initState;

    static {
        // -2 - ~x equals x - 1, so initState becomes 90 from initSeed 1.
        int i = -2 - ~(initSeed + 90);
        initState = i % 128;
        int i1 = i % 2;
    }

    // Returns the shared instance instead of allocating a new exception.
    static NonFiniteNumberException instance() {
        int i1 = flowState;
        int i2 = (i1 ^ 0x21) + ((i1 & 0x21) << 1);
        int i3 = i2 % 128;
        flowCounter = i3;
        if (i2 % 2 == 0) {
            throw null;
        }
        NonFiniteNumberException cachedException = cached;
        int i4 = i3 & 0x63;
        int i5 = i3 ^ 0x63 | i4;
        int i6 = (i4 & i5) + (i5 | i4);
        flowState = i6 % 128;
        int i7 = i6 % 2;
        return cachedException;
    }
}
