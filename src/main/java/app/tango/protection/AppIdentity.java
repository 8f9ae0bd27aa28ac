package app.tango.protection;

import android.content.Context;

import app.tango.core.Attempt;

/**
 * Yields the kind that enables the biometric capture of a fetch.
 */
final class AppIdentity {

    private AppIdentity() {
    }

    static Attempt<BiometricsIdentity, ? extends Exception> from(Context context) {
        return Attempt.ofValue(new BiometricsIdentity());
    }
}
