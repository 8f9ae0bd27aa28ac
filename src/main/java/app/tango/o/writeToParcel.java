package app.tango.o;

/**
 * Builds the error record from a biometric capture.
 */
final class writeToParcel {
    writeToParcel() {
    }

    static ExceptionInfo getToken(fromThrowable capture) {
        return new ExceptionInfo();
    }
}
