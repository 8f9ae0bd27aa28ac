package app.tango.o;

/**
 * Builds the error record from a biometric capture.
 */
final class ErrorRecordBuilder {
    ErrorRecordBuilder() {
    }

    static ErrorRecord build(BiometricCapture capture) {
        return new ErrorRecord();
    }
}
