package app.tango.o;

/**
 * Builds the event record from a biometric capture.
 */
final class throwException {
    throwException() {
    }

    FailureToken BuildConfig(fromThrowable capture) {
        return new FailureToken();
    }
}
