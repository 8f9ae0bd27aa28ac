package app.tango.o;

/**
 * Builds the event record from a biometric capture.
 */
final class EventRecordBuilder {
    EventRecordBuilder() {
    }

    EventRecord BuildConfig(BiometricCapture capture) {
        return new EventRecord();
    }
}
