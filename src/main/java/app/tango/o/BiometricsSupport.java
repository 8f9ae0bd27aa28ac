package app.tango.o;

import app.tango.protection.BiometricsIdentity;

/**
 * The app identity kind; present only when biometrics collection is enabled.
 */
public final class BiometricsSupport {
    private final BiometricsIdentity identity;

    public BiometricsSupport(BiometricsIdentity identity) {
        this.identity = identity;
    }

    static Object dispatch(int cpuTime, int keyA, int seed, int tid, int start, int keyB, Object[] args) {
        switch (keyA + keyB) {
            case 1:
                return new BiometricCapture();
            default:
                throw new IllegalArgumentException();
        }
    }
}
