package app.tango.o;

/**
 * A biometric capture.
 */
public final class BiometricCapture {
}
