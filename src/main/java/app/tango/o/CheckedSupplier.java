package app.tango.o;

/**
 * A supplier that may throw a checked exception.
 */
public interface CheckedSupplier<T, E extends Exception> {
    T get() throws E;
}
