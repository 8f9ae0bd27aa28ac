package app.tango.protection;

/**
 * The application identity that enables biometrics collection.
 */
public final class BiometricsIdentity {
}
