/*
 * Pairs a value with the millisecond time it was obtained and a lifetime. dispatch picks by keyA +
 * keyB: 0 tells whether it is still fresh at a given now, 1 returns the value, and 2 returns its
 * age at now.
 */
package app.tango.o;

/**
 * A value with the ms time it was obtained and how long it stays fresh.
 */
public final class Timestamped<T> {
    public final T value;
    public final long time;
    public final long lifetime;

    public Timestamped(T value, long time, long lifetime) {
        this.value = value;
        this.time = time;
        this.lifetime = lifetime;
    }

    public static Object dispatch(int keyA, int priority, int memory, Object[] args, int keyB, int seed, int noise) {
        switch (keyA + keyB) {
            case 0:
                return isFresh(args);
            case 1:
                return ((Timestamped<?>) args[0]).value;
            case 2:
                return age(args);
            default:
                throw new IllegalArgumentException();
        }
    }

    private static Object age(Object[] args) {
        Timestamped<?> timestamped = (Timestamped<?>) args[0];
        // args[1] must be a boxed Long; an Integer fails with ClassCastException.
        long now = (Long) args[1];
        return now - timestamped.time;
    }

    private static Object isFresh(Object[] args) {
        Timestamped<?> timestamped = (Timestamped<?>) args[0];
        long now = (Long) args[1];
        // The comparison is strict: with time 1000 and lifetime 500, now 1499 is fresh and now
        // 1500 is not. With a positive lifetime, a now earlier than time gives a negative age and
        // counts as fresh.
        return now - timestamped.time < timestamped.lifetime;
    }
}
