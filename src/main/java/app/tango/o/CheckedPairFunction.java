package app.tango.o;

/**
 * A two-argument function that may throw a checked exception.
 */
public interface CheckedPairFunction<A, B, T, E extends Exception> {
    T apply(A first, B second) throws E;
}
