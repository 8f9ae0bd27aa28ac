/*
 * Unchecked exception that keeps its cause in its own field instead of the superclass. getCause
 * returns that field and rewrites two static counters.
 */
package app.tango.internal;

public final class EncoderException extends IllegalStateException {

    private Throwable cause;

    private static int flowState = 1;
    private static int causeState;

    public EncoderException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        int state = causeState;
        // This reduces to causeState + 89. From the initial 0, flowState becomes 89, and then
        // causeState becomes (89 + 67) % 128 = 28.
        int shifted = -2 - ~((state ^ 0x5a) + ((state & 0x5a) << 1));
        int stored = shifted % 128;
        flowState = stored;
        int parity = shifted % 2;
        Throwable failure = cause;
        int next = ((stored | 0x43) << 1) - (stored ^ 0x43);
        causeState = next % 128;
        int parity2 = next % 2;
        return failure;
    }
}
