package app.tango.protection;

public final class TimedOutcomes {
    private static int counterA;
    private static int counterB = 1;

    public static <T, E extends com.welrorel.protection.exceptions.ProtectionException> TimedValue<Outcome<T, E>> fromException(E e) {
        int opaque = 2 % 2;
        TimedValue fromException = new TimedValue<>(Outcome.failure(e), e.createdMillis, e.lifetimeInMillis);
        int step = counterA + 69;
        counterB = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return fromException;
    }
}
