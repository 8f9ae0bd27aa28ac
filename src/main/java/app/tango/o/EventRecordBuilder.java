package app.tango.o;

/**
 * Builds the event record from a biometric capture.
 */
final class EventRecordBuilder {
    EventRecordBuilder() {
    }

    EventRecord build(BiometricCapture capture) {
        return new EventRecord();
    }
}
