/*
 * Turns a ProtectionException into a failed Attempt wrapped in a Timestamped that keeps the
 * exception's creation time and lifetime in milliseconds.
 */
package app.tango.protection;

import app.tango.core.Attempt;
import app.tango.o.Timestamped;

public final class TimedOutcomes {
    private static int counterA;
    private static int counterB = 1;

    public static <T, E extends com.welrorel.protection.exceptions.ProtectionException> Timestamped<Attempt<T, E>> fromException(E e) {
        // The raw Timestamped lets the error Attempt be returned under the generic signature
        // through an unchecked conversion.
        Timestamped result = new Timestamped<>(Attempt.ofError(e), e.createdMillis, e.lifetimeInMillis);
        int step = counterA + 69;
        counterB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return result;
    }
}
